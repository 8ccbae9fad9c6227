/*
 * Holds the client's item frame search state in one shared instance: the frames that matched the
 * last search and the queries used for it. searchItemFrames rebuilds both lists from the client
 * world's entities within a radius of the player. removeNearbyHighlights then drops frames once
 * the player is within two blocks horizontally, and clearResults empties both lists. Getters
 * return copies, so callers cannot change the stored lists.
 */
package com.example.feature.itemframesearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ItemFrameSearchManager {
    private static final ItemFrameSearchManager INSTANCE = new ItemFrameSearchManager();
    /**
     * Two blocks of horizontal distance, stored squared (4.0) so the comparison needs no square
     * root.
     */
    private static final double AUTO_REMOVE_DISTANCE = 2.0;
    private static final double AUTO_REMOVE_DISTANCE_SQ = AUTO_REMOVE_DISTANCE * AUTO_REMOVE_DISTANCE;

    /**
     * Holds entity references captured at search time; they are not re-checked, so a frame whose
     * item later changes stays listed until removed or cleared.
     */
    private final List<class_1533> foundItemFrames;
    private final List<ItemFrameSearchQuery> activeQueries;
    private final class_310 client;

    private ItemFrameSearchManager() {
        this.foundItemFrames = new ArrayList<>();
        this.activeQueries = new ArrayList<>();
        this.client = class_310.method_1551();
    }

    public static ItemFrameSearchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queries are recorded before the early return, so getActiveQueries can be non-empty while no
     * frames were found, for example when there is no world.
     */
    public void searchItemFrames(List<ItemFrameSearchQuery> queries, int searchRadius) {
        foundItemFrames.clear();
        activeQueries.clear();

        if (queries != null) {
            activeQueries.addAll(queries);
        }

        if (client.field_1724 == null || client.field_1687 == null || queries == null || queries.isEmpty()) {
            return;
        }

        class_243 playerPos = client.field_1724.method_19538();
        // Squared once so each frame needs only a squared-distance comparison; a radius of 128
        // gives 16384.
        double radiusSq = searchRadius * searchRadius;

        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof class_1533) {
                class_1533 itemFrameEntity = (class_1533) entity;
                class_1799 frameItem = itemFrameEntity.method_6940();

                // Empty frames are skipped, since there is no name to match.
                if (!frameItem.method_7960()) {
                    // Matching runs on the item's name text as a plain string, so any query term
                    // can hit any part of it.
                    class_2561 itemNameText = frameItem.method_7964();
                    String itemName = itemNameText.getString();

                    class_243 itemFramePos = itemFrameEntity.method_19538();
                    // The search uses full 3D distance, while removeNearbyHighlights ignores
                    // height.
                    double distanceSq = playerPos.method_1025(itemFramePos);

                    if (distanceSq <= radiusSq) {
                        for (ItemFrameSearchQuery query : queries) {
                            if (query.matches(itemName)) {
                                foundItemFrames.add(itemFrameEntity);
                                // Breaking after the first matching term adds each frame at most
                                // once, even when several terms match it.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void removeNearbyHighlights() {
        if (client.field_1724 == null || foundItemFrames.isEmpty()) {
            return;
        }

        class_243 playerPos = client.field_1724.method_19538();

        // The iterator's remove is used so entries can be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<class_1533> iterator = foundItemFrames.iterator();
        while (iterator.hasNext()) {
            class_1533 itemFrame = iterator.next();
            class_243 itemFramePos = itemFrame.method_19538();

            // Only X and Z count: a frame offset by dx=1, dz=1 and 10 blocks up gives 2, within 4,
            // and is removed.
            double dx = playerPos.field_1352 - itemFramePos.field_1352;
            double dz = playerPos.field_1350 - itemFramePos.field_1350;
            double distanceSq = dx * dx + dz * dz;

            if (distanceSq <= AUTO_REMOVE_DISTANCE_SQ) {
                iterator.remove();
            }
        }
    }

    public void clearResults() {
        foundItemFrames.clear();
        activeQueries.clear();
    }

    public List<class_1533> getFoundItemFrames() {
        return new ArrayList<>(foundItemFrames);
    }

    public boolean hasResults() {
        return !foundItemFrames.isEmpty();
    }

    public List<ItemFrameSearchQuery> getActiveQueries() {
        return new ArrayList<>(activeQueries);
    }
}
