/*
 * Serves GET /states on localhost:8080 with a JSON array of the names in the state table.
 * Everything passes through a shared map: a JDBC connection opened from the "url" system property
 * goes in under "connection", and the response stream goes in under "restResponseStream". The loop
 * process must run after both are present. It writes the opening bracket and the quoted names,
 * then leaves the closing bracket in the map rather than writing it. Closing the connection
 * afterwards is a separate step.
 */
package local_project.getstatelist_0_1;

import java.io.*;
import java.net.URI;
import java.sql.*;
import java.util.Map;

import javax.ws.rs.*;
import javax.ws.rs.core.*;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class GetStateList {
    /**
     * Read once, when the instance is built, so the property must be set before any provider or
     * job is created.
     */
    String url = System.getProperty("url");

    public void tRESTRequest_1_LoopProcess(Map<String, Object> globalMap) throws Exception {
        ResultSet names = ((Connection) globalMap.get("connection")).createStatement()
                .executeQuery("SELECT name FROM state");
        OutputStream output = (OutputStream) globalMap.get("restResponseStream");
        output.write('[');
        // The separator is empty for the first row and a comma after it, so rows Alabama and
        // Alaska give ["Alabama","Alaska" with no trailing comma.
        for (String separator = ""; names.next(); separator = ",") {
            output.write((separator + '"' + names.getString(1) + '"').getBytes("UTF-8"));
        }
        // The closing bracket is stored for the caller instead of written, so the stream is left
        // open after the last name.
        globalMap.put("restResponseWrappingClosure", "]");
    }

    public static void main(String[] args) {
        JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:8080/"),
                new ResourceConfig(RestServiceProviderImpl4TalendJob.class));
    }

    @Path("states")
    public static class RestServiceProviderImpl4TalendJob {
        final GetStateList job = new GetStateList();

        @GET
        @Produces(MediaType.APPLICATION_JSON)
        public StreamingOutput getStates(@Context UriInfo uriInfo) {
            return new RestResponseStreamingOutput(this, uriInfo.getQueryParameters());
        }

        void populateRequestWithJobContext(Map<String, Object> globalMap, GetStateList job) throws SQLException {
            globalMap.put("connection", DriverManager.getConnection(job.url));
        }

        void closePassedDataSourceConnections(Map<String, Object> globalMap) {
            // The try-with-resources block only closes the connection, and it skips the close
            // without error when the map holds no connection.
            try (Connection connection = (Connection) globalMap.get("connection")) {
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
