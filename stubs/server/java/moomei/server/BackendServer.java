// Stand-in for the app's HTTP backend (the real server cannot be had): a small HTTP server on
// 127.0.0.1 answering every path the app calls from in-memory State (seeded from seed.json).
package moomei.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** One HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonObject o) {
            return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    public final State state;
    private final Api api;
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        state = State.seeded();
        api = new Api(state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "moomei-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // "/mobile//customer/thirdlogin" is the same endpoint as "/mobile/customer/thirdlogin"
            Req r = new Req(ex, ex.getRequestURI().getPath().replaceAll("/{2,}", "/"));
            synchronized (state) {
                reply = route(r);
            }
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("res", 0);
            o.addProperty("msg", String.valueOf(e));
            reply = Reply.json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/img/")) {
            return Pages.image(state, p.substring(4));
        }
        if (p.equals("/apk/moomei.apk")) {
            return Reply.bytes("application/vnd.android.package-archive", Pages.apk(state));
        }
        if (p.startsWith("/thirdParty/photoTry/shareTry/")) {
            return Pages.shareTry(state, p.substring(p.lastIndexOf('/') + 1));
        }
        if (p.startsWith("/thirdParty/fashionShare/shareDetail/")) {
            return Pages.shareDetail(state, p.substring(p.lastIndexOf('/') + 1));
        }
        // These two paths are WeChat's public OAuth endpoints (token and user info). This stub
        // answers them itself from State instead of WeChat answering them.
        if (p.equals("/sns/oauth2/access_token")) {
            return Reply.json(200, Pages.weixinToken(state, r));
        }
        if (p.equals("/sns/userinfo")) {
            return Reply.json(200, Pages.weixinUser(state, r));
        }
        JsonObject answer = api.handle(r);
        if (answer != null) {
            return Reply.json(200, answer);
        }
        JsonObject none = new JsonObject();
        none.addProperty("res", 0);
        none.addProperty("msg", "no such path: " + p);
        return Reply.json(404, none);
    }
}
