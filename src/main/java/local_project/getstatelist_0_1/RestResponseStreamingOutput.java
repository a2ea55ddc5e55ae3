/*
 * Streams a REST response by running the provider's job with a per-call map that holds the output
 * stream and the request, then appends any closing fragment the job left in that map. Any failure
 * becomes a 500 error, and connections passed through the map are closed afterwards.
 */
package local_project.getstatelist_0_1;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

class RestResponseStreamingOutput implements StreamingOutput {
        final GetStateList.RestServiceProviderImpl4TalendJob provider;
        private final Map request;

        RestResponseStreamingOutput(GetStateList.RestServiceProviderImpl4TalendJob provider,
                                    Map request) {
            this.provider = provider;
            this.request = request;
        }

        @Override
        public void write(OutputStream output) {
            // A new map is built on each write call, so separate responses never share entries.
            Map<String, Object> globalMap = new HashMap<>();

            try {
                globalMap.put("restResponseStream", output);
                globalMap.put("restRequest", this.request);
                //noinspection unchecked
                this.provider.populateRequestWithJobContext(globalMap, this.provider.job);

                // The map must already hold the stream and request here, because the job is handed
                // only this map.
                this.provider.job.tRESTRequest_1_LoopProcess(globalMap);

                // the job may leave a closing fragment to append after the streamed body
                if (globalMap.containsKey("restResponseWrappingClosure")) {
                    // getBytes() encodes with the platform default charset.
                    output.write(((String)globalMap.get("restResponseWrappingClosure")).getBytes());
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                // Any Throwable, including errors, is printed and then rethrown as a status 500
                // error.
                throw new WebApplicationException(ex, 500);
            } finally {
                // Runs on success and failure alike, with the same map the job received.
                this.provider.closePassedDataSourceConnections(globalMap);
            }

        }
    }
