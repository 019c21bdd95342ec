/*
 * Backend stand-in: the replacement of the app's server (the real one can't be had).
 * Plain com.sun.net.httpserver + Gson; state in memory, seeded from data.json.
 * Run: java -cp <classes>:gson-2.8.5.jar server.Main 8080
 * In-process: Main s = Main.start(0); s.port(); ... s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Main implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A reply that is not JSON: an HTML page, an image, a file. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    volatile Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private Main(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server with fresh seed state on the port (0 = any free port). */
    public static Main start(int port) throws IOException {
        return new Main(Store.load(), port);
    }

    /** Drops every change since the start: the state is seeded again from data.json. */
    public void reset() throws IOException {
        store = Store.load();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to the mobile number (no SMS leaves this server), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** The code drawn on the captcha image fetched with ?t=..., or null. */
    public String captchaCode(String t) {
        synchronized (store) {
            return store.captchas.get(t);
        }
    }

    /** The last mail "sent" to the address (password reset, e-mail check), or null. */
    public String mail(String address) {
        synchronized (store) {
            return store.mails.get(address);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Main server = start(port);
        System.out.println("backend stand-in listening on " + server.url());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object reply;
            Store s = store;
            synchronized (s) {
                r.user = s.session(r.cookie("sid"));
                reply = route(s, r);
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        GSON.toJson(fail("obj-1", "接口不存在：" + r.path)).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof Raw) {
                Raw raw = (Raw) reply;
                send(ex, 200, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(fail("500", "服务器繁忙：" + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object route(Store store, Req r) throws Exception {
        Object reply = Accounts.route(store, r);
        if (reply == null) reply = Books.route(store, r);
        if (reply == null) reply = Social.route(store, r);
        if (reply == null) reply = Events.route(store, r);
        if (reply == null) reply = Web.route(store, r);
        return reply;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---- reply helpers: every reply carries both "result" and "status" (the app reads one or the other)

    /** A JSON object from key, value pairs. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = o("result", true, "status", true, "code", "", "message", "");
        m.putAll(o(kv));
        return m;
    }

    static Map<String, Object> fail(String code, String message, Object... kv) {
        Map<String, Object> m = o("result", false, "status", false, "code", code, "message", message);
        m.putAll(o(kv));
        return m;
    }

    static Map<String, Object> noLogin() {
        return fail("ac-62", "请先登录");
    }
}
