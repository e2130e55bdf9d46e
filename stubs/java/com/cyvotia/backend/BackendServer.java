// Stand-in for the app's backend (the "cyvotia_host" of config.json), which can't be had here: a
// small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It serves the remote
// live config, sample feeds, images, media and the ad banner from a data folder (stubs/backend),
// checks logins against the folder's users.txt, stores posted messages and records session calls.
// Anything else answers 404.
//
// Run (JDK 11+, nothing else needed): java stubs/java/com/cyvotia/backend/BackendServer.java 8642 stubs/backend
// In tests: BackendServer s = new BackendServer(8642, new File("stubs/backend")); s.start(); ... s.stop();
package com.cyvotia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class BackendServer {
    static final String LOGIN_PATH = "/login";
    static final String MESSAGE_PATH = "/messages/post";
    static final String SESSION_PATH = "/analytics/log_application_download";
    static final String AD_PATH = "/ads/";

    private final HttpServer server;
    private final File folder;
    private final File messagesDir;
    private final List<Map<String, String>> sessionCalls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int messageCount;

    /** Binds 127.0.0.1:port; serves the given data folder. Posted messages go to a fresh temporary folder. */
    public BackendServer(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.messagesDir = Files.createTempDirectory("backend-messages").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Folder holding one sub-folder per posted message (message-1, message-2, ...), each with fields.txt (a Properties file) and the photo, if any. */
    public File getMessagesDir() {
        return messagesDir;
    }

    /** One map per session call, in call order: its query parameters (udid, app, build, k). */
    public List<Map<String, String>> getSessionCalls() {
        synchronized (sessionCalls) {
            return new ArrayList<Map<String, String>>(sessionCalls);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            System.out.println(method + " " + ex.getRequestURI());
            if (method.equals("POST") && path.equals(LOGIN_PATH)) {
                login(ex);
            } else if (method.equals("POST") && path.equals(MESSAGE_PATH)) {
                message(ex);
            } else if (method.equals("GET") && path.equals(SESSION_PATH)) {
                sessionCalls.add(parseForm(ex.getRequestURI().getRawQuery()));
                send(ex, 200, "text/plain", "OK");
            } else if (method.equals("GET") && path.startsWith(AD_PATH)) {
                // any ad slot (<ads.adupon.url>f/<network>/<site>/0/w.../h.../...) gets the plain banner page
                file(ex, AD_PATH + "banner.html");
            } else if (method.equals("GET")) {
                file(ex, path);
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Form fields username and password, checked against the lines "username:password" of users.txt. */
    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        boolean ok = false;
        for (String line : Files.readAllLines(new File(folder, "users.txt").toPath(), StandardCharsets.UTF_8)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).equals(form.get("username"))
                    && line.substring(colon + 1).equals(form.get("password"))) {
                ok = true;
            }
        }
        send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
    }

    /** Multipart fields device_id, application_id, application_name, message and optional photo, stored in a folder of their own. */
    private void message(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            send(ex, 400, "text/plain", "multipart/form-data expected");
            return;
        }
        // the boundary runs to the next ';' (httpmime adds "; charset=...") and may be quoted
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        List<Part> parts = parseMultipart(readAll(ex.getRequestBody()), boundary);
        Properties fields = new Properties();
        Part photo = null;
        for (Part part : parts) {
            if (part.fileName != null) {
                photo = part;
            } else {
                fields.setProperty(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        }
        String message = fields.getProperty("message");
        if (message == null || message.trim().length() == 0) {
            send(ex, 400, "text/plain", "message missing");
            return;
        }
        File dir;
        synchronized (this) {
            dir = new File(messagesDir, "message-" + (++messageCount));
        }
        dir.mkdirs();
        if (photo != null) {
            String name = new File(photo.fileName.replace('\\', '/')).getName();
            File photoFile = new File(dir, name.length() == 0 || name.equals("fields.txt") ? "photo" : name);
            Files.write(photoFile.toPath(), photo.data);
            fields.setProperty("photo", photoFile.getName());
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "fields.txt")), StandardCharsets.UTF_8)) {
            fields.store(w, "posted message");
        }
        System.out.println("stored " + dir);
        send(ex, 200, "text/plain", "OK");
    }

    /** A file inside a sub-folder of the data folder (top-level files such as users.txt are not served). */
    private void file(HttpExchange ex, String path) throws IOException {
        File f = new File(folder, path).getCanonicalFile();
        File parent = f.getParentFile();
        if (!f.isFile() || parent == null || parent.equals(folder) || !f.getPath().startsWith(folder.getPath() + File.separator)) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".rss")) return "application/rss+xml";
        if (name.endsWith(".rdf")) return "application/rdf+xml";
        if (name.endsWith(".atom")) return "application/atom+xml";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".html")) return "text/html; charset=UTF-8";
        if (name.indexOf('.') < 0) return "application/json; charset=UTF-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** "a=1&b=2" (URL-encoded) as an ordered map; null gives an empty map. */
    static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (s == null || s.length() == 0) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    /** One part of a multipart/form-data body: its field name, its file name (null for a plain field) and its bytes. */
    static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /**
     * Splits a multipart/form-data body at its boundary lines. Each part is headers, a blank line,
     * then its bytes up to the CRLF before the next boundary line; the name and filename come from
     * its Content-Disposition header.
     */
    static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<Part>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            // "--" after the boundary closes the body
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, blankLine, pos);
            int end = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            for (String header : headers.split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    part.name = param(header, "name");
                    part.fileName = param(header, "filename");
                }
            }
            part.data = new byte[end - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, part.data, 0, part.data.length);
            if (part.name != null) {
                parts.add(part);
            }
            pos = end + 2;
        }
        return parts;
    }

    /** The value of name="..." in a header line, or null. */
    private static String param(String header, String name) {
        String key = "; " + name + "=\"";
        int start = header.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        return header.substring(start, header.indexOf('"', start));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        for (int i = from; i <= hay.length - needle.length; i++) {
            int j = 0;
            while (j < needle.length && hay[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** args: port, data folder (e.g. 8642 stubs/backend). */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + args[0] + "/ serving " + server.folder
                + "; messages go to " + server.messagesDir);
    }
}
