package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in of the app's backend (the real one can't be had): one HTTPS server on 127.0.0.1:443 that
 * answers every API host of the app (the hosts file maps them here), keeps its state in memory
 * ({@link Store}) and answers in the app's envelope {"code":…,"msg":…,"data":…}.
 * The key pair and the hosts file come from stubs/server/make-keys.sh.
 */
public final class BackendServer {

    /** One endpoint: returns the response object (serialised as JSON), or a String or byte[] sent as it is. */
    public interface Handler {
        Object handle(Request request);
    }

    /** The token was missing or unknown (E00000010), or has been logged out or replaced (E00000028). */
    static final class AuthFailure extends RuntimeException {
        final String code;

        AuthFailure(String code) {
            this.code = code;
        }
    }

    public static final Store STORE = new Store();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpsServer server;

    static {
        AccountApi.register();
        FileApi.register();
        StudentApi.register();
        EarningsApi.register();
        ProfileApi.register();
        GroupApi.register();
        HomeApi.register();
        CourseApi.register();
        OrderApi.register();
        CommunityApi.register();
    }

    private BackendServer() {
    }

    /** A path ending in "/" also serves every longer path under it (an id appended, a stored file). */
    static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    private static Handler handler(String path) {
        Handler handler = ROUTES.get(path);
        String best = "";
        for (String key : ROUTES.keySet()) {
            if (handler == null && key.endsWith("/") && path.startsWith(key) && key.length() > best.length()) {
                best = key;
            }
        }
        return handler != null ? handler : ROUTES.get(best);
    }

    /** Starts the server once per process; later calls return at once. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        String dir = System.getProperty("backend.keys", "target/server");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(dir + "/server.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            Request request = new Request(exchange);
            Handler handler = handler(request.path);
            if (handler == null) {
                status = 404;
                answer = error(404, "Not Found", request.path);
            } else {
                try {
                    answer = handler.handle(request);
                } catch (AuthFailure e) {
                    answer = envelope(e.code, "E00000028".equals(e.code) ? "登录已过期，请重新登录" : "请先登录");
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, "Internal Server Error", exchange.getRequestURI().getPath());
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> map = envelope("Y", "成功");
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    static Map<String, Object> envelope(String code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    /** One page (pageNum from 1) of a list. */
    static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** A body without code and msg, as the app's ErrorModel reads it. */
    private static Map<String, Object> error(int status, String error, String path) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("error", error);
        map.put("message", error);
        map.put("path", path);
        return map;
    }

    /** One request: its path, its query, form and multipart parameters, its uploaded files, and the caller's token. */
    static final class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        /** Multipart file parts: the part's name to its file name and bytes. */
        final Map<String, Map.Entry<String, byte[]>> files = new HashMap<>();
        final String token;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("authorization");
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
            }
        }

        /** Splits a multipart body at its boundary; a part with a file name is a file, any other a parameter. */
        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || !part.endsWith("\r\n")) {
                    continue;
                }
                String head = part.substring(0, end);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    files.put(name, new java.util.AbstractMap.SimpleEntry<>(fileName, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String name) {
            int at = head.indexOf(" " + name + "=\"");
            return at < 0 ? null : head.substring(at + name.length() + 3, head.indexOf('"', at + name.length() + 3));
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The parameter as a whole number, or the given one when it is not sent or not a number. */
        int number(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The page asked for: pageNum (pageNo where the app names it so) from 1. */
        int pageNum() {
            return Math.max(1, number(params.containsKey("pageNo") ? "pageNo" : "pageNum", 1));
        }

        /** The page size asked for, 10 when not sent. */
        int pageSize() {
            return Math.max(1, number("pageSize", 10));
        }

        /** The page of the list this request asks for. */
        <T> List<T> page(List<T> list) {
            return BackendServer.page(list, pageNum(), pageSize());
        }

        /** Whether a page after the one asked for holds anything. */
        boolean hasNextPage(List<?> list) {
            return pageNum() * pageSize() < list.size();
        }

        /** The user the token belongs to; any other token ends the request with an auth failure. */
        Store.User user() {
            Store.User user = STORE.userByToken(token);
            if (user == null) {
                throw new AuthFailure(STORE.isExpired(token) ? "E00000028" : "E00000010");
            }
            return user;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
