/*
 * Stand-in for the servers the app reads and that can't be reached here: SoundCloud API v2 with
 * its media and artwork hosts, the iTunes top-songs feed, the Play Store details page, and the
 * image and wallpaper hosts. One HTTP server (127.0.0.1:80) and one HTTPS server (127.0.0.1:443)
 * answer by Host header and path; every answer is computed by Catalogue from
 * stubs/servers/catalogue.json. The file stubs/servers/hosts (-Djdk.net.hosts.file) points the
 * host names at 127.0.0.1, and the TLS key is stubs/servers/stubs.p12, made once with keytool
 * (alias "stubservers", keystore password "stubservers"), which is also the JVM's trust store
 * (-Djavax.net.ssl.trustStore, -Djavax.net.ssl.trustStorePassword=stubservers).
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Password of stubs.p12, as keystore and as trust store. */
    public static final String PASSWORD = "stubservers";

    /**
     * Robolectric loads this class once per sandbox, so whether the server runs is kept in the
     * JVM's system properties, which all sandboxes share.
     */
    private static final String STARTED = "standin.StubServer.started";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private StubServer() {
    }

    /**
     * Starts the servers once per JVM; later calls return at once. Binding ports 80 and 443 needs
     * root, as on this machine and CI.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                File dir = dir();
                Catalogue catalogue = new Catalogue(new File(dir, "catalogue.json"));
                ExecutorService executor = Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                });

                // The address the hosts file gives the names (127.0.0.1 in the repo's file).
                InetAddress address = InetAddress.getByName("api-v2.soundcloud.com");
                HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
                http.createContext("/", exchange -> handle(catalogue, exchange));
                http.setExecutor(executor);

                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "stubs.p12"))));
                https.createContext("/", exchange -> handle(catalogue, exchange));
                https.setExecutor(executor);

                http.start();
                https.start();
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("stub servers did not start", e);
            }
        }
    }

    /** The folder of the hosts file given to the JVM, else stubs/servers under the working dir. */
    static File dir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            return new File(hosts).getAbsoluteFile().getParentFile();
        }
        return new File("stubs/servers").getAbsoluteFile();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(Catalogue catalogue, HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Catalogue.Answer answer;
            try {
                answer = catalogue.answer(host, exchange.getRequestURI().getPath(),
                        query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                answer = Catalogue.Answer.text(500, e.toString());
            }
            send(exchange, answer);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Writes the answer; byte answers honour a single "Range: bytes=a-b" and HEAD. */
    private static void send(HttpExchange exchange, Catalogue.Answer answer) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", answer.type);
        if (answer.location != null) {
            headers.set("Location", answer.location);
        }
        int status = answer.status;
        byte[] body = answer.body;
        if (answer.ranges) {
            headers.set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (status == 200 && m != null && m.matches()) {
                long first = Long.parseLong(m.group(1));
                long last = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
                if (first >= body.length || first > last) {
                    headers.set("Content-Range", "bytes */" + body.length);
                    status = 416;
                    body = new byte[0];
                } else {
                    headers.set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
                    status = 206;
                    body = Arrays.copyOfRange(body, (int) first, (int) last + 1);
                }
            }
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            headers.set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
