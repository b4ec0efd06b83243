package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server, which cannot be had here. It listens on 127.0.0.1 over
 * HTTPS and serves:
 * <ul>
 * <li>GET /environment.json: the environment SplashScreen reads from R.string.app_environment,
 * {"serverTokapp": base URL, "directorio": base URL};</li>
 * <li>/?c=&lt;Controller&gt;&amp;a=&lt;Action&gt;: the actions ServerClient and the tasks post (form
 * or multipart fields, SESSION header), answered from the state in {@link Store};</li>
 * <li>/Ajax/?c=..&amp;a=..: the directory actions ApiClient posts (offers, companies, comments);</li>
 * <li>GET /Core/Imagenes/&lt;id&gt;/&lt;size&gt;: the directory's pictures.</li>
 * </ul>
 * TLS uses the keystore the build makes with keytool: the path in the system property
 * "backend.keystore" (default target/backend.jks), password {@link #STORE_PASSWORD}.
 */
public final class BackendServer {

    public static final String STORE_PASSWORD = "backend";
    public static final int DEFAULT_PORT = 8443;

    private static BackendServer running;

    public final Store store = new Store();
    public final int port;
    public final String baseUrl;
    private final Actions actions = new Actions(store);
    private final HttpsServer server;
    private final ExecutorService executor;

    /**
     * The shared server on the port in the system property "backend.port" (default 8443), started
     * on the first call.
     */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) running = new BackendServer(Integer.getInteger("backend.port", DEFAULT_PORT));
        return running;
    }

    /** A server of its own on the given port; 0 takes a free one. */
    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        this.port = server.getAddress().getPort();
        this.baseUrl = "https://127.0.0.1:" + this.port;
        store.baseUrl = baseUrl;
    }

    public String environmentUrl() {
        return baseUrl + "/environment.json";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("backend.keystore", "target/backend.jks")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/environment.json")) {
                send(exchange, 200, Json.obj("serverTokapp", baseUrl, "directorio", baseUrl));
                return;
            }
            if (path.startsWith("/Core/Imagenes/")) {
                Form.Upload image;
                synchronized (store) {
                    image = store.images.get(Actions.toInt(path.split("/")[3]));
                }
                if (image == null) send(exchange, 404, Actions.error(6, "Imagen no encontrada"));
                else send(exchange, image);
                return;
            }
            boolean isDirectory = path.equals("/Ajax/") || path.equals("/Ajax");
            if (!isDirectory && !path.equals("/")) {
                send(exchange, 404, Actions.error(1, "Ruta desconocida: " + path));
                return;
            }
            Form form = new Form(exchange);
            Object answer;
            synchronized (store) {
                answer = actions.run(form, isDirectory);
            }
            if (answer == null) send(exchange, 404, Actions.error(1, "Acción desconocida: c=" + form.get("c") + "&a=" + form.get("a")));
            else if (answer instanceof Form.Upload) send(exchange, (Form.Upload) answer);
            else send(exchange, 200, answer);
        } catch (Exception e) {
            send(exchange, 500, Actions.error(1, e.toString()));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, Object json) throws IOException {
        write(exchange, status, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Form.Upload file) throws IOException {
        write(exchange, 200, file.contentType, file.bytes);
    }

    private static void write(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
