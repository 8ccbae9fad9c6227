/*
 * Re-sends the selected slot through the accessor's invokeSyncSelectedSlot whenever
 * checkAndSyncSlot sees method_67532() change, at most once per tick. The sent flag blocks further
 * sends until onClientTickEnd clears it, and lastSlot holds the last slot index handled. reset
 * restores both values. Each entry point returns early when the config option is off, when
 * field_1724 or field_1761 is null, or when method_56992() is true.
 */
package com.example.feature.phantomitems;

import com.example.config.PplMiniConfig;
import com.example.mixin.client.ClientPlayerInteractionManagerAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class PhantomItemsFixManager {
    /**
     * Starting at -1 means any slot index from 0 upward counts as a change on the first check
     * after a reset.
     */
    private static int lastSlot = -1;
    private static boolean sent = false;

    public static void onClientTickEnd(@NotNull class_310 client) {
        sent = false;
    }

    public static void syncItemState(@NotNull class_310 client, int slot) {
        if (!PplMiniConfig.phantomItemsFixEnabled()) {
            return;
        }

        if (client.field_1724 == null || client.field_1761 == null) {
            return;
        }

        if (client.field_1724.method_56992()) {
            return;
        }

        if (sent) {
            return;
        }

        client.field_1724.method_31548().method_61496(slot);
        // lastSlot is recorded before the send is attempted. sent only becomes true when the
        // instanceof check on field_1761 succeeds, so a failed check leaves later calls in the
        // same tick free to try again.
        lastSlot = slot;

        if (client.field_1761 instanceof ClientPlayerInteractionManagerAccessor accessor) {
            accessor.invokeSyncSelectedSlot();
            sent = true;
        }
    }

    public static void checkAndSyncSlot(@NotNull class_310 client) {
        if (!PplMiniConfig.phantomItemsFixEnabled()) {
            return;
        }

        if (client.field_1724 == null || client.field_1761 == null) {
            return;
        }

        if (client.field_1724.method_56992()) {
            return;
        }

        int currentSlot = client.field_1724.method_31548().method_67532();

        if (currentSlot != lastSlot) {
            lastSlot = currentSlot;
            syncItemState(client, currentSlot);
        }
    }

    public static void reset() {
        lastSlot = -1;
        sent = false;
    }
}
