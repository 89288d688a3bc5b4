// Part of the stand-in for the app's school REST service: the data it holds and the calls on it.
package stubserver;

import java.io.IOException;
import java.util.Map;

final class SchoolData {
    StubSchoolServer.Reply route(String method, String[] p, Map<String, String> q, String user, boolean teacher,
                                 String body) throws IOException {
        return null;
    }

    StubSchoolServer.Reply media(String name, String range) throws IOException {
        return null;
    }
}
