// Stand-in for the outside services the mod calls: the public player-profile service (name -> id, id -> profile
// with its base64 "textures" property), the name-history service and the resource-pack update API (latest.json
// and the pack zip). One small HTTP server bound to loopback; every answer is computed from services.json and the
// pack folder beside it (pplmini/services/ on the classpath). Unknown names, ids and paths get 404.
// Start: java -cp <stubs jar, gson> pplmini.services.LocalServices [port]   (port 0 or none = any free port)
package pplmini.services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServices implements AutoCloseable {
    private static final String DIR = "/pplmini/services/";
    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject data;
    private final byte[] packZip;
    private final String packName;

    private LocalServices(int port) throws Exception {
        try (InputStreamReader in = new InputStreamReader(LocalServices.class.getResourceAsStream(DIR + "services.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject pack = data.getAsJsonObject("resourcepack");
        packZip = zip(pack.get("folder").getAsString());
        packName = "main-" + pack.get("version").getAsString() + ".zip";
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // No executor is set, so the server handles requests one at a time on its own dispatcher
        // thread, unlike the public services it imitates.
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + loopback.getHostName() + ":" + server.getAddress().getPort();
        System.out.println("[services] " + baseUrl);
    }

    /** Starts the server on loopback at the port (0 = any free port) and prints its base URL. */
    public static LocalServices start(int port) throws Exception {
        return new LocalServices(port);
    }

    private static LocalServices shared;

    /**
     * The one server of this JVM, started on any free port the first time, with the mod's address
     * settings pointed at it (those not set already). Call it before the game starts.
     */
    public static synchronized LocalServices shared() throws Exception {
        if (shared == null) {
            shared = start(0);
            shared.settings().forEach((key, value) -> {
                if (System.getProperty(key) == null) System.setProperty(key, value);
            });
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        LocalServices services = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        services.settings().forEach((key, value) -> System.out.println("-D" + key + "=" + value));
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The underlying server, where a run may add a context of its own. */
    public HttpServer server() {
        return server;
    }

    /** The mod's address settings (system properties) that point it at this server. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("pplmini.profileApiUrl", baseUrl + "/users/profiles/minecraft/");
        settings.put("pplmini.sessionApiUrl", baseUrl + "/session/minecraft/profile/");
        settings.put("pplmini.nameHistoryApiUrl", baseUrl + "/profile/");
        settings.put("pplmini.resourcePackApiUrl", baseUrl + "/resourcepack/latest.json");
        return settings;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only the path is read and any query string is ignored, so ?unsigned=false never adds a
        // signature to the textures property, as it does on the public session service.
        String path = exchange.getRequestURI().getPath();
        JsonObject player;
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "application/json", "{\"error\":\"Method Not Allowed\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/users/profiles/minecraft/")) {
            String name = path.substring("/users/profiles/minecraft/".length());
            player = find("name", name);
            JsonObject answer = new JsonObject();
            if (player == null) {
                answer.addProperty("path", path);
                answer.addProperty("errorMessage", "Couldn't find any profile with name " + name);
            } else {
                answer.add("id", player.get("id"));
                answer.add("name", player.get("name"));
            }
            send(exchange, player == null ? 404 : 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/session/minecraft/profile/")) {
            player = find("id", path.substring("/session/minecraft/profile/".length()).replace("-", ""));
            send(exchange, player == null ? 404 : 200, "application/json", player == null ? new byte[0] : profile(player).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/profile/") && path.endsWith("/names")) {
            player = find("id", path.substring("/profile/".length(), path.length() - "/names".length()).replace("-", ""));
            JsonArray names = new JsonArray();
            if (player != null) {
                for (JsonElement name : player.getAsJsonArray("history")) {
                    JsonObject entry = new JsonObject();
                    entry.add("name", name);
                    names.add(entry);
                }
            }
            send(exchange, player == null ? 404 : 200, "application/json", names.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/resourcepack/latest.json")) {
            JsonObject pack = data.getAsJsonObject("resourcepack");
            JsonObject main = new JsonObject();
            main.add("version", pack.get("version"));
            main.addProperty("url", baseUrl + "/resourcepack/" + packName);
            main.addProperty("checksum", sha256(packZip));
            JsonObject lastModified = new JsonObject();
            lastModified.add("ru", pack.get("date"));
            main.add("lastModified", lastModified);
            JsonObject answer = new JsonObject();
            answer.add("main", main);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/resourcepack/" + packName)) {
            send(exchange, 200, "application/zip", packZip);
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The player whose field (name: any case; id: 32 hex digits) matches, or null. */
    private JsonObject find(String field, String value) {
        for (JsonElement element : data.getAsJsonArray("players")) {
            JsonObject player = element.getAsJsonObject();
            if (player.get(field).getAsString().equalsIgnoreCase(value)) return player;
        }
        return null;
    }

    /** The profile answer: id, name and the "textures" property, Base64 JSON with the skin, its model and the cape. */
    private String profile(JsonObject player) {
        String id = player.get("id").getAsString();
        JsonObject skin = new JsonObject();
        // These texture URLs point at /texture/ on this server, which has no such context unless a
        // run adds one through server(), so they answer 404 where the public texture service
        // returns the image.
        skin.addProperty("url", baseUrl + "/texture/" + sha256((id + "/skin").getBytes(StandardCharsets.UTF_8)));
        if (player.get("model").getAsString().equals("slim")) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("model", "slim");
            skin.add("metadata", metadata);
        }
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        if (player.get("cape").getAsBoolean()) {
            JsonObject cape = new JsonObject();
            cape.addProperty("url", baseUrl + "/texture/" + sha256((id + "/cape").getBytes(StandardCharsets.UTF_8)));
            textures.add("CAPE", cape);
        }
        JsonObject value = new JsonObject();
        value.addProperty("timestamp", System.currentTimeMillis());
        value.addProperty("profileId", id);
        value.add("profileName", player.get("name"));
        value.add("textures", textures);
        JsonObject property = new JsonObject();
        property.addProperty("name", "textures");
        property.addProperty("value", Base64.getEncoder().encodeToString(value.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray properties = new JsonArray();
        properties.add(property);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.add("name", player.get("name"));
        answer.add("properties", properties);
        return answer.toString();
    }

    /** Zips the pack folder shipped beside the data file (inside the stubs jar or in a class folder). */
    private static byte[] zip(String folder) throws Exception {
        URI mcmeta = LocalServices.class.getResource(DIR + folder + "/pack.mcmeta").toURI();
        if (mcmeta.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(mcmeta, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        Path root = Path.of(mcmeta).getParent();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(root)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().toList();
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
