/*
 * Builds the endpoint's streaming output against an in-memory H2 database seeded from a script,
 * then checks the exact JSON array it writes.
 */
package local_project.getstatelist_0_1;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Map;

import org.junit.Test;

public class GetStateListTest {
    @Test
    public void answersStateNamesAsJsonArray() {
        // Set before the provider is constructed, because its job reads the url property at
        // construction.
        System.setProperty("url", "jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'stubs/states.sql'");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new RestResponseStreamingOutput(new GetStateList.RestServiceProviderImpl4TalendJob(), Map.of()).write(output);
        assertEquals("[\"Alabama\",\"Alaska\",\"Arizona\"]", output.toString());
    }
}
