// Stand-in for the app's backend server (the /camera API and its file downloads), for local runs and tests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Serves the paths under "/camera" that the app's request classes call, as POST or GET with form,
 * multipart or query parameters. Answers are JSON {"ec", "em", "data"}; ec 0 is success.
 * The session id comes from the "SESSIONID" cookie or header. State lives in memory only.
 * <p>
 * Resource lists are read from a folder: {@code <dir>/<type>/<id>.zip} is listed for type
 * {@code <type>} with its modification time (seconds) as version, and an optional
 * {@code <dir>/<type>/<id>.json} is passed on as the entry's "ext" string. The zips are served at
 * {@code /files/<type>/<id>.zip}.
 * <p>
 * Usage: {@code BackendServer [--port N] [--resources DIR] [--app-version CODE] [--force]}
 */
public class BackendServer {

    public static final String API_PREFIX = "/camera";

    private final HttpServer server;
    private final File resourceDir;
    private final String appVersion;
    private final boolean forceUpdate;

    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Account> wxAccounts = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicLong userIds = new AtomicLong(100000);

    /** One user: a temporary account until a WeChat register or login names it. */
    static final class Account {
        final String userId;
        volatile String userType = "temporary";
        volatile String nickname = "";
        volatile String avatar = "";
        volatile String sex = "";
        volatile String pushToken = "";
        volatile String face = "";

        Account(String userId) {
            this.userId = userId;
        }
    }

    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** The parameters of one request: form fields and uploaded files. */
    static final class Params {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        String get(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }
    }

    /** An answer with a non-2xx HTTP status. */
    static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BackendServer(int port, File resourceDir, String appVersion, boolean forceUpdate) throws IOException {
        this.resourceDir = resourceDir;
        this.appVersion = appVersion == null ? "" : appVersion;
        this.forceUpdate = forceUpdate;
        // Unlike the app's real backend, which the app reaches over the network, this server binds
        // only the loopback address, so only clients on the same machine can reach it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, File resourceDir, String appVersion, boolean forceUpdate) throws IOException {
        BackendServer s = new BackendServer(port, resourceDir, appVersion, forceUpdate);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's API host setting, e.g. "http://127.0.0.1:8080". */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many files (avatars, face data) were uploaded, for a test to read. */
    public int uploadCount() {
        return uploads.size();
    }

    /** The push token that the user's last /account/register/apns sent, for a test to read. */
    public String pushToken(String userId) {
        Account a = byUserId(userId);
        return a == null ? null : a.pushToken;
    }

    /** The upload id of the face that the user saved last, for a test to read. */
    public String face(String userId) {
        Account a = byUserId(userId);
        return a == null ? null : a.face;
    }

    private Account byUserId(String userId) {
        for (Account a : sessions.values()) {
            if (a.userId.equals(userId)) return a;
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        File dir = null;
        String version = "";
        boolean force = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--resources": dir = new File(args[++i]); break;
                case "--app-version": version = args[++i]; break;
                case "--force": force = true; break;
                default:
                    System.err.println("usage: BackendServer [--port N] [--resources DIR] [--app-version CODE] [--force]");
                    System.exit(2);
            }
        }
        BackendServer s = start(port, dir, version, force);
        System.out.println("backend stand-in listening on " + s.getHost()
                + " (run the app with -Dcamerax.api.host=" + s.getHost() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (!path.startsWith(API_PREFIX + "/")) {
                throw new HttpError(404, "not found: " + path);
            }
            Params p = readParams(ex);
            Object data = answer(path.substring(API_PREFIX.length()), p, sessionOf(ex, p));
            sendJson(ex, 200, 0, "", data);
        } catch (HttpError e) {
            sendJson(ex, e.status, e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            sendJson(ex, 500, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private Object answer(String api, Params p, String sessionId) throws HttpError {
        switch (api) {
            case "/account/register/temporary": {
                String sid = UUID.randomUUID().toString().replace("-", "");
                Account a = new Account(String.valueOf(userIds.incrementAndGet()));
                sessions.put(sid, a);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("sessionid", sid);
                d.put("user_id", a.userId);
                return d;
            }
            case "/user/profile/me":
                return profile(account(sessionId));
            case "/user/profile/update": {
                Account a = account(sessionId);
                a.nickname = p.get("nickname");
                a.avatar = p.get("avatar");
                a.sex = p.get("sex");
                return profile(a);
            }
            case "/upload/face/avatar":
            case "/upload/face/save": {
                Account a = account(sessionId);
                if (p.files.isEmpty()) {
                    throw new HttpError(400, "no file");
                }
                Upload u = p.files.values().iterator().next();
                String guid = UUID.randomUUID().toString().replace("-", "");
                uploads.put(guid, u);
                if (api.endsWith("/save")) a.face = guid; // the face the user signs in with
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("guid", guid);
                d.put("url", fileUrl("upload/" + guid));
                d.put("size", u.bytes.length);
                return d;
            }
            case "/account/register/apns":
                account(sessionId).pushToken = p.get("token");
                return new LinkedHashMap<String, Object>();
            case "/config/app/package":
                return appPackage();
            case "/resource/list/get":
                return resourceList(p.get("type"));
            case "/account/register/wx_status":
            case "/account/register/wx_register":
            case "/account/login/wx_login":
                return weChat(api, p, account(sessionId));
            default:
                throw new HttpError(404, "unknown api: " + api);
        }
    }

    private Account account(String sessionId) throws HttpError {
        Account a = sessionId == null ? null : sessions.get(sessionId);
        if (a == null) {
            throw new HttpError(403, "invalid session");
        }
        return a;
    }

    private Map<String, Object> profile(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", a.userId);
        d.put("user_type", a.userType);
        d.put("nickname", a.nickname);
        // an uploaded avatar's guid is given back as the address it is served at
        d.put("avatar", uploads.containsKey(a.avatar) ? fileUrl("upload/" + a.avatar) : a.avatar);
        d.put("sex", a.sex);
        d.put("guid", a.avatar);
        return d;
    }

    private Map<String, Object> appPackage() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("version_code", appVersion);
        d.put("update", appVersion.isEmpty() ? "0" : "1");
        d.put("force", forceUpdate ? "1" : "0");
        d.put("text", appVersion.isEmpty() ? "" : "Version " + appVersion + " is available.");
        File apk = resourceDir == null ? null : new File(resourceDir, "app-" + appVersion + ".apk");
        d.put("download_url", apk != null && apk.isFile() ? fileUrl(apk.getName()) : "");
        return d;
    }

    private Map<String, Object> resourceList(String type) throws HttpError {
        if (type.isEmpty() || type.contains("/") || type.contains("..")) {
            throw new HttpError(400, "bad type: " + type);
        }
        List<Object> list = new ArrayList<>();
        File[] zips = resourceDir == null ? null : new File(resourceDir, type).listFiles((d, n) -> n.endsWith(".zip"));
        if (zips != null) {
            // oldest first, as they were put up (by name when as old)
            Arrays.sort(zips, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
            for (File zip : zips) {
                String id = zip.getName().substring(0, zip.getName().length() - ".zip".length());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("index", list.size());
                item.put("version", (int) (zip.lastModified() / 1000));
                item.put("zipurl", fileUrl(type + "/" + zip.getName()));
                File ext = new File(zip.getParentFile(), id + ".json");
                if (ext.isFile()) {
                    item.put("ext", readText(ext).trim());
                }
                list.add(item);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("list", list);
        return d;
    }

    /** The WeChat sign-in service is not rebuilt: a code names a WeChat account, and signing in binds it to the session. */
    private Map<String, Object> weChat(String api, Params p, Account session) throws HttpError {
        Map<String, Object> d = new LinkedHashMap<>();
        if (api.endsWith("/wx_status")) {
            // No WeChat service is asked here. The tmp_id comes only from the String hashCode of
            // the code, so the code is never checked, and any two codes with the same hash name
            // the same WeChat account.
            String tmpId = "wx" + Integer.toHexString(p.get("code").hashCode());
            Account known = wxAccounts.get(tmpId);
            d.put("status", known == null ? 0 : 1);
            d.put("tmp_id", tmpId);
            d.put("nickname", known == null ? "" : known.nickname);
            d.put("avatar", known == null ? "" : profile(known).get("avatar"));
            d.put("sex", known == null ? "" : known.sex);
            return d;
        }
        String tmpId = p.get("tmp_id");
        Account a = wxAccounts.get(tmpId);
        if (api.endsWith("/wx_register")) {
            a = session;
            a.userType = "normal";
            a.nickname = p.get("nickname");
            a.avatar = p.get("avatar");
            a.sex = p.get("sex");
            wxAccounts.put(tmpId, a);
        } else if (a == null) {
            throw new HttpError(404, "not registered: " + tmpId);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a);
        d.put("sessionid", sid);
        d.put("user_id", a.userId);
        return d;
    }

    private String fileUrl(String name) {
        return getHost() + "/files/" + name;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException, HttpError {
        byte[] bytes = null;
        if (name.startsWith("upload/")) {
            Upload u = uploads.get(name.substring("upload/".length()));
            bytes = u == null ? null : u.bytes;
        } else if (resourceDir != null && !name.contains("..")) {
            File f = new File(resourceDir, name);
            bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (bytes == null) {
            throw new HttpError(404, "no file: " + name);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sessionOf(HttpExchange ex, Params p) {
        String header = ex.getRequestHeaders().getFirst("SESSIONID");
        if (header != null && !header.isEmpty()) {
            return header;
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String cookie : cookies) {
                for (String pair : cookie.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).trim().equals("SESSIONID")) {
                        return pair.substring(eq + 1).trim();
                    }
                }
            }
        }
        String param = p.get("sessionid");
        return param.isEmpty() ? null : param;
    }

    // ---- request parsing ----

    private static Params readParams(HttpExchange ex) throws IOException {
        Params p = new Params();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, headerParam(type, "boundary"), p);
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseUrlEncoded(String s, Params p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Params p) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // the CRLF before the delimiter
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
                String disposition = "";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        disposition = line;
                    }
                }
                String name = headerParam(disposition, "name");
                String fileName = headerParam(disposition, "filename");
                if (name != null) {
                    if (fileName != null) {
                        p.files.put(name, new Upload(fileName, content));
                    } else {
                        p.fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    /** The value of {@code key=value} or {@code key="value"} in a header such as Content-Type. */
    private static String headerParam(String header, String key) {
        for (String part : header.split(";")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String readText(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- response ----

    private static void sendJson(HttpExchange ex, int status, int ec, String em, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ec", ec);
        body.put("em", em);
        if (data != null) {
            body.put("data", data);
        }
        byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String toJson(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) o;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                writeJson(list.get(i), sb);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
