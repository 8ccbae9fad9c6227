/*
 * Fetches a player's previous names as a list of strings from an HTTP JSON endpoint, for
 * FetchCommand. The base URL comes from the pplmini.nameHistoryApiUrl system property, falling
 * back to a built-in default, and is read once at class load. fetchNameHistory blocks on the
 * shared HttpClient, so it suits a background task. It catches every Exception and returns
 * whatever names were collected, which may be empty.
 */
package com.example.feature.fetch;

import com.example.PplMini;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class NameMcApiClient {
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();
    private static final String NAMEMC_API_URL = System.getProperty("pplmini.nameHistoryApiUrl", "https://api.namemc.com/profile/");
    
    public static List<String> fetchNameHistory(String uuid) {
        List<String> history = new ArrayList<>();
        
        try {
            // Dashes are stripped, so dashed and undashed forms of the same UUID produce the same
            // request URL. A null uuid throws here and is caught below, giving an empty list.
            String cleanUuid = uuid.replace("-", "");
            
            // The base URL is concatenated directly, so an overriding property value must end with
            // a slash.
            String url = NAMEMC_API_URL + cleanUuid + "/names";
            
            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .GET()
                .build();
            
            // send is synchronous and blocks the calling thread until the response body arrives as
            // a string.
            HttpResponse<String> response = HTTP_CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
            
            // Any status other than 200 is logged at debug level only and yields an empty list.
            if (response.statusCode() == 200) {
                String body = response.body();
                if (body != null && !body.trim().isEmpty()) {
                    try {
                        JsonElement jsonElement = JsonParser.parseString(body);
                        // A JSON body that is not an array is ignored without logging and yields
                        // an empty list.
                        if (jsonElement.isJsonArray()) {
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            // Entries may be objects with a "name" field or plain strings
                            for (JsonElement element : jsonArray) {
                                // Objects without "name", nulls and nested arrays are skipped. A
                                // "name" that is not a primitive makes getAsString throw, and
                                // names added before that point are kept.
                                if (element.isJsonObject()) {
                                    JsonObject nameObj = element.getAsJsonObject();
                                    if (nameObj.has("name")) {
                                        history.add(nameObj.get("name").getAsString());
                                    }
                                } else if (element.isJsonPrimitive()) {
                                    history.add(element.getAsString());
                                }
                            }
                        }
                    } catch (Exception e) {
                        PplMini.LOGGER.warn("Failed to parse NameMC response", e);
                    }
                }
            } else {
                PplMini.LOGGER.debug("NameMC API returned status code: " + response.statusCode() + " for UUID: " + uuid);
            }
        } catch (Exception e) {
            PplMini.LOGGER.warn("Failed to fetch name history from NameMC for UUID: " + uuid, e);
        }
        
        return history;
    }
}
