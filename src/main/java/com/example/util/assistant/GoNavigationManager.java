package com.example.util.assistant;

import com.example.PplMini;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1259;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2629;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_345;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Менеджер для управления навигацией к точке
 * Использует bossbar для отображения статуса навигации
 */
@Environment(EnvType.CLIENT)
public class GoNavigationManager {
    private static final GoNavigationManager INSTANCE = new GoNavigationManager();

    /**
     * A new id is generated on each launch. Every add, update and remove below refers to this
     * single bar.
     */
    private static final UUID NAVIGATION_UUID = UUID.randomUUID();
    /**
     * Arrival needs the player to be in the target dimension and within 2 blocks, measured in
     * straight-line 3D distance including Y.
     */
    private static final double ARRIVAL_THRESHOLD = 2.0; // блоков - расстояние для считания, что пришли
    private static final long ARRIVAL_DISPLAY_TIME_MS = 3000L; // 3 секунды

    private class_5321<class_1937> targetDimension = null;
    private class_2338 targetPos = null;
    private String pointName = null; // Название точки
    private long arrivalTime = 0L; // Время прибытия в мс
    private boolean hasArrived = false; // Флаг прибытия
    private boolean addedBossBar = false;

    // Кэширование для оптимизации обновления текста
    private static final int TEXT_UPDATE_INTERVAL_TICKS = 10; // обновлять текст каждые 10 тиков
    private int tickCounter = 0;
    private class_2561 cachedText = null;
    private double lastDistance = -1.0;
    private boolean lastDimensionCheck = false;

    private GoNavigationManager() {
    }

    public static GoNavigationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Устанавливает цель навигации
     *
     * @param dimension   ID измерения (например, "minecraft:overworld")
     * @param x           Координата X
     * @param y           Координата Y
     * @param z           Координата Z
     * @param pointName   Название точки (может быть null)
     */
    public void setTarget(@NotNull String dimension, double x, double y, double z, @Nullable String pointName) {
        try {
            // If parsing throws, no field has been assigned yet, so the previous target stays
            // active. The exception is only logged.
            class_2960 dimensionId = class_2960.method_60654(dimension);
            this.targetDimension = class_5321.method_29179(class_7924.field_41223, dimensionId);
            this.targetPos = class_2338.method_49637(x, y, z);
            // A blank or whitespace-only name is stored as null, so the text without a name is
            // used.
            this.pointName = (pointName != null && !pointName.trim().isEmpty()) ? pointName.trim() : null;
            this.hasArrived = false;
            this.arrivalTime = 0L;
            this.cachedText = null;
            this.lastDistance = -1.0;
            this.lastDimensionCheck = false;
            // Resetting to 0 makes the next update refresh the text, because 0 % 10 == 0.
            this.tickCounter = 0;
            PplMini.LOGGER.info("Navigation target set: {} at ({}, {}, {}) with name: {}",
                    dimension, x, y, z, pointName);
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to set navigation target: {}", dimension, e);
        }
    }

    /**
     * Очищает цель навигации
     */
    public void clearTarget() {
        this.targetDimension = null;
        this.targetPos = null;
        this.pointName = null;
        this.hasArrived = false;
        this.arrivalTime = 0L;
        this.cachedText = null;
        this.lastDistance = -1.0;
        this.lastDimensionCheck = false;
        this.tickCounter = 0;
        PplMini.LOGGER.info("Navigation target cleared");
    }

    /**
     * Обновляет состояние навигации
     * Вызывается каждый тик
     */
    public void update(@NotNull class_310 client) {
        // clearTarget does not remove the bar itself. It disappears here on the next update after
        // the target is cleared.
        if (client.field_1724 == null || targetDimension == null || targetPos == null) {
            // Если навигация не активна, убираем bossbar
            if (addedBossBar) {
                client.field_1705.method_1740().method_1795(
                        class_2629.method_34090(NAVIGATION_UUID)
                );
                addedBossBar = false;
            }
            cachedText = null;
            lastDistance = -1.0;
            lastDimensionCheck = false;
            tickCounter = 0;
            return;
        }

        // Расстояние от игрока до цели
        class_2338 playerPos = client.field_1724.method_24515();
        // Distance uses whole block positions. For example, a player at (0,64,0) and a target at
        // (3,64,4) are 5.0 apart.
        double distance = Math.sqrt(
                Math.pow(playerPos.method_10263() - targetPos.method_10263(), 2) +
                        Math.pow(playerPos.method_10264() - targetPos.method_10264(), 2) +
                        Math.pow(playerPos.method_10260() - targetPos.method_10260(), 2)
        );

        // Получаем текущее измерение одним вызовом - используем в нескольких проверках
        class_5321<class_1937> currentDimension = client.field_1724.method_37908().method_27983();
        boolean isInCorrectDimension = currentDimension.equals(targetDimension);

        // Проверяем, пришли ли мы к цели
        if (isInCorrectDimension && distance <= ARRIVAL_THRESHOLD && !hasArrived) {
            // This is a latch. The 3-second timer starts once and is not restarted by moving away
            // again.
            hasArrived = true;
            arrivalTime = System.currentTimeMillis();
            cachedText = null; // Сбрасываем кэш
            PplMini.LOGGER.info("Arrived at destination");
        }

        // Если пришли и прошло 3 секунды, убираем навигацию
        if (hasArrived) {
            long timeSinceArrival = System.currentTimeMillis() - arrivalTime;
            if (timeSinceArrival >= ARRIVAL_DISPLAY_TIME_MS) {
                // Once the arrival message has shown for 3000 ms, the target is cleared. The bar
                // is removed by the inactive branch on the following update.
                clearTarget();
                return;
            }

            // Показываем сообщение о прибытии
            class_2561 arrivedText = class_2561.method_43471("bossbar.pplmini.go.arrived");
            if (pointName != null && !pointName.isEmpty()) {
                arrivedText = class_2561.method_43469(
                        "bossbar.pplmini.go.arrived_with_name",
                        pointName
                );
            }

            class_345 bossBar = new class_345(
                    NAVIGATION_UUID,
                    arrivedText,
                    1.0f,
                    class_1259.class_1260.field_5785,
                    class_1259.class_1261.field_5795,
                    false,
                    false,
                    true
            );

            // Добавляем или обновляем bossbar (всегда обновляем полностью)
            addOrUpdateBossBar(client, bossBar, true);
            return;
        }

        // Оптимизация: обновляем текст только через интервал или при значительных изменениях
        // Refresh text when distance changed by more than this many blocks
        double DISTANCE_THRESHOLD_BLOCKS = 1.0;
        // The text is refreshed every 10 ticks, when the distance has moved more than 1 block
        // since the last refresh, or when the dimension match changes. lastDistance of -1.0 after
        // a reset forces a refresh for any positive distance.
        boolean shouldUpdateText = tickCounter % TEXT_UPDATE_INTERVAL_TICKS == 0 ||
                                   Math.abs(distance - lastDistance) > DISTANCE_THRESHOLD_BLOCKS ||
                                   isInCorrectDimension != lastDimensionCheck;

        if (shouldUpdateText) {
            // Between refreshes the cached text is reused, so the shown distance can lag by up to
            // 10 ticks or 1 block.
            cachedText = null; // Сбрасываем кэш, будет пересоздан в getBossBar
            lastDistance = distance;
            lastDimensionCheck = isInCorrectDimension;
        }
        // The counter is incremented after the check, so refreshes fall on counts 0, 10, 20 and so
        // on.
        tickCounter++;

        // Создаем bossbar с актуальными данными
        class_345 bossBar = getBossBar(client, isInCorrectDimension, distance);

        if (bossBar == null) {
            if (addedBossBar) {
                client.field_1705.method_1740().method_1795(
                        class_2629.method_34090(NAVIGATION_UUID)
                );
                addedBossBar = false;
            }
            return;
        }

        // Добавляем или обновляем bossbar (обновляем text только при необходимости)
        addOrUpdateBossBar(client, bossBar, shouldUpdateText);
    }

    @Nullable
    private class_345 getBossBar(@NotNull class_310 client, boolean isInCorrectDimension, double distance) {
        class_2561 text;
        float progress = 1.0f;
        class_1259.class_1260 color = class_1259.class_1260.field_5780;

        // Формируем текст для bossbar (закэшированный) - используем локализацию
        if (!isInCorrectDimension) {
            // Другое измерение - показываем что нужно переключиться
            if (cachedText == null) {
                // The dimension name is resolved only when the cache has been reset, not on every
                // tick.
                String dimensionName = getDimensionDisplayName(targetDimension.method_29177().toString());
                cachedText = class_2561.method_43469(
                        "bossbar.pplmini.go.switch_dimension",
                        dimensionName
                );
            }
            text = cachedText;
            color = class_1259.class_1260.field_5782;
            progress = 1.0f; // Полная полоса когда нужно переключить измерение
        } else {
            // То же измерение - показываем расстояние (округляем до целого)
            if (cachedText == null) {
                int distanceInt = (int) Math.round(distance);
                if (pointName != null && !pointName.isEmpty()) {
                    cachedText = class_2561.method_43469(
                                    "bossbar.pplmini.go.name_and_distance",
                                    pointName,
                                    distanceInt
                    );
                } else {
                    cachedText = class_2561.method_43469(
                            "bossbar.pplmini.go.distance",
                            distanceInt
                    );
                }
            }
            text = cachedText;
            color = class_1259.class_1260.field_5780;

            // Визуально определяем когда цель поблизости
            double maxDistance = 1000.0;
            // Progress is recomputed every tick even when the text is cached. It is distance /
            // 1000, clamped to 0..1. For example, 250 blocks gives 0.25, and anything beyond 1000
            // gives a full bar.
            if (distance > maxDistance) {
                progress = 1.0f; // Полная полоса если далеко
            } else {
                // Чем ближе, тем полоса короче
                progress = (float) (distance / maxDistance);
                progress = Math.max(0.0f, Math.min(1.0f, progress));
            }
        }

        return new class_345(
                NAVIGATION_UUID,
                text,
                progress,
                color,
                class_1259.class_1261.field_5795,
                false,
                false,
                true
        );
    }

    /**
     * Получает локализованное название измерения
     * Для нестандартных измерений использует ID измерения
     */
    @NotNull
    private String getDimensionDisplayName(@NotNull String dimensionId) {
        // Для стандартных измерений Minecraft используем переводные ключи
        return switch (dimensionId) {
            case "minecraft:overworld" ->
                    class_2561.method_43471("dimension.pplmini.overworld").getString();
            case "minecraft:the_nether" ->
                    class_2561.method_43471("dimension.pplmini.nether").getString();
            case "minecraft:the_end" ->
                    class_2561.method_43471("dimension.pplmini.end").getString();
            // Dimensions other than the three vanilla ones are shown by their raw id string.
            default -> dimensionId; // Для кастомных измерений используем ID
        };
    }

    /**
     * Добавляет или обновляет bossbar
     *
     * @param client        Клиент Minecraft
     * @param bossBar       BossBar для добавления/обновления
     * @param forceTextUpdate Дополнительно отправить пакет обновления при изменении текста
     */
    private void addOrUpdateBossBar(@NotNull class_310 client, @NotNull class_345 bossBar, boolean forceTextUpdate) {
        // addedBossBar must match whether the add packet was sent. Every removal path resets it,
        // so the next call adds the bar again instead of updating one that does not exist.
        if (!addedBossBar) {
            // Первое добавление - обязательно
            client.field_1705.method_1740().method_1795(
                    class_2629.method_34089(bossBar)
            );
            addedBossBar = true;
        } else {
            // Обновление существующего bossbar
            if (forceTextUpdate) {
                // These updates are sent only when the text was refreshed, as it is when the colour
                // changes (dimension switch, arrival). The update below is sent on every call.
                client.field_1705.method_1740().method_1795(
                        class_2629.method_34096(bossBar)
                );
                client.field_1705.method_1740().method_1795(
                        class_2629.method_34097(bossBar)
                );
            }
            // Этот пакет обновления отправляем всегда
            client.field_1705.method_1740().method_1795(
                    class_2629.method_34094(bossBar)
            );
        }
    }

    public boolean isActive() {
        // This stays true during the arrival display, until clearTarget runs.
        return targetDimension != null && targetPos != null;
    }

    @Nullable
    public class_5321<class_1937> getTargetDimension() {
        return targetDimension;
    }

    @Nullable
    public class_2338 getTargetPos() {
        return targetPos;
    }

    @Nullable
    public String getPointName() {
        return pointName;
    }
}
