// Stand-in for the monitor API server (https://monitor.app.example/api/set/...), which can't be had,
// and for the analytics server that sendExternal is given. It keeps each POST to /api/set/... (path
// and body) and answers {"success":true} when the body is a JSON object whose "data" is an array,
// {"success":false} otherwise; other paths get 404. https() listens on 127.0.0.1:443 with the key
// store named by the monitor.keystore and monitor.storepass properties (the build makes a fresh
// self-signed certificate for monitor.app.example, and a hosts file points that name here), on
// the JDK's own TLS, whichever provider the Android side puts first;
// http(port) serves the same over plain HTTP on 127.0.0.1.
package example.app.monitor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MonitorApiServer {
    /** Each POST received and answered, as {path, body}. */
    public final List<String[]> received = new CopyOnWriteArrayList<String[]>();
    private final HttpServer server;

    public static MonitorApiServer https() throws Exception {
        char[] password = System.getProperty("monitor.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("monitor.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return new MonitorApiServer(server);
    }

    public static MonitorApiServer http(int port) throws IOException {
        return new MonitorApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    private MonitorApiServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean accepted = "POST".equals(exchange.getRequestMethod()) && path.startsWith("/api/set/");
        byte[] answer = (accepted ? "{\"success\":" + holdsDataArray(body) + "}" : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(accepted ? 200 : 404, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
        if (accepted) {
            received.add(new String[] {path, body});
        }
    }

    private static boolean holdsDataArray(String body) {
        try {
            return new JSONObject(body).get("data") instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
