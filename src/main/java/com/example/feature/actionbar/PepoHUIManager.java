package com.example.feature.actionbar;

import com.example.config.PplMiniConfig;

import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PepoHUI 通知管理器
 * 管理通知状态，检测状态效果，渲染通知信息
 */
@Environment(EnvType.CLIENT)
public class PepoHUIManager {
    /**
     * Single shared instance. The fields are plain and unlocked, so every call is expected to come
     * from the same client thread.
     */
    private static final PepoHUIManager INSTANCE = new PepoHUIManager();
    
    /**
     * At most one notification exists at a time. Null means none. An expired message is only set
     * back to null when isNotificationActive() runs.
     */
    @Nullable
    private class_2561 notificationMessage = null;
    private long notificationStartTime = 0;
    /**
     * Milliseconds measured from notificationStartTime. The fade-in and fade-out windows together
     * take 500 ms, so a duration shorter than that makes the two fades overlap.
     */
    private long notificationDuration = DEFAULT_NOTIFICATION_DURATION_MS; // 默认持续时间 1.5 秒
    private static final long DEFAULT_NOTIFICATION_DURATION_MS = 1500L;
    private static final long SHULKER_NOTIFICATION_DURATION_MS = 3000L;
    private static final long FILLED_MAP_NOTIFICATION_DURATION_MS = 3500L;
    /**
     * For the first 200 ms the fade-in branch in render() takes priority. The fade-out covers the
     * final 300 ms of the duration.
     */
    private static final long FADE_IN_TIME_MS = 200L;
    private static final long FADE_OUT_TIME_MS = 300L;
    /**
     * This is the outer box width, padding included. Text is wrapped to at most 260 - 2*5 = 250
     * px.
     */
    private static final int MAX_BOX_WIDTH = 260;
    private static final int HORIZONTAL_PADDING = 5;
    private static final int VERTICAL_PADDING = 6;
    private static final float BACKGROUND_OPACITY = 0.3F;
    
    /**
     * 获取单例实例
     */
    public static PepoHUIManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * 私有构造函数（单例模式）
     */
    private PepoHUIManager() {
    }
    
    /**
     * 设置通知消息（使用默认持续时间 1.5 秒）
     * @param message 通知消息
     */
    public void showNotification(@NotNull class_2561 message) {
        // 1500 ms, the same value as the default duration.
        this.showNotification(message, DEFAULT_NOTIFICATION_DURATION_MS);
    }
    
    /**
     * 设置通知消息并指定持续时间
     * @param message 通知消息
     * @param durationMs 持续时间（毫秒）
     */
    public void showNotification(@NotNull class_2561 message, long durationMs) {
        // Replaces any notification already showing rather than queuing it. The timer restarts, so
        // the new message fades in from zero.
        this.notificationMessage = message;
        this.notificationStartTime = System.currentTimeMillis();
        this.notificationDuration = durationMs;
    }
    
    /**
     * 检查通知是否仍然显示
     * 如果通知已过期，自动清除
     * @return 是否有活跃的通知
     */
    public boolean isNotificationActive() {
        if (this.notificationMessage == null) {
            return false;
        }
        
        long currentTime = System.currentTimeMillis();
        // Uses wall-clock time. If the system clock moves backwards, elapsed comes out smaller and
        // the notification stays up longer.
        long elapsed = currentTime - this.notificationStartTime;
        
        // This check has a side effect: it clears the expired message. render() relies on it, so
        // expiry happens even when nothing else polls.
        if (elapsed >= this.notificationDuration) {
            // 通知已过期，清除它
            this.notificationMessage = null;
            return false;
        }
        
        return true;
    }
    
    /**
     * 更新状态效果检测
     * 检测是否被负面效果附身
     * @param client Minecraft 客户端实例
     */
    public void checkStatusEffects(@NotNull class_310 client) {
        // 检查总功能开关
        if (!PplMiniConfig.pepohuiEnabled()) {
            return;
        }

        // 检查 PepoHUI 感染通知功能是否启用
        if (!PplMiniConfig.pepohuiInfectionNotificationEnabled()) {
            return;
        }

        // Both flags are cleared while there is no player. An effect that is already present when
        // the player reappears then counts as new and raises a notification.
        if (client.field_1724 == null) {
            this.lastPoisonState = false;
            this.lastWitherState = false;
            return;
        }

        // 检查中毒和凋零效果
        boolean hasPoison = client.field_1724.method_6059(class_1294.field_5899);
        boolean hasWither = client.field_1724.method_6059(class_1294.field_5920);

        // 只检测新附身（从无到有）
        if ((hasPoison && !this.lastPoisonState) || (hasWither && !this.lastWitherState)) {
            // 再次检查 PepoHUI 感染通知功能是否启用
            if (PplMiniConfig.pepohuiInfectionNotificationEnabled()) {
                // 显示通知
                class_2561 infectionMessage = class_2561.method_43471("pplmini.pepohui.infection_detected");
                this.showNotification(infectionMessage);
            }
        }

        // 更新状态
        this.lastPoisonState = hasPoison;
        // The flags are stored even on ticks with no notification, so the next tick compares
        // against this tick's state.
        this.lastWitherState = hasWither;
    }
    
    // 跟踪上一次的状态效果状态
    private boolean lastPoisonState = false;
    /**
     * Declared below the method that uses them. Java field order does not matter for instance
     * access.
     */
    private boolean lastWitherState = false;
    
    // Random instance for notification chance calculation
    private final Random random = new Random();
    
    /**
     * Checks if the given item stack is a shulker box.
     * Checks all shulker box variants: shulker_box, white_shulker_box, light_gray_shulker_box,
     * gray_shulker_box, black_shulker_box, brown_shulker_box, red_shulker_box, orange_shulker_box,
     * yellow_shulker_box, lime_shulker_box, green_shulker_box, cyan_shulker_box,
     * light_blue_shulker_box, blue_shulker_box, purple_shulker_box, magenta_shulker_box, pink_shulker_box
     * 
     * @param itemStack The item stack to check
     * @return true if it's a shulker box, false otherwise
     */
    private static boolean isShulkerBox(@NotNull class_1799 itemStack) {
        // Empty stacks are rejected before the registry lookup.
        if (itemStack.method_7960()) {
            return false;
        }
        
        // Get the item ID
        class_2960 itemId = class_7923.field_41178.method_10221(itemStack.method_7909());
        // The item is matched by the string form of its registry id, so only the exact ids listed
        // below count.
        String itemIdString = itemId.toString();
        
        // Check for shulker box variants
        return itemIdString.equals("minecraft:shulker_box") ||
               itemIdString.equals("minecraft:white_shulker_box") ||
               itemIdString.equals("minecraft:light_gray_shulker_box") ||
               itemIdString.equals("minecraft:gray_shulker_box") ||
               itemIdString.equals("minecraft:black_shulker_box") ||
               itemIdString.equals("minecraft:brown_shulker_box") ||
               itemIdString.equals("minecraft:red_shulker_box") ||
               itemIdString.equals("minecraft:orange_shulker_box") ||
               itemIdString.equals("minecraft:yellow_shulker_box") ||
               itemIdString.equals("minecraft:lime_shulker_box") ||
               itemIdString.equals("minecraft:green_shulker_box") ||
               itemIdString.equals("minecraft:cyan_shulker_box") ||
               itemIdString.equals("minecraft:light_blue_shulker_box") ||
               itemIdString.equals("minecraft:blue_shulker_box") ||
               itemIdString.equals("minecraft:purple_shulker_box") ||
               itemIdString.equals("minecraft:magenta_shulker_box") ||
               itemIdString.equals("minecraft:pink_shulker_box");
    }
    
    /**
     * -1 never equals a real slot index. After joining, the first tick with a player always counts
     * as a slot change and rolls for whatever item is held.
     */
    private int lastSelectedHotbarSlot = -1;
    private boolean lastPumpkinState = false;
    
    //检测玩家当前天气状态
    @Environment(EnvType.CLIENT)
    private enum WeatherState {
        CLEAR,     // 晴天
        RAIN,      // 雨天
        THUNDERSTORM, // 雷雨
        SNOW       // 雪天
    }
    
    /**
     * Holds the last classified weather. It is meaningful only while weatherStateInitialized is
     * true.
     */
    private WeatherState lastWeatherState = WeatherState.CLEAR;
    /**
     * While false, the next weather check only records a baseline and shows nothing. This prevents
     * a notification on joining or on re-enabling the feature.
     */
    private boolean weatherStateInitialized = false; // Track if we've initialized the weather state
    
    // Pity mechanism: chances that increase by their base chance each time item is selected but chance doesn't hit
    private double shulkerPityChance = BASE_SHULKER_CHANCE; // Base 5% chance for shulker box
    /**
     * Each pity chance starts at its base. It grows by the base after every miss, is capped at
     * 1.0, and is reset to the base whenever a message is shown. Counters only change while their
     * category is enabled, so a disabled category keeps its accumulated value.
     */
    private double diamondBlockPityChance = BASE_DIAMOND_BLOCK_CHANCE; // Base 10% chance for diamond block
    private double tntEndCrystalPityChance = BASE_TNT_END_CRYSTAL_CHANCE; // Base 10% chance for TNT/End Crystal
    private double observerPityChance = BASE_OBSERVER_CHANCE; // Base 2% chance for Observer
    private double redstoneBlockPityChance = BASE_REDSTONE_BLOCK_CHANCE; // Base 5% chance for Redstone Block
    private double dragonEggPityChance = BASE_DRAGON_EGG_CHANCE; // Base 50% chance for Dragon Egg
    private double filledMapPityChance = BASE_FILLED_MAP_CHANCE; // Base 20% chance for Filled Map
    private double axolotlBucketPityChance = BASE_AXOLOTL_BUCKET_CHANCE; // Base 50% chance for Axolotl Bucket
    private double ominousTrialKeyPityChance = BASE_OMINOUS_TRIAL_KEY_CHANCE; // Base 20% chance for Ominous Trial Key
    private double driedGhastPityChance = BASE_DRIED_GHAST_CHANCE; // Base 20% chance for Dried Ghast
    private double endRodPityChance = BASE_END_ROD_CHANCE; // Base 20% chance for End Rod
    
    // Base chances, also used as the pity increment
    private static final double BASE_SHULKER_CHANCE = 0.05;
    /**
     * Each base is both the starting chance and the step added after a miss. The number of
     * switches between messages for one item type is therefore at most about 1/base.
     */
    private static final double BASE_DIAMOND_BLOCK_CHANCE = 0.10;
    private static final double BASE_TNT_END_CRYSTAL_CHANCE = 0.10;
    private static final double BASE_OBSERVER_CHANCE = 0.02;
    private static final double BASE_REDSTONE_BLOCK_CHANCE = 0.05;
    private static final double BASE_DRAGON_EGG_CHANCE = 0.50;
    private static final double BASE_FILLED_MAP_CHANCE = 0.20;
    private static final double BASE_AXOLOTL_BUCKET_CHANCE = 0.50;
    private static final double BASE_OMINOUS_TRIAL_KEY_CHANCE = 0.20;
    private static final double BASE_DRIED_GHAST_CHANCE = 0.20;
    private static final double BASE_END_ROD_CHANCE = 0.20;
    /**
     * One key is picked uniformly with nextInt(length), so adding a key here needs no other
     * change.
     */
    private static final String[] AXOLOTL_BUCKET_MESSAGE_KEYS = {
        "pplmini.pepohui.axolotl_bucket_message.1",
        "pplmini.pepohui.axolotl_bucket_message.2"
    };
    /**
     * Key indexes run 0..24. Both the hit path and the forced path draw a fresh index.
     */
    private static final String[] FILLED_MAP_MESSAGE_KEYS = {
        "pplmini.pepohui.filled_map_message.1",
        "pplmini.pepohui.filled_map_message.2",
        "pplmini.pepohui.filled_map_message.3",
        "pplmini.pepohui.filled_map_message.4",
        "pplmini.pepohui.filled_map_message.5",
        "pplmini.pepohui.filled_map_message.6",
        "pplmini.pepohui.filled_map_message.7",
        "pplmini.pepohui.filled_map_message.8",
        "pplmini.pepohui.filled_map_message.9",
        "pplmini.pepohui.filled_map_message.10",
        "pplmini.pepohui.filled_map_message.11",
        "pplmini.pepohui.filled_map_message.12",
        "pplmini.pepohui.filled_map_message.13",
        "pplmini.pepohui.filled_map_message.14",
        "pplmini.pepohui.filled_map_message.15",
        "pplmini.pepohui.filled_map_message.16",
        "pplmini.pepohui.filled_map_message.17",
        "pplmini.pepohui.filled_map_message.18",
        "pplmini.pepohui.filled_map_message.19",
        "pplmini.pepohui.filled_map_message.20",
        "pplmini.pepohui.filled_map_message.21",
        "pplmini.pepohui.filled_map_message.22",
        "pplmini.pepohui.filled_map_message.23",
        "pplmini.pepohui.filled_map_message.24",
        "pplmini.pepohui.filled_map_message.25"
    };

    /**
     * 检测玩家切换物品栏格子时，若物品是一二三四期潜影盒，则有概率显示"PepoHUI 正在开箱"通知，且有保底机制
     * 其他特定物品（钻石块、TNT/末地水晶、侦测器等）同样有概率显示对应通知
     * 
     * Chance mechanism: Base 5% chance, increases by 5% each time item is selected but chance doesn't hit, capped at 100%
     * @param client Minecraft 客户端实例
     */
    public void checkItemsInHand(@NotNull class_310 client) {
        // 检查总功能开关
        if (!PplMiniConfig.pepohuiEnabled()) {
            return;
        }

        // Reset to the sentinel so the next session starts with a roll.
        if (client.field_1724 == null) {
            this.lastSelectedHotbarSlot = -1;
            return;
        }

        int currentHotbarSlot = client.field_1724.method_31548().method_67532();
        // Rolls happen only when the selected slot index changes. Re-selecting the same slot, or a
        // different item arriving in the current slot, does not roll.
        if (currentHotbarSlot == this.lastSelectedHotbarSlot) {
            return;
        }
        // The slot is recorded before the empty-hand check. Switching to an empty slot still
        // counts as the switch, and no roll happens until the next one.
        this.lastSelectedHotbarSlot = currentHotbarSlot;

        // 优先检测主手
        var mainHandStack = client.field_1724.method_6047();
        // A stack is one item, so it matches at most one of the branches below. A miss that is not
        // forced falls through harmlessly. A shown message returns at once.
        if (mainHandStack.method_7960()) {
            return;
        }

        // Check for shulker box (with pity mechanism)
        if (PplMiniConfig.pepohuiShulkerNotificationEnabled() && isShulkerBox(mainHandStack)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.shulkerPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 shulkerMessage = class_2561.method_43471("pplmini.pepohui.shulker_message");
                this.showNotification(shulkerMessage, SHULKER_NOTIFICATION_DURATION_MS); // 延长显示时间到 3 秒
                // A hit resets the pity so the next message starts again at 5%.
                this.shulkerPityChance = BASE_SHULKER_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 5%
                this.shulkerPityChance = Math.min(1.0, this.shulkerPityChance + BASE_SHULKER_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.shulkerPityChance >= 1.0) {
                    // A forced trigger: the pity has climbed to 1.0 after misses. With a 0.05
                    // step, a shulker message appears within roughly 20 switches to a shulker box
                    // even if every roll misses.
                    class_2561 shulkerMessage = class_2561.method_43471("pplmini.pepohui.shulker_message");
                    this.showNotification(shulkerMessage, SHULKER_NOTIFICATION_DURATION_MS); // 延长显示时间到 3 秒
                    this.shulkerPityChance = BASE_SHULKER_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for diamond block (with pity mechanism)
        if (PplMiniConfig.pepohuiDiamondBlockNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8603)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.diamondBlockPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 diamondMessage = class_2561.method_43471("pplmini.pepohui.diamond_block_message");
                this.showNotification(diamondMessage);
                this.diamondBlockPityChance = BASE_DIAMOND_BLOCK_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 10%
                this.diamondBlockPityChance = Math.min(1.0, this.diamondBlockPityChance + BASE_DIAMOND_BLOCK_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.diamondBlockPityChance >= 1.0) {
                    // With a 0.10 step, this forces a message within roughly 10 switches to a
                    // diamond block.
                    class_2561 diamondMessage = class_2561.method_43471("pplmini.pepohui.diamond_block_message");
                    this.showNotification(diamondMessage);
                    this.diamondBlockPityChance = BASE_DIAMOND_BLOCK_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for TNT or End Crystal (with pity mechanism)
        if (PplMiniConfig.pepohuiTntEndCrystalNotificationEnabled() && (mainHandStack.method_31574(class_1802.field_8626) || mainHandStack.method_31574(class_1802.field_8301))) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.tntEndCrystalPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 tntMessage = class_2561.method_43471("pplmini.pepohui.tnt_end_crystal_message");
                this.showNotification(tntMessage);
                this.tntEndCrystalPityChance = BASE_TNT_END_CRYSTAL_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 10%
                this.tntEndCrystalPityChance = Math.min(1.0, this.tntEndCrystalPityChance + BASE_TNT_END_CRYSTAL_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.tntEndCrystalPityChance >= 1.0) {
                    // The TNT and end crystal items share this one pity counter.
                    class_2561 tntMessage = class_2561.method_43471("pplmini.pepohui.tnt_end_crystal_message");
                    this.showNotification(tntMessage);
                    this.tntEndCrystalPityChance = BASE_TNT_END_CRYSTAL_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Observer (with pity mechanism)
        if (PplMiniConfig.pepohuiObserverNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8537)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.observerPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 observerMessage = class_2561.method_43471("pplmini.pepohui.observer_message");
                this.showNotification(observerMessage);
                this.observerPityChance = BASE_OBSERVER_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 2%
                this.observerPityChance = Math.min(1.0, this.observerPityChance + BASE_OBSERVER_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.observerPityChance >= 1.0) {
                    // With a 0.02 step, this forces a message within roughly 50 switches to an
                    // observer.
                    class_2561 observerMessage = class_2561.method_43471("pplmini.pepohui.observer_message");
                    this.showNotification(observerMessage);
                    this.observerPityChance = BASE_OBSERVER_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Redstone Block (with pity mechanism)
        if (PplMiniConfig.pepohuiRedstoneBlockNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8793)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.redstoneBlockPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 redstoneMessage = class_2561.method_43471("pplmini.pepohui.redstone_block_message");
                this.showNotification(redstoneMessage);
                this.redstoneBlockPityChance = BASE_REDSTONE_BLOCK_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 5%
                this.redstoneBlockPityChance = Math.min(1.0, this.redstoneBlockPityChance + BASE_REDSTONE_BLOCK_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.redstoneBlockPityChance >= 1.0) {
                    class_2561 redstoneMessage = class_2561.method_43471("pplmini.pepohui.redstone_block_message");
                    this.showNotification(redstoneMessage);
                    this.redstoneBlockPityChance = BASE_REDSTONE_BLOCK_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Dragon Egg (with pity mechanism)
        if (PplMiniConfig.pepohuiDragonEggNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8840)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.dragonEggPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 dragonEggMessage = class_2561.method_43471("pplmini.pepohui.dragon_egg_message");
                // A hit resets to 0.5, the same value a miss starts from.
                this.showNotification(dragonEggMessage);
                this.dragonEggPityChance = BASE_DRAGON_EGG_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 50%
                this.dragonEggPityChance = Math.min(1.0, this.dragonEggPityChance + BASE_DRAGON_EGG_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.dragonEggPityChance >= 1.0) {
                    // With a 0.5 base, one miss takes the pity to 1.0 and triggers immediately. In
                    // practice, every switch to a dragon egg shows a message.
                    class_2561 dragonEggMessage = class_2561.method_43471("pplmini.pepohui.dragon_egg_message");
                    this.showNotification(dragonEggMessage);
                    this.dragonEggPityChance = BASE_DRAGON_EGG_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Filled Map (with pity mechanism)
        if (PplMiniConfig.pepohuiFilledMapNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8204)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.filledMapPityChance) {
                // Chance hit! Show random message and reset pity counter
                int randomIndex = this.random.nextInt(FILLED_MAP_MESSAGE_KEYS.length);
                class_2561 filledMapMessage = class_2561.method_43471(FILLED_MAP_MESSAGE_KEYS[randomIndex]);
                // Longer display time than the default, 3.5 s.
                this.showNotification(filledMapMessage, FILLED_MAP_NOTIFICATION_DURATION_MS); // 延长显示时间到 3.5 秒
                this.filledMapPityChance = BASE_FILLED_MAP_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 20%
                this.filledMapPityChance = Math.min(1.0, this.filledMapPityChance + BASE_FILLED_MAP_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.filledMapPityChance >= 1.0) {
                    int randomIndex = this.random.nextInt(FILLED_MAP_MESSAGE_KEYS.length);
                    class_2561 filledMapMessage = class_2561.method_43471(FILLED_MAP_MESSAGE_KEYS[randomIndex]);
                    this.showNotification(filledMapMessage, FILLED_MAP_NOTIFICATION_DURATION_MS); // 延长显示时间到 3.5 秒
                    this.filledMapPityChance = BASE_FILLED_MAP_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Axolotl Bucket (with pity mechanism)
        if (PplMiniConfig.pepohuiAxolotlBucketNotificationEnabled() && mainHandStack.method_31574(class_1802.field_28354)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.axolotlBucketPityChance) {
                // Chance hit! Show random message and reset pity counter
                int randomIndex = this.random.nextInt(AXOLOTL_BUCKET_MESSAGE_KEYS.length);
                class_2561 axolotlMessage = class_2561.method_43471(AXOLOTL_BUCKET_MESSAGE_KEYS[randomIndex]);
                this.showNotification(axolotlMessage);
                this.axolotlBucketPityChance = BASE_AXOLOTL_BUCKET_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 50%
                this.axolotlBucketPityChance = Math.min(1.0, this.axolotlBucketPityChance + BASE_AXOLOTL_BUCKET_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.axolotlBucketPityChance >= 1.0) {
                    // Same arithmetic as the dragon egg: base 0.5, so one miss forces the message
                    // and every switch shows one.
                    int randomIndex = this.random.nextInt(AXOLOTL_BUCKET_MESSAGE_KEYS.length);
                    class_2561 axolotlMessage = class_2561.method_43471(AXOLOTL_BUCKET_MESSAGE_KEYS[randomIndex]);
                    this.showNotification(axolotlMessage);
                    this.axolotlBucketPityChance = BASE_AXOLOTL_BUCKET_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Ominous Trial Key (with pity mechanism)
        if (PplMiniConfig.pepohuiOminousTrialKeyNotificationEnabled() && mainHandStack.method_31574(class_1802.field_50139)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.ominousTrialKeyPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 ominousKeyMessage = class_2561.method_43471("pplmini.pepohui.ominous_trial_key_message");
                this.showNotification(ominousKeyMessage);
                this.ominousTrialKeyPityChance = BASE_OMINOUS_TRIAL_KEY_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 20%
                this.ominousTrialKeyPityChance = Math.min(1.0, this.ominousTrialKeyPityChance + BASE_OMINOUS_TRIAL_KEY_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.ominousTrialKeyPityChance >= 1.0) {
                    class_2561 ominousKeyMessage = class_2561.method_43471("pplmini.pepohui.ominous_trial_key_message");
                    this.showNotification(ominousKeyMessage);
                    this.ominousTrialKeyPityChance = BASE_OMINOUS_TRIAL_KEY_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for Dried Ghast (with pity mechanism)
        if (PplMiniConfig.pepohuiDriedGhastNotificationEnabled() && mainHandStack.method_31574(class_1802.field_59711)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.driedGhastPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 driedGhastMessage = class_2561.method_43471("pplmini.pepohui.dried_ghast_message");
                this.showNotification(driedGhastMessage);
                this.driedGhastPityChance = BASE_DRIED_GHAST_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 20%
                this.driedGhastPityChance = Math.min(1.0, this.driedGhastPityChance + BASE_DRIED_GHAST_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.driedGhastPityChance >= 1.0) {
                    class_2561 driedGhastMessage = class_2561.method_43471("pplmini.pepohui.dried_ghast_message");
                    this.showNotification(driedGhastMessage);
                    this.driedGhastPityChance = BASE_DRIED_GHAST_CHANCE; // Reset to base chance
                    return;
                }
            }
        }

        // Check for End Rod (with pity mechanism)
        if (PplMiniConfig.pepohuiEndRodNotificationEnabled() && mainHandStack.method_31574(class_1802.field_8056)) {
            // Check with current pity chance
            if (this.random.nextDouble() < this.endRodPityChance) {
                // Chance hit! Show message and reset pity counter
                class_2561 endRodMessage = class_2561.method_43471("pplmini.pepohui.end_rod_message");
                this.showNotification(endRodMessage);
                this.endRodPityChance = BASE_END_ROD_CHANCE; // Reset to base chance
                return;
            } else {
                // Chance didn't hit, increase pity chance by 20%
                this.endRodPityChance = Math.min(1.0, this.endRodPityChance + BASE_END_ROD_CHANCE);
                // If chance has reached 100%, immediately trigger
                if (this.endRodPityChance >= 1.0) {
                    class_2561 endRodMessage = class_2561.method_43471("pplmini.pepohui.end_rod_message");
                    this.showNotification(endRodMessage);
                    this.endRodPityChance = BASE_END_ROD_CHANCE; // Reset to base chance
                    return;
                }
            }
        }
    }
    
    /**
     * 检测玩家当前天气状态，若天气变化则显示"PepoHUI 检测到天气变化"或"PepoHUI 已恢复晴天"通知
     * @param client Minecraft 客户端实例
     */
    public void checkWeather(@NotNull class_310 client) {
        // 检查总功能开关
        if (!PplMiniConfig.pepohuiEnabled()) {
            return;
        }

        // 检查 PepoHUI 天气通知功能是否启用
        if (!PplMiniConfig.pepohuiWeatherNotificationEnabled()) {
            // 如果功能被禁用，重置状态
            this.lastWeatherState = WeatherState.CLEAR;
            this.weatherStateInitialized = false;
            return;
        }

        if (client.field_1687 == null || client.field_1724 == null) {
            // 玩家不在世界中，重置状态
            this.lastWeatherState = WeatherState.CLEAR;
            this.weatherStateInitialized = false;
            return;
        }
        
        // Determine current weather state
        WeatherState currentWeatherState;
        // Thunder is tested first. A world that reports both thunder and rain is classified as
        // THUNDERSTORM.
        if (client.field_1687.method_8546()) {
            currentWeatherState = WeatherState.THUNDERSTORM;
        } else if (client.field_1687.method_8419()) {
            // Check if it's snowing based on the biome's precipitation at the player's position
            var biome = client.field_1687.method_23753(client.field_1724.method_24515());
            // Both the biome lookup and the precipitation query use the player's block position;
            // the query compares its Y with the world's sea level.
            var pos = client.field_1724.method_24515();
            // Rain is reported as SNOW when the precipitation at the player's position equals
            // class_1959.class_1963.field_9383. Walking between biomes during rain can therefore
            // switch between RAIN and SNOW.
            if (biome.comp_349().method_48162(pos, client.field_1687.method_8615()) == class_1959.class_1963.field_9383) {
                currentWeatherState = WeatherState.SNOW;
            } else {
                currentWeatherState = WeatherState.RAIN;
            }
        } else {
            currentWeatherState = WeatherState.CLEAR;
        }
        
        // Initialize weather state on first check (when joining world)
        if (!this.weatherStateInitialized) {
            // This records the baseline only. The return below keeps joining a world during rain
            // from showing a change message.
            this.lastWeatherState = currentWeatherState;
            this.weatherStateInitialized = true;
            return; // Don't show notification on initialization
        }
        
        // Only show notification if weather state changed from previous check
        if (currentWeatherState != this.lastWeatherState) {
            // Show appropriate notification based on new weather state
            if (currentWeatherState == WeatherState.CLEAR) {
                // Showing "PepoHUI 已恢复晴天" for 3 seconds
                class_2561 clearMessage = class_2561.method_43471("pplmini.pepohui.weather_clear");
                // Any transition into CLEAR shows the clear message. Every other transition,
                // including RAIN to SNOW or RAIN to THUNDERSTORM, shows the generic changed
                // message.
                this.showNotification(clearMessage, 3000);
            } else {
                // Showing "PepoHUI 检测到天气变化" for 3 seconds
                class_2561 weatherChangedMessage = class_2561.method_43471("pplmini.pepohui.weather_changed");
                this.showNotification(weatherChangedMessage, 3000);
            }
            // The state is stored only on change. Unchanged ticks leave lastWeatherState as it is.
            this.lastWeatherState = currentWeatherState;
        }
    }
    
    /**
     * 检测玩家头盔槽是否装备南瓜头，若装备则显示"PepoHUI 检测到假人冲击"通知
     * @param client Minecraft 客户端实例
     */
    public void checkPumpkinOnHead(@NotNull class_310 client) {
        // 检查总功能开关
        if (!PplMiniConfig.pepohuiEnabled()) {
            return;
        }

        // 检查 PepoHUI 南瓜头通知功能是否启用
        if (!PplMiniConfig.pepohuiPumpkinNotificationEnabled()) {
            // Resetting while disabled means a pumpkin already worn when the feature is re-enabled
            // counts as newly equipped.
            this.lastPumpkinState = false;
            return;
        }

        if (client.field_1724 == null) {
            this.lastPumpkinState = false;
            return;
        }
        
        // Get helmet slot directly from player inventory (inventory index 39)
        var helmetStack = client.field_1724.method_31548().method_5438(39);
        
        // Check if player has a carved pumpkin equipped
        boolean hasPumpkin = !helmetStack.method_7960() && 
            (helmetStack.method_31574(class_1802.field_17519));
        
        // Only show if pumpkin is being equipped (from null to equipped)
        if (hasPumpkin && !this.lastPumpkinState) {
            // Only the transition from not wearing to wearing shows the message. Keeping the
            // pumpkin on does not repeat it.
            class_2561 pumpkinMessage = class_2561.method_43471("pplmini.pepohui.pumpkin_message");
            this.showNotification(pumpkinMessage);
        }
        
        // Update state
        this.lastPumpkinState = hasPumpkin;
    }

    /**
     * 渲染通知信息
     * @param context DrawContext 渲染上下文
     * @param client Minecraft 客户端实例
     */
    public void render(@NotNull class_332 context, @NotNull class_310 client) {
        // 检查总功能开关
        if (!PplMiniConfig.pepohuiEnabled()) {
            return;
        }

        // isNotificationActive() may clear the message here, which is why the null test comes
        // after it.
        if (!this.isNotificationActive() || this.notificationMessage == null) {
            return;
        }
        
        if (client.field_1772 == null) {
            return;
        }
        
        // 计算淡入淡出效果
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - this.notificationStartTime;
        float alpha = 1.0f;
        
        // Example of the fade-in: at 100 ms, alpha = 100 / 200 = 0.5.
        if (elapsed < FADE_IN_TIME_MS) {
            // Fade in
            alpha = (float) elapsed / FADE_IN_TIME_MS;
        } else if (elapsed > this.notificationDuration - FADE_OUT_TIME_MS) {
            // Fade out
            long fadeOutElapsed = elapsed - (this.notificationDuration - FADE_OUT_TIME_MS);
            // Example with a 1500 ms duration: the fade-out starts at 1200 ms, and at 1350 ms
            // alpha = 1 - 150/300 = 0.5. The clamp below catches values outside 0..1, such as a
            // negative elapsed time after a clock change.
            alpha = 1.0f - (float) fadeOutElapsed / FADE_OUT_TIME_MS;
        }
        
        // 确保 alpha 在有效范围内
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));
        
        // 获取屏幕尺寸（使用逻辑坐标，自动适应 GUI 比例）
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        
        // 计算文本宽度，不超过最大宽度
        int textWidth = client.field_1772.method_27525(this.notificationMessage);
        // Example: a 300 px message is capped to 250, giving a 260 px box. A 100 px message gives
        // a 110 px box.
        int logicalTextWidth = Math.min(MAX_BOX_WIDTH - (HORIZONTAL_PADDING * 2), textWidth);
        int boxWidth = logicalTextWidth + (HORIZONTAL_PADDING * 2);
        
        // 处理文本换行（如果文本太长）
        List<class_5481> lines = client.field_1772.method_1728(
            this.notificationMessage, 
            logicalTextWidth
        );
        
        // Nothing is drawn if wrapping yields no lines, so no empty box appears.
        if (lines.isEmpty()) {
            return;
        }
        
        // 计算容器高度（根据实际行数）
        int lineHeight = client.field_1772.field_2000;
        int textHeight = lineHeight * lines.size();
        // Example: with a 9 px line height, one line gives 9 + 12 = 21 px and two lines give 30
        // px.
        int boxHeight = textHeight + (VERTICAL_PADDING * 2);
        
        // 计算容器位置：水平居中，垂直在快捷栏上方
        int x = (screenWidth - boxWidth) / 2;
        // 快捷栏高度通常是 22 像素（基于 GUI 比例），快捷栏 Y 坐标是 screenHeight - 22
        int hotbarHeight = 22;
        int hotbarY = screenHeight - hotbarHeight;
        int gapAboveHotbar = 25; // 快捷栏上方的间距
        // Example: with screenHeight 240 and a 21 px box, y = 240 - 22 - 21 - 25 = 172. Extra
        // lines grow the box upwards while the gap above the hotbar stays fixed.
        int y = hotbarY - boxHeight - gapAboveHotbar; // 快捷栏上方
        
        // 绘制半透明背景
        int baseAlpha = (int) (BACKGROUND_OPACITY * 255);
        // (int)(0.3f * 255) is 76. At alpha 0.5 the background alpha becomes 38, and at full fade
        // it is 0.
        int animatedAlpha = (int) (baseAlpha * alpha);
        int backgroundColor = (animatedAlpha << 24) | 0x000000;
        
        context.method_25294(
            x,
            y,
            x + boxWidth,
            y + boxHeight,
            backgroundColor
        );
        
        // 渲染文本
        int textX = x + HORIZONTAL_PADDING;
        int textY = y + VERTICAL_PADDING;
        
        int textAlpha = (int) (255 * alpha);
        // The alpha goes in the top byte over white RGB. At full opacity 255 << 24 makes the int
        // negative, which is the expected ARGB bit pattern.
        int textColorWithAlpha = (textAlpha << 24) | 0xFFFFFF;
        
        // 渲染每一行文本
        for (int i = 0; i < lines.size(); i++) {
            class_5481 line = lines.get(i);
            // Lines are stacked by the font's line height, matching the textHeight used for the
            // box.
            int lineY = textY + i * client.field_1772.field_2000;
            context.method_51430(client.field_1772, line, textX, lineY, textColorWithAlpha, false);
        }
    }

    /**
     * 清除当前通知
     */
    public void clear() {
        // Takes effect at once, with no fade-out. Resetting the start time as well leaves no stale
        // timing behind for a later check.
        this.notificationMessage = null;
        this.notificationStartTime = 0;
    }
}
