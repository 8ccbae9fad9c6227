package com.example.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;

import org.jetbrains.annotations.NotNull;

/**
 * Вспомогательный класс для подсчета предметов в инвентаре игрока и в открытых контейнерах.
 */
@Environment(EnvType.CLIENT)
public class ItemCountHelper {
    /**
     * The last 36 slots of a handler are taken as the player's own, and every slot before them
     * counts as the container. For example, 63 slots leave indices 0 to 26 as container slots.
     */
    private static final int PLAYER_INVENTORY_SLOTS = 36;

    /**
     * Подсчитывает только предметы в инвентаре игрока (не в открытых контейнерах).
     * Используется для отображения общего количества в инвентаре.
     *
     * @param player игрок
     * @param itemToCount предмет, количество которого нужно посчитать
     * @return общее количество предметов в инвентаре
     */
    public static int getTotalItemCount(@NotNull class_1657 player, @NotNull class_1799 itemToCount) {
        // An empty stack to count always yields 0.
        if (itemToCount.method_7960()) {
            return 0;
        }

        // Подсчитываем ТОЛЬКО предметы в инвентаре игрока
        class_1661 inventory = player.method_31548();
        int totalCount = 0;

        // Подсчитываем предметы во всех слотах инвентаря игрока
        for (int i = 0; i < inventory.method_5439(); i++) {
            // Iterates every index reported by method_5439, not just PLAYER_INVENTORY_SLOTS.
            class_1799 stack = inventory.method_5438(i);
            // method_7984 decides whether two stacks match, and the counts of matching stacks are
            // summed.
            if (!stack.method_7960() && class_1799.method_7984(itemToCount, stack)) {
                totalCount += stack.method_7947();
            }
        }

        return totalCount;
    }

    /**
     * Подсчитывает только предметы в инвентаре игрока (не в открытых контейнерах).
     *
     * @param player игрок
     * @param itemToCount предмет, количество которого нужно посчитать
     * @return общее количество предметов в инвентаре
     */
    public static int getInventoryItemCount(@NotNull class_1657 player, @NotNull class_1799 itemToCount) {
        // Identical to getTotalItemCount.
        return getTotalItemCount(player, itemToCount);
    }

    /**
     * Подсчитывает предметы в открытом контейнере ("Over" количество).
     *
     * @param itemToCount предмет, количество которого нужно посчитать
     * @return общее количество предметов в контейнере
     */
    public static int getContainerItemCount(@NotNull class_1799 itemToCount) {
        if (itemToCount.method_7960()) {
            return 0;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1755 == null) {
            // No client or no open screen means a count of 0.
            return 0;
        }

        // Подсчитываем предметы в открытом контейнере ("Over" количество)
        // The player's own inventory screens hold crafting, armor and offhand slots, not a container.
        if (client.field_1755 instanceof class_465<?> && !(client.field_1755 instanceof class_490)
                && !(client.field_1755 instanceof class_481)) {
            class_465<?> handledScreen = (class_465<?>) client.field_1755;
            class_1703 screenHandler = handledScreen.method_17577();

            if (screenHandler == null) {
                return 0;
            }

            var slots = screenHandler.field_7761;
            // A handler with 36 slots or fewer is treated as having no container part.
            if (slots == null || slots.size() <= PLAYER_INVENTORY_SLOTS) {
                return 0;
            }

            int containerSlotCount = slots.size() - PLAYER_INVENTORY_SLOTS;
            int totalCount = 0;

            // Подсчитываем предметы в слотах контейнера (без слотов инвентаря игрока)
            for (int i = 0; i < containerSlotCount; i++) {
                class_1735 slot = slots.get(i);
                // Slots failing method_7681 are skipped.
                if (slot != null && slot.method_7681()) {
                    class_1799 stack = slot.method_7677();
                    if (!stack.method_7960() && class_1799.method_7984(itemToCount, stack)) {
                        totalCount += stack.method_7947();
                    }
                }
            }

            return totalCount;
        }

        // Screens that are not class_465, and the player's own inventory screens, always yield 0.
        return 0;
    }

    /**
     * Подсчитывает общее количество предметов игнорируя NBT (более свободное сравнение).
     *
     * @param player игрок
     * @param itemToCount предмет, количество которого нужно посчитать
     * @return общее количество предметов
     */
    public static int getTotalItemCountIgnoreNbt(@NotNull class_1657 player, @NotNull class_1799 itemToCount) {
        if (itemToCount.method_7960()) {
            return 0;
        }

        class_1661 inventory = player.method_31548();
        int totalCount = 0;

        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            // Compares only the method_7909 results by reference, so anything else on the stack is
            // ignored.
            if (!stack.method_7960() && stack.method_7909() == itemToCount.method_7909()) {
                totalCount += stack.method_7947();
            }
        }

        return totalCount;
    }
}
