// Stand-in for Google Drive's REST v3 server, on loopback and in memory: files.list, files.create
// (metadata only, or a resumable upload), files.update as a resumable upload (POST with
// X-HTTP-Method-Override: PATCH) and alt=media downloads in ranges, as the app's Drive client sends
// them. Point the Drive client's root URL at getRootUrl().
package com.google.drive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final String SESSION = "/session/";

    private final HttpServer server;
    private final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    /** A resumable upload: the new or patched metadata, the total length and the bytes so far. */
    private static class Session {
        String fileId;
        JsonObject metadata;
        long length;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
    }

    private LocalDriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, error(500, String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    public static LocalDriveServer start() throws IOException {
        LocalDriveServer drive = new LocalDriveServer();
        drive.server.start();
        return drive;
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The content of the newest file of that name, or null. */
    public byte[] getContent(String name) {
        String newest = null;
        for (JsonObject file : files.values()) {
            String id = file.get("id").getAsString();
            if (file.get("name").getAsString().equals(name) && contents.containsKey(id)
                    && (newest == null || Integer.parseInt(id.substring(1)) > Integer.parseInt(newest.substring(1)))) {
                newest = id;
            }
        }
        return newest == null ? null : contents.get(newest);
    }

    /**
     * No Authorization header is checked, so requests without a token succeed here, unlike Drive,
     * which answers them with 401.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(SESSION) && method.equals("PUT")) {
            receiveChunk(exchange, sessions.get(path.substring(SESSION.length())));
        } else if (path.equals(FILES) && method.equals("GET")) {
            list(exchange, query.get("q"));
        } else if (path.equals(FILES) && method.equals("POST")) {
            JsonObject file = newFile(body(exchange), null);
            files.put(file.get("id").getAsString(), file);
            send(exchange, 200, file.toString());
        } else if (path.startsWith(FILES + "/") && method.equals("GET") && "media".equals(query.get("alt"))) {
            download(exchange, path.substring(FILES.length() + 1));
        } else if (method.equals("POST") && path.startsWith(UPLOAD) && "resumable".equals(query.get("uploadType"))) {
            // Only a POST with the override header reaches an update here; a true PATCH request
            // gets 404, though Drive accepts it.
            startSession(exchange, "PATCH".equals(override) ? path.substring(UPLOAD.length() + 1) : null);
        } else {
            send(exchange, 404, error(404, "Not found: " + method + " " + path));
        }
    }

    /** Honours q's mimeType='...' terms; other terms are not filtered on. */
    private void list(HttpExchange exchange, String q) throws IOException {
        String mimeType = null;
        if (q != null) {
            for (String term : q.split(" and ")) {
                String[] parts = term.trim().split("\\s*=\\s*", 2);
                if (parts.length == 2 && parts[0].equals("mimeType")) {
                    mimeType = parts[1].replaceAll("^'|'$", "");
                }
            }
        }
        // Every stored field of each match is sent in one page without nextPageToken, whatever
        // fields or pageSize ask for; Drive pages its results and returns only the asked or
        // default fields.
        JsonArray list = new JsonArray();
        for (JsonObject file : files.values()) {
            if (mimeType == null || mimeType.equals(file.get("mimeType").getAsString())) {
                list.add(file);
            }
        }
        JsonObject result = new JsonObject();
        result.add("files", list);
        send(exchange, 200, result.toString());
    }

    private JsonObject newFile(byte[] metadata, String uploadType) {
        JsonObject file = metadata.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(metadata, StandardCharsets.UTF_8)).getAsJsonObject();
        file.addProperty("id", "F" + ids.incrementAndGet());
        if (!file.has("mimeType")) {
            file.addProperty("mimeType", uploadType != null ? uploadType : "application/octet-stream");
        }
        if (!file.has("name")) {
            file.addProperty("name", "Untitled");
        }
        if (!file.has("parents")) {
            JsonArray root = new JsonArray();
            root.add("root");
            file.add("parents", root);
        }
        String now = Instant.now().toString();
        file.addProperty("createdTime", now);
        file.addProperty("modifiedTime", now);
        return file;
    }

    private void startSession(HttpExchange exchange, String fileId) throws IOException {
        byte[] metadata = body(exchange);
        Session session = new Session();
        if (fileId != null) {
            if (!files.containsKey(fileId)) {
                send(exchange, 404, error(404, "File not found: " + fileId));
                return;
            }
            session.fileId = fileId;
            session.metadata = metadata.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(metadata, StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            session.metadata = newFile(metadata, exchange.getRequestHeaders().getFirst("X-Upload-Content-Type"));
        }
        String id = "S" + ids.incrementAndGet();
        sessions.put(id, session);
        exchange.getResponseHeaders().set("Location", getRootUrl() + SESSION.substring(1) + id);
        send(exchange, 200, "");
    }

    /** The chunks come in order, each with Content-Range "bytes a-b/total". */
    private void receiveChunk(HttpExchange exchange, Session session) throws IOException {
        if (session == null) {
            send(exchange, 404, error(404, "No such upload session"));
            return;
        }
        session.received.write(body(exchange));
        String range = exchange.getRequestHeaders().getFirst("Content-Range");
        // A chunk whose total is "*", which Drive accepts while the length is still unknown, fails
        // here with a 500, since parseLong cannot read it.
        session.length = Long.parseLong(range.substring(range.indexOf('/') + 1));
        if (session.received.size() >= session.length) {
            send(exchange, 200, finish(session).toString());
            return;
        }
        if (session.received.size() > 0) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (session.received.size() - 1));
        }
        send(exchange, 308, "");
    }

    private JsonObject finish(Session session) {
        JsonObject file;
        if (session.fileId == null) {
            file = session.metadata;
        } else {
            file = files.get(session.fileId);
            for (Map.Entry<String, JsonElement> field : session.metadata.entrySet()) {
                file.add(field.getKey(), field.getValue());
            }
            file.addProperty("modifiedTime", Instant.now().toString());
        }
        String id = file.get("id").getAsString();
        byte[] content = session.received.toByteArray();
        // The API sends size as a string (an int64 in JSON).
        file.addProperty("size", String.valueOf(content.length));
        contents.put(id, content);
        files.put(id, file);
        sessions.values().remove(session);
        return file;
    }

    private void download(HttpExchange exchange, String id) throws IOException {
        byte[] content = contents.get(id);
        if (content == null) {
            send(exchange, 404, error(404, "File not found: " + id));
            return;
        }
        // MediaHttpDownloader asks chunk by chunk with Range "bytes=a-b".
        String[] bounds = exchange.getRequestHeaders().getFirst("Range").substring(6).split("-");
        int start = Integer.parseInt(bounds[0]);
        int end = (int) Math.min(Long.parseLong(bounds[1]), content.length - 1);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        send(exchange, 206, Arrays.copyOfRange(content, start, end + 1));
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String error(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", inner);
        return error.toString();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        if (!json.isEmpty()) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        // No connection is kept for the next request, so a stopped server refuses it at once.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
