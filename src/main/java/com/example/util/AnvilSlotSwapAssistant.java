package com.example.util;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1713;
import net.minecraft.class_310;

/**
 * Помощник для обмена предметов между двумя слотами наковальни.
 * Все перемещения выполняются обычными кликами (PICKUP) с задержкой между ними:
 * 1. Клик по первому слоту (взять предмет)
 * 2. Клик по второму слоту (обмен)
 * 3. Клик обратно по первому слоту (положить предмет)
 */
@Environment(EnvType.CLIENT)
public class AnvilSlotSwapAssistant {

    /**
     * Static shared state, so only one swap sequence exists at a time.
     */
    private static final Queue<SlotClickTask> clickQueue = new ArrayDeque<>();
    /**
     * Ticks left to wait before the next queued click may fire.
     */
    private static int clickDelayTicks = 0; // Задержка между кликами

    /**
     * Задача для выполнения клика по слоту.
     */
    @Environment(EnvType.CLIENT)
    private static class SlotClickTask {
        final int syncId;
        final int slotId;
        final class_1713 actionType;

        SlotClickTask(int syncId, int slotId, class_1713 actionType) {
            this.syncId = syncId;
            this.slotId = slotId;
            this.actionType = actionType;
        }
    }

    /**
     * Обрабатывает очередь кликов через задержки между тиками.
     * Вызывается на каждом клиентском тике.
     */
    public static void processClickQueue() {
        // After each click the delay is set to 2, so clicks fire every third call. If the first
        // fires on call 0, the others fire on calls 3 and 6.
        if (clickDelayTicks > 0) {
            clickDelayTicks--;
            return;
        }

        if (!clickQueue.isEmpty()) {
            SlotClickTask task = clickQueue.poll();
            class_310 client = class_310.method_1551();
            // If the client parts are missing, the task is still consumed and the delay still set.
            // The sequence then continues without that click.
            if (client != null && client.field_1761 != null && client.field_1724 != null) {
                client.field_1761.method_2906(task.syncId, task.slotId, 0, task.actionType, client.field_1724);
            }
            clickDelayTicks = 2; // Небольшая задержка между кликами
        }
    }

    /**
     * Ставит в очередь клики для обмена предметов между слотами 0 и 1.
     */
    public static void queueSwapClicks(int syncId, boolean slot0HasItem, boolean slot1HasItem) {
        // A new request discards any unfinished sequence. With the delay zeroed, its first click
        // can fire on the next processClickQueue call.
        clickQueue.clear();
        clickDelayTicks = 0;

        // When both slots are empty, nothing is queued.
        if (slot0HasItem && slot1HasItem) {
            // Оба слота заняты - выполняем обмен через курсор
            // Берём первый предмет
            clickQueue.offer(new SlotClickTask(syncId, 0, class_1713.field_7790));
            // Обмениваем со вторым предметом
            clickQueue.offer(new SlotClickTask(syncId, 1, class_1713.field_7790));
            // Кладём второй предмет в первый слот
            clickQueue.offer(new SlotClickTask(syncId, 0, class_1713.field_7790));
        } else if (slot0HasItem || slot1HasItem) {
            // Только один слот содержит предмет
            int sourceSlot = slot0HasItem ? 0 : 1;
            // Two clicks: pick up from the source slot, then put down in the other slot.
            int targetSlot = slot0HasItem ? 1 : 0;
            
            // Переносим из источника в цель
            clickQueue.offer(new SlotClickTask(syncId, sourceSlot, class_1713.field_7790));
            clickQueue.offer(new SlotClickTask(syncId, targetSlot, class_1713.field_7790));
        }
    }

}
