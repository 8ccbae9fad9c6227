/*
 * Represents one case-insensitive substring search term for item names. parseMultiple splits
 * comma-separated input into trimmed, non-empty terms, so " Diamond , ,gold" becomes the two terms
 * "Diamond" and "gold".
 */
package com.example.feature.itemframesearch;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ItemFrameSearchQuery {

    private final String queryText;

    /**
     * Keeps the whole string, commas included, as a single term; blank input yields an empty term
     * that never matches.
     */
    public static ItemFrameSearchQuery parse(String queryString) {
        if (queryString == null || queryString.trim().isEmpty()) {
            return new ItemFrameSearchQuery("");
        }
        return new ItemFrameSearchQuery(queryString.trim());
    }

    public static List<ItemFrameSearchQuery> parseMultiple(String queryString) {
        List<ItemFrameSearchQuery> queries = new ArrayList<>();
        if (queryString == null || queryString.trim().isEmpty()) {
            return queries;
        }
        String[] parts = queryString.split(",");
        for (String part : parts) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                queries.add(new ItemFrameSearchQuery(trimmed));
            }
        }
        return queries;
    }

    private ItemFrameSearchQuery(String queryText) {
        this.queryText = queryText != null ? queryText : "";
    }

    public boolean matches(String itemName) {
        if (itemName == null || queryText.isEmpty()) {
            return false;
        }
        // Both sides are lower-cased with the default locale, so "sword" matches "Diamond Sword".
        return itemName.toLowerCase().contains(queryText.toLowerCase());
    }

    public String getQueryText() {
        return queryText;
    }

    @Override
    public String toString() {
        return queryText;
    }
}
