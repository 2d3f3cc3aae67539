// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in, on this machine's loopback, for what the app talks to and cannot be had here: its
 * own server (/api/), its config store (/config/), its file and web host (/files/, /content/,
 * /backups/, /home/), the insurer's agent portal (/ebiz/), customer portal (/onlinelic/) and the
 * bank IFSC site (/ifsc/). One JDK HTTP server, one store (store.json, settings.json beside this
 * class). Tests: {@code StandInServer s = StandInServer.start(0); s.pointHostsHere(); ...
 * s.stop();}. A try: run this class's main (optional argument: the port, default 8080).
 */
public final class StandInServer {
    /** The app's literal outside hosts and where each is served here. */
    private static final String[][] HOSTS = {{"agentapp.example", ""}, {"ebiz.licindia.in", "/ebiz"},
            {"customer.onlinelic.in", "/onlinelic"}, {"bankifsccode.com", "/ifsc"}};

    private final HttpServer http;
    private final ExecutorService threads;
    private final Store store;
    private final String base;

    private StandInServer(HttpServer http, ExecutorService threads, Store store, String base) {
        this.http = http;
        this.threads = threads;
        this.store = store;
        this.base = base;
    }

    /** Starts on a loopback port (0 = any free one), with the store read afresh. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        Store store = new Store(base);
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        StandInServer server = new StandInServer(http, threads, store, base);
        OwnServerApi api = new OwnServerApi(store);
        AgentPortal portal = new AgentPortal(store);
        CustomerPortal customerPortal = new CustomerPortal(store);
        BankSite bank = new BankSite(store);
        SiteFiles files = new SiteFiles(store);
        http.createContext("/", exchange -> server.serve(exchange, api, portal, customerPortal, bank, files));
        http.setExecutor(threads);
        http.start();
        return server;
    }

    private void serve(HttpExchange exchange, OwnServerApi api, AgentPortal portal, CustomerPortal customerPortal,
                       BankSite bank, SiteFiles files) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String site = path.length() > 1 ? path.substring(1).split("/", 2)[0] : "";
        try {
            Http h = new Http(exchange, "/" + site + "/");
            synchronized (store) {
                switch (site) {
                    case "api": api.handle(h); break;
                    case "ebiz": portal.handle(h); break;
                    case "onlinelic": customerPortal.handle(h); break;
                    case "ifsc": bank.handle(h); break;
                    default: files.handle(h, site);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] text = ("Internal Server Error: " + e).getBytes();
            try {
                exchange.sendResponseHeaders(500, text.length);
                exchange.getResponseBody().write(text);
            } catch (IOException ignored) {
                // the reply had already begun
            }
        } finally {
            exchange.close();
        }
    }

    /** e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String baseUrl() {
        return base;
    }

    public Store store() {
        return store;
    }

    /** The app's host settings ("host.<name>" system properties) that point each outside host here. */
    public Map<String, String> hostSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String[] host : HOSTS) settings.put("host." + host[0], base + host[1]);
        return settings;
    }

    /** Sets {@link #hostSettings()} in this JVM, for an app running in-process (tests). */
    public void pointHostsHere() {
        hostSettings().forEach(System::setProperty);
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in running at " + server.baseUrl() + " (config store " + server.baseUrl() + "/config/)");
        System.out.println("Host settings for the app (system properties):");
        server.hostSettings().forEach((k, v) -> System.out.println("  -D" + k + "=" + v));
    }
}
