package com.example.feature.alwayswithme;

import com.example.config.PplMiniConfig;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Keeps chosen items in chosen hotbar slots. Each mapping is "<item id>=<hotbar slot 1-9>", for
 * example "minecraft:totem_of_undying=9" or "ender_pearl=8" (the namespace defaults to minecraft);
 * entries in another form are skipped, and of two entries for one slot the first counts. When a
 * mapped slot does not hold its item and the item is elsewhere in the inventory, the two stacks
 * are swapped with plain pickup clicks, as the player would do it. This runs only while no screen
 * is open, at most one swap per {@link #COOLDOWN_TICKS} ticks.
 */
@Environment(EnvType.CLIENT)
public class AlwaysWithMeManager {
    private static final AlwaysWithMeManager INSTANCE = new AlwaysWithMeManager();
    private static final int COOLDOWN_TICKS = 10;
    /** In the player's screen handler the hotbar slots 0-8 are slots 36-44; main slots keep their index. */
    private static final int HOTBAR_HANDLER_OFFSET = 36;

    private int cooldown = 0;

    private AlwaysWithMeManager() {
    }

    public static AlwaysWithMeManager getInstance() {
        return INSTANCE;
    }

    public void tick(class_310 client) {
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        class_746 player = client.field_1724;
        if (!PplMiniConfig.alwaysWithMeEnabled() || player == null || client.field_1761 == null
                || client.field_1755 != null || !player.method_5805()
                || player.field_7512 != player.field_7498
                || !player.field_7498.method_34255().method_7960()) {
            return;
        }

        Map<Integer, class_2960> mappings = parseMappings(PplMiniConfig.alwaysWithMeMappings());
        class_1661 inventory = player.method_31548();
        for (Map.Entry<Integer, class_2960> mapping : mappings.entrySet()) {
            int target = mapping.getKey();
            class_2960 item = mapping.getValue();
            if (holds(inventory, target, item)) {
                continue;
            }
            for (int slot = 0; slot < 36; slot++) {
                // A hotbar slot already holding its own mapped item is never taken from.
                if (slot == target || !holds(inventory, slot, item) || holds(inventory, slot, mappings.get(slot))) {
                    continue;
                }
                swap(client, player, handlerSlot(slot), handlerSlot(target));
                cooldown = COOLDOWN_TICKS;
                return;
            }
        }
    }

    private static void swap(class_310 client, class_746 player, int from, int to) {
        int syncId = player.field_7498.field_7763;
        client.field_1761.method_2906(syncId, from, 0, class_1713.field_7790, player);
        client.field_1761.method_2906(syncId, to, 0, class_1713.field_7790, player);
        // The stack that was in the hotbar slot goes back where the item came from.
        if (!player.field_7498.method_34255().method_7960()) {
            client.field_1761.method_2906(syncId, from, 0, class_1713.field_7790, player);
        }
    }

    private static int handlerSlot(int inventorySlot) {
        return inventorySlot < 9 ? HOTBAR_HANDLER_OFFSET + inventorySlot : inventorySlot;
    }

    private static boolean holds(class_1661 inventory, int slot, class_2960 item) {
        class_1799 stack = inventory.method_5438(slot);
        return item != null && !stack.method_7960() && item.equals(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    /** Inventory hotbar index (0-8) to item id, in list order. */
    private static Map<Integer, class_2960> parseMappings(List<String> entries) {
        Map<Integer, class_2960> mappings = new LinkedHashMap<>();
        if (entries == null) {
            return mappings;
        }
        for (String entry : entries) {
            int split = entry == null ? -1 : entry.lastIndexOf('=');
            if (split < 0) {
                continue;
            }
            class_2960 item = class_2960.method_12829(entry.substring(0, split).trim().toLowerCase(Locale.ROOT));
            try {
                int slot = Integer.parseInt(entry.substring(split + 1).trim());
                if (item != null && slot >= 1 && slot <= 9) {
                    mappings.putIfAbsent(slot - 1, item);
                }
            } catch (NumberFormatException ignored) {
                // Not a slot number: the entry is skipped.
            }
        }
        return mappings;
    }
}
