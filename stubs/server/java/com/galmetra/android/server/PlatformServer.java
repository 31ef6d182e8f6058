/*
 * Replacement for the e-learning platform server, which cannot be had here: HTTP + JSON on a free
 * local port (the JDK's HttpServer), serving the endpoints the app's service interfaces declare.
 * It answers from data kept in memory, seeded from the JSON files it is started with, and the
 * calls that change data change it. Each module (UcApi, EimApi, ...) registers its endpoints.
 */
package com.galmetra.android.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {

    /** One endpoint: returns the body to send as JSON (null sends an empty body). */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** An answer with an error status and a JSON body {"cause": ..., "data": ...}. */
    public static class ApiError extends Exception {
        final int status;
        final String data;

        public ApiError(int status, String cause, String data) {
            super(cause);
            this.status = status;
            this.data = data;
        }

        public ApiError(int status, String cause) {
            this(status, cause, null);
        }
    }

    /** A request: its parameters (query and form), JSON body and session. */
    public class Request {
        final Map<String, List<String>> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public final String path;
        public final String body;
        final String sessionId;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = readAll(in);
            }
            body = new String(raw, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9));
            }
            // web links carry the session as the elnSessionId parameter instead of the header
            String header = exchange.getRequestHeaders().getFirst("elnsessionid");
            sessionId = header != null ? header : param("elnSessionId");
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        /**
         * Multipart parts: a file part goes to files (name → bytes, with its file name in
         * fileNames), any other part is a parameter.
         */
        private void parseMultipart(byte[] raw, String boundary) throws IOException {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=\"")) {
                    files.put(name, bytes);
                    fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** The first value of a parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        /** A parameter holding a list written as "[a, b]", or repeated. */
        public List<String> listParam(String name) {
            List<String> result = new ArrayList<>();
            for (String value : params.getOrDefault(name, new ArrayList<>())) {
                for (String item : value.replaceAll("^\\[|\\]$", "").split(",")) {
                    if (!item.trim().isEmpty()) {
                        result.add(item.trim());
                    }
                }
            }
            return result;
        }

        public JsonObject jsonBody() {
            return JsonParser.parseString(body).getAsJsonObject();
        }

        /** The user of the request's session; 401 without a valid session. */
        public JsonObject user() throws ApiError {
            JsonObject user = sessionId == null ? null : sessions.get(sessionId);
            if (user == null) {
                throw new ApiError(401, "会话已失效，请重新登录");
            }
            return user;
        }
    }

    public final JsonObject data = new JsonObject();
    final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> uploadedFiles = new HashMap<>();
    private File seedDir;
    private final HttpServer server;
    private final Gson gson = new Gson();

    /** Starts on a free port of 127.0.0.1 with the data of the given seed files merged. */
    public PlatformServer(File... seedFiles) throws IOException {
        for (File seed : seedFiles) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // the same key in several files: objects are merged, arrays joined
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                JsonElement old = data.get(entry.getKey());
                if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> inner : entry.getValue().getAsJsonObject().entrySet()) {
                        old.getAsJsonObject().add(inner.getKey(), inner.getValue());
                    }
                } else if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                    old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                } else {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
        UcApi.register(this);
        EimApi.register(this);
        MeApi.register(this);
        DisApi.register(this);
        HomeApi.register(this);
        ElsApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts with every seed file of a folder. */
    public static PlatformServer start(File seedDir) throws IOException {
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        PlatformServer server = new PlatformServer(files);
        server.seedDir = seedDir;
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put("/" + path, handler);
    }

    /** Opens a session for a user and returns its id. */
    public String openSession(JsonObject user) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user);
        return sessionId;
    }

    /** Sends a file's bytes as the body of an endpoint's answer. */
    public static class FileBody {
        final byte[] bytes;

        public FileBody(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null && path.startsWith("/files/")) {
                handler = request -> file(path.substring(1));
            }
            if (handler == null) {
                throw new ApiError(404, "接口不存在: " + exchange.getRequestURI().getPath());
            }
            Object result = handler.handle(new Request(exchange));
            if (result instanceof FileBody) {
                out = ((FileBody) result).bytes;
                contentType = "application/octet-stream";
                // a Range request gets its part with 206, as a file server answers
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    String[] bounds = range.substring(6).split("-", -1);
                    int start = Integer.parseInt(bounds[0]);
                    int end = bounds[1].isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(bounds[1]), out.length - 1);
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + out.length);
                    out = Arrays.copyOfRange(out, start, end + 1);
                    status = 206;
                }
            } else {
                out = result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("cause", e.getMessage());
            error.addProperty("data", e.data);
            out = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("cause", String.valueOf(e));
            out = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** A JSON array of the data, created empty when missing. */
    public JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The first object of an array whose field has the value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement element : array(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * A file of the seed's "files" map (path → text content), created by uploads too: 404 when
     * missing.
     */
    private FileBody file(String path) throws ApiError {
        JsonObject files = data.getAsJsonObject("files");
        if (uploadedFiles.containsKey(path)) {
            return new FileBody(uploadedFiles.get(path));
        } else if (files != null && files.has(path)) {
            return new FileBody(files.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // binary seed files lie in the seed folder under the same path
        File file = seedDir == null ? null : new File(seedDir, path);
        try {
            if (file != null && file.isFile()) {
                return new FileBody(Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            throw new ApiError(500, e.toString());
        }
        throw new ApiError(404, "文件不存在: " + path);
    }

    /** Keeps an uploaded file and returns its path. */
    public String saveFile(String path, byte[] bytes) {
        uploadedFiles.put(path, bytes);
        return path;
    }

    /** The absolute address of a path of this server (seed data holds relative ones). */
    public String url(String path) {
        return getBaseUrl() + path;
    }

    /** The body of a ResponseModel answer. */
    public static JsonObject wrap(JsonElement data) {
        JsonObject model = new JsonObject();
        model.addProperty("success", true);
        model.add("data", data);
        return model;
    }
}
