/*
 * Holds one shared list of matched class_2625 block entities and the queries that produced it.
 * searchSigns fills the list by scanning loaded chunks around field_1724. removeNearbyHighlights
 * prunes entries as the player walks up to them, and clearResults empties both lists. Callers get
 * copies through the getters, so the stored lists change only through these methods.
 */
package com.example.feature.signsearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2818;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SignSearchManager {

    private static final SignSearchManager INSTANCE = new SignSearchManager();
    private static final double AUTO_REMOVE_DISTANCE = 2.0;
    /**
     * Auto-removal uses horizontal distance, and this squared form, 4.0, avoids a square root per
     * entry.
     */
    private static final double AUTO_REMOVE_DISTANCE_SQ = AUTO_REMOVE_DISTANCE * AUTO_REMOVE_DISTANCE;

    private final List<class_2625> foundSigns = new ArrayList<>();
    private final List<SignSearchQuery> activeQueries = new ArrayList<>();
    private final class_310 client = class_310.method_1551();

    private SignSearchManager() {}

    public static SignSearchManager getInstance() { return INSTANCE; }

    /**
     * Ищет таблички по списку запросов (OR логика - табличка проходит, если соответствует хотя бы одному запросу)
     */
    public void searchSigns(List<SignSearchQuery> queries, int searchRadius) {
        foundSigns.clear();
        activeQueries.clear();
        // The queries are stored before the world check, so getActiveQueries reflects the last
        // call even when no scan happens.
        if (queries != null) activeQueries.addAll(queries);
        if (client.field_1724 == null || client.field_1687 == null || queries.isEmpty()) return;

        class_243 playerPos = client.field_1724.method_19538();
        double radiusSq = searchRadius * searchRadius;
        int viewDistance = client.field_1690.method_38521();
        // Chunk radius around the player's chunk. With view distance 10 the radius is 13, giving a
        // 27 by 27 square of 729 chunk positions; a view distance below 2 still scans 5 either
        // side.
        int radius = Math.max(2, viewDistance) + 3;
        int centerChunkX = client.field_1724.method_31476().field_9181;
        int centerChunkZ = client.field_1724.method_31476().field_9180;

        for (int chunkX = centerChunkX - radius; chunkX <= centerChunkX + radius; chunkX++) {
            for (int chunkZ = centerChunkZ - radius; chunkZ <= centerChunkZ + radius; chunkZ++) {
                // Only positions that pass method_8393 are fetched, so the rest of the square is
                // skipped.
                if (client.field_1687.method_8393(chunkX, chunkZ)) {
                    class_2818 chunk = client.field_1687.method_8497(chunkX, chunkZ);
                    if (chunk != null) {
                        for (class_2586 blockEntity : chunk.method_12214().values()) {
                            if (blockEntity instanceof class_2625 sign) {
                                class_243 signPos = class_243.method_24953(sign.method_11016());
                                double distanceSq = playerPos.method_1025(signPos);
                                if (distanceSq <= radiusSq) {
                                    // The text is lowercased here, and SignSearchQuery.matches
                                    // lowercases only its own parts; together these make the match
                                    // case-insensitive.
                                    String signText = SignTextHelper.getSignText(sign, false);
                                    // Ищем, если табличка соответствует хотя бы одному запросу (OR логика)
                                    for (SignSearchQuery query : queries) {
                                        if (query.matches(signText)) {
                                            foundSigns.add(sign);
                                            break; // Достаточно одного совпадения
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void removeNearbyHighlights() {
        if (client.field_1724 == null || foundSigns.isEmpty()) return;
        class_243 playerPos = client.field_1724.method_19538();
        // An explicit iterator allows removal during the walk without a
        // ConcurrentModificationException.
        Iterator<class_2625> iterator = foundSigns.iterator();
        while (iterator.hasNext()) {
            class_2625 sign = iterator.next();
            class_2338 signPos = sign.method_11016();
            // Distance is measured to the block centre in X and Z, ignoring Y. For example, a
            // player at x 10.5, z 12.0 and an entry at block 10, 10 give dx 0 and dz 1.5, so
            // distanceSq is 2.25, within 4.0, and the entry is removed.
            double dx = playerPos.field_1352 - (signPos.method_10263() + 0.5);
            double dz = playerPos.field_1350 - (signPos.method_10260() + 0.5);
            double distanceSq = dx * dx + dz * dz;
            if (distanceSq <= AUTO_REMOVE_DISTANCE_SQ) {
                iterator.remove();
            }
        }
    }

    public void clearResults() {
        foundSigns.clear();
        activeQueries.clear();
    }

    /**
     * The getters return copies, so callers can change the returned list without touching the
     * stored results.
     */
    public List<class_2625> getFoundSigns() { return new ArrayList<>(foundSigns); }
    public boolean hasResults() { return !foundSigns.isEmpty(); }
    public List<SignSearchQuery> getActiveQueries() { return new ArrayList<>(activeQueries); }
}
