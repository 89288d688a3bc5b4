// Stand-in for the app's school REST service (/services/rest/v1/...): an HTTPS server on this machine
// for the tests and the start script. It holds its data (SchoolData) and changes it; see /work/shared/API.md.
package stubserver;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small HTTPS/1.1 server on an SSLServerSocket (one request per connection). Not the JDK's HttpsServer:
 * that one rewrites header names ("Set-cookie", "Content-length"), and the app looks headers up by exact name.
 */
public final class StubSchoolServer {
    static final String BASE = "/services/rest/v1/";
    private static final String[][] USERS = {
        {"student", "student123", "STUDENT", "Sam", "Student"},
        {"teacher", "teacher123", "TEACHER", "Tess", "Teacher"}};

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-school-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final SchoolData data;

    private StubSchoolServer(int port) throws IOException {
        socket = sslContext().getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        data = new SchoolData("https://" + host());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    if (!socket.isClosed()) e.printStackTrace();
                }
            }
        });
    }

    public static StubSchoolServer start(int port) throws IOException {
        return new StubSchoolServer(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String host() {
        return "localhost:" + port();
    }

    /** Drops every issued session, so a call with an old cookie gets 401. */
    public void forgetSessions() {
        sessions.clear();
    }

    /** A session for a stub user, as the school's portal hands one to the app in an SSO link. */
    public String ssoToken(String login) {
        String id = token(16);
        for (String[] u : USERS) if (u[0].equals(login)) sessions.put(id, u);
        return id;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubSchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("stub school service on https://" + s.host() + BASE);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    private static SSLContext sslContext() throws IOException {
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A reply: status, content type and body (null = none). */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String body) {
            return new Reply(status, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object value) {
            return text(200, "application/json; charset=UTF-8", SchoolData.write(value));
        }
    }

    /** A request as read off the socket; header names are looked up without regard to case. */
    static final class Request {
        String method;
        String path;
        Map<String, String> query;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body;
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            Request req = new Request();
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            req.method = line[0];
            URI uri = URI.create(line[1]);
            req.path = uri.getRawPath();
            req.query = query(uri.getRawQuery());
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) req.headers.putIfAbsent(h.substring(0, i).trim(), h.substring(i + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(req.headers.getOrDefault("Content-Length", "0")));
            req.body = new String(body, StandardCharsets.UTF_8);
            Reply r;
            try {
                r = route(req);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = Reply.text(500, "text/plain", String.valueOf(e));
            }
            if (r == null) r = Reply.text(404, "text/plain", "not found");
            StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + (r.status < 300 ? " OK" : " Error") + "\r\n");
            if (r.type != null) r.headers.put("Content-Type", r.type);
            r.headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
            r.headers.put("Pragma", "no-cache");
            r.headers.put("Expires", "0");
            r.headers.put("Content-Length", String.valueOf(r.body == null ? 0 : r.body.length));
            r.headers.put("Connection", "close");
            for (Map.Entry<String, String> h : r.headers.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            OutputStream out = sock.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (r.body != null && !req.method.equals("HEAD")) out.write(r.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable: drop the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder s = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("end of stream");
            if (c != '\r') s.append((char) c);
        }
        return s.toString();
    }

    private Reply route(Request req) throws IOException {
        String path = req.path;
        String method = req.method;
        if (path.startsWith("/media/")) return data.media(path.substring(7), req.headers.get("Range"));
        if (!path.startsWith(BASE)) return null;
        String[] p = path.substring(BASE.length()).split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
        if (p[0].equals("session")) {
            if (p.length == 1 && method.equals("POST")) return logIn(req);
            if (p.length == 2 && method.equals("GET") && p[1].equals("0")) {
                String[] u = sessionUser(req);
                if (u == null) return Reply.text(401, "text/plain", "no session");
                return Reply.json(SchoolData.obj("username", u[0], "user",
                    SchoolData.obj("userLoginID", u[0], "userGivenName", u[3], "userFamilyName", u[4]),
                    "roles", SchoolData.list(u[2])));
            }
            if (p.length == 2 && method.equals("DELETE")) {
                return Reply.text(sessions.remove(p[1]) == null ? 404 : 200, null, null);
            }
            return null;
        }
        String[] user = sessionUser(req);
        if (user == null) return Reply.text(401, "text/plain", "no session");
        return data.route(method, p, req.query, user[0], user[2].equals("TEACHER"), req.body);
    }

    /** POST session: the auth headers, or else an SSO token in the JSESSIONID cookie. */
    private Reply logIn(Request req) {
        String name = req.headers.get("Mgh-Username");
        String pw = req.headers.get("Mgh-Password");
        String[] user = null;
        if (name != null) {
            for (String[] u : USERS) if (u[0].equalsIgnoreCase(name.trim()) && u[1].equals(pw)) user = u;
        } else {
            user = sessionUser(req);
        }
        if (user == null) return Reply.text(401, "text/plain", "bad credentials");
        String id = token(16);
        sessions.put(id, user);
        String secret = token(12) + "+/=";
        Reply r = Reply.text(200, "text/plain; charset=UTF-8", "oauth_token=" + token(10)
            + "&oauth_token_secret=" + URLEncoder.encode(secret, StandardCharsets.UTF_8));
        r.headers.put("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return r;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String[] sessionUser(Request req) {
        String cookies = req.headers.get("Cookie");
        if (cookies == null) return null;
        for (String c : cookies.split(";")) {
            c = c.trim();
            if (c.startsWith("JSESSIONID=")) {
                String[] u = sessions.get(c.substring(11).replace("\"", ""));
                if (u != null) return u;
            }
        }
        return null;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String value = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            q.merge(key, value, (a, b) -> a + "," + b); // a repeated name (teachlvl=A&teachlvl=B) reads as A,B
        }
        return q;
    }
}
