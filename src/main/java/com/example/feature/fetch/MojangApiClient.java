/*
 * Resolves a player name to display details with two blocking HTTP calls that share one
 * HttpClient. The name lookup yields the undashed id, which is appended to the session URL to
 * fetch the profile. The profile's properties are then scanned for the textures entry, which is
 * base64-decoded and parsed again as JSON to read the skin model and whether a cape is present.
 * Both base URLs can be replaced through system properties, which are read once when the class
 * loads.
 */
package com.example.feature.fetch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Looks a player up in the public profile service: name to UUID, then UUID to profile, whose
 * base64 "textures" property tells the skin model and whether a cape is worn.
 */
@Environment(EnvType.CLIENT)
public class MojangApiClient {
    /**
     * One client for every lookup; java.net.http.HttpClient instances may be shared between
     * threads.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    /**
     * Used as a prefix with the encoded name appended directly, so a replacement value must end
     * with "/".
     */
    private static final String PROFILE_API_URL = System.getProperty("pplmini.profileApiUrl", "https://api.mojang.com/users/profiles/minecraft/");
    private static final String SESSION_API_URL = System.getProperty("pplmini.sessionApiUrl", "https://sessionserver.mojang.com/session/minecraft/profile/");

    /**
     * Returns null when no player has this name. Any other failure (network, unexpected status,
     * malformed answer) throws; FetchCommand reports both the same way.
     */
    public static PlayerInfo fetchPlayerInfo(String nickname) throws IOException, InterruptedException {
        // URLEncoder uses form encoding, which turns spaces into "+"; replacing "+" with "%20"
        // gives path encoding, so "a b" becomes "a%20b".
        JsonObject idObj = get(PROFILE_API_URL + URLEncoder.encode(nickname, StandardCharsets.UTF_8).replace("+", "%20"));
        if (idObj == null) {
            return null;
        }

        // The id arrives without dashes and is placed into the session URL as it is.
        String id = idObj.get("id").getAsString();
        JsonObject profile = get(SESSION_API_URL + id);
        // A profile that is gone by the second call is also reported as no such player.
        if (profile == null) {
            return null;
        }

        boolean isAlex = false;
        boolean hasCape = false;
        if (profile.has("properties")) {
            // Later textures entries overwrite the flags set by earlier ones, so if several
            // appear, the last one decides.
            for (JsonElement element : profile.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (!"textures".equals(property.get("name").getAsString())) {
                    continue;
                }
                // The decoded text is a JSON document whose "textures" object may contain SKIN and
                // CAPE entries.
                String decoded = new String(Base64.getDecoder().decode(property.get("value").getAsString()), StandardCharsets.UTF_8);
                JsonObject textures = JsonParser.parseString(decoded).getAsJsonObject().getAsJsonObject("textures");
                // The model is only given for the slim (Alex) arms; its absence means the classic model.
                JsonObject skin = textures.getAsJsonObject("SKIN");
                if (skin != null && skin.has("metadata")) {
                    JsonElement model = skin.getAsJsonObject("metadata").get("model");
                    isAlex = model != null && "slim".equals(model.getAsString());
                }
                hasCape = textures.has("CAPE");
            }
        }

        // The name and id come from the profile rather than from the input, so they carry the
        // service's spelling and casing.
        return new PlayerInfo(profile.get("name").getAsString(), dashed(profile.get("id").getAsString()), isAlex, hasCape);
    }

    /**
     * The answer's JSON object, or null for 204/404 (the service's "no such profile").
     */
    private static JsonObject get(String url) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(url)).GET().build();
        HttpResponse<String> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() == 204 || response.statusCode() == 404) {
            return null;
        }
        // Any other status, such as 429 or 500, becomes an IOException whose message includes the
        // URL.
        if (response.statusCode() != 200) {
            throw new IOException("Profile service returned status " + response.statusCode() + " for " + url);
        }
        // A body that is not a JSON object makes Gson throw, and that exception passes to the
        // caller.
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    /**
     * The service writes UUIDs as 32 hex digits; the mod shows and copies them in the dashed form.
     */
    private static String dashed(String id) {
        // An id of any other length is returned unchanged.
        if (id.length() != 32) {
            return id;
        }
        // Splits the id 8-4-4-4-12, so 0123456789abcdef0123456789abcdef becomes
        // 01234567-89ab-cdef-0123-456789abcdef.
        return id.substring(0, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-" + id.substring(16, 20) + "-" + id.substring(20);
    }
}
