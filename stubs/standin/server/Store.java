// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (not the app's code): the data of the stand-in sites. {@link #data()} is store.json,
 * read afresh at each start and changed by the requests; {@link #record(String)} is a config
 * record of settings.json. Tests
 * that seed or read the data hold the store's lock: {@code synchronized (store) { ... }}.
 */
public final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DASH = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final JsonObject data;
    private final JsonObject settings;
    private final String base;

    /** Own-server bearer tokens and portal tokens: token -> {mobile|agent, expiry}. */
    final Map<String, String[]> tokens = new HashMap<>();
    /** Portal OTP references: reference -> agent code. */
    final Map<String, String> otpReferences = new HashMap<>();
    /** Uploaded backups by file name, generated certificates by file key, portal sessions. */
    final Map<String, byte[]> backups = new HashMap<>();
    final Map<String, byte[]> certificates = new HashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();

    Store(String base) throws IOException {
        this.base = base;
        data = read("store.json", base);
        settings = read("settings.json", base);
    }

    /**
     * The files sit beside this class in stubs/ (-Dstandin.dir=... points elsewhere); "{base}" in
     * them becomes the running stand-in's base URL.
     */
    private static JsonObject read(String name, String base) throws IOException {
        Path file = Paths.get(System.getProperty("standin.dir", "stubs/standin/server"), name);
        String text;
        if (Files.exists(file)) {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream(name)) {
                if (in == null) throw new IOException("stand-in data file not found: " + file.toAbsolutePath());
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
    }

    public JsonObject data() {
        return data;
    }

    public String baseUrl() {
        return base;
    }

    /** A config record ("server" or "portal") as the config store serves it, or null. */
    public JsonObject record(String name) {
        JsonElement record = settings.getAsJsonObject("records").get(name);
        return record == null ? null : record.getAsJsonObject();
    }

    String setting(String record, String key) {
        return settings.getAsJsonObject("records").getAsJsonObject(record).get(key).getAsString();
    }

    String privateKey() {
        return settings.get("rsaPrivateKey").getAsString();
    }

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first object of list {@code name} whose {@code key} equals {@code value}, or null. */
    JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static double num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Issues a token for {@code owner} (a mobile number or an agent code), valid for some minutes. */
    public String issueToken(String owner, int minutes) {
        String token = Crypto.token(16);
        tokens.put(token, new String[]{owner, LocalDateTime.now().plusMinutes(minutes).toString()});
        return token;
    }

    /** The owner (mobile number, or "agent:" + agency code) of a live token, or null. */
    public String tokenOwner(String token) {
        String[] entry = token == null ? null : tokens.get(token.trim());
        if (entry == null || LocalDateTime.now().isAfter(LocalDateTime.parse(entry[1]))) return null;
        return entry[0];
    }

    String tokenExpiry(String token) {
        return tokens.get(token)[1];
    }

    /** Reads yyyy-MM-dd, dd-MM-yyyy or dd/MM/yyyy, with or without a time after it. */
    static LocalDate date(String text) {
        String s = text.trim();
        if (s.length() > 10) s = s.substring(0, 10);
        if (s.length() == 10 && s.charAt(4) == '-') return LocalDate.parse(s, ISO);
        if (s.length() == 10 && s.charAt(2) == '/') return LocalDate.parse(s, SLASH);
        return LocalDate.parse(s, DASH);
    }

    static boolean sameDate(String a, String b) {
        try {
            return date(a).equals(date(b));
        } catch (Exception e) {
            return false;
        }
    }
}
