/*
 * Client entry point that wires the mod's features into the game's lifecycle. onInitializeClient
 * loads stored state and initializes features once, then registers its handlers. The join and
 * disconnect handlers reset per-server caches and restore or save chat history, and chat messages
 * feed the restart and cooldown bars. The start-of-tick handler refreshes nametags and tracks
 * world changes on Pepeland, and the end-of-tick handler drains key presses and ticks the feature
 * managers. The RestartAssistant instance is shared by the disconnect and tick handlers, and the
 * static lastWorld carries the world seen on the previous tick.
 */
package com.example;

import com.example.compat.modmenu.updater.CleanupManager;
import com.example.config.PplMiniConfig;
import com.example.custom.Keys;
import com.example.feature.actionbar.ActionBarInfoManager;
import com.example.feature.actionbar.PepoHUIManager;
import com.example.feature.alwayswithme.AlwaysWithMeManager;
import com.example.feature.anviluses.AnvilUsesDisplay;
import com.example.feature.badgepreview.BadgePreviewManager;
import com.example.feature.badgepreview.BadgePreviewScreen;
import com.example.feature.chatcalculator.ChatScreenDisplay;
import com.example.feature.chatfilter.ChatFilter;
import com.example.feature.connectiontime.ConnectionTimeTracker;
import com.example.feature.custommodelviewer.CustomModelViewerManager;
import com.example.feature.executablequeue.ExecutableQueueManager;
import com.example.feature.fetch.FetchCommand;
import com.example.feature.fetch.PheadCommand;
import com.example.feature.go.GoCommand;
import com.example.feature.go.GoWaypointHud;
import com.example.feature.inventorymanagement.InventoryButtonsManager;
import com.example.feature.inventorymanagement.inventory.InventoryOperationQueue;
import com.example.feature.itemframesearch.ItemFrameSearchCommand;
import com.example.feature.itemframesearch.ItemFrameSearchManager;
import com.example.feature.itemsize.ItemSizeDisplay;
import com.example.feature.lobby.LobbyCommand;
import com.example.feature.phantomitems.PhantomItemsFixManager;
import com.example.feature.report.ReportScreen;
import com.example.feature.resourcepack.ResourcePackCommand;
import com.example.feature.resourcepack.ResourcePackDownloadProgress;
import com.example.feature.resourcepack.ResourcePackUpdater;
import com.example.feature.servertime.RoomPlaytimeSync;
import com.example.feature.servertime.ServerTimeStorage;
import com.example.feature.shulkertooltip.ShulkerBoxTooltipManager;
import com.example.feature.signalloss.SignalLossManager;
import com.example.feature.signsearch.SignClickHandler;
import com.example.feature.signsearch.SignSearchCommand;
import com.example.feature.signsearch.SignSearchManager;
import com.example.feature.silktouch.SilkTouchWarning;
import com.example.feature.smoothconnection.SmoothConnectionManager;
import com.example.feature.startuprequests.NetworkRequestBlocker;
import com.example.feature.startuptime.StartupTimeTracker;
import com.example.feature.test.TestCommand;
import com.example.feature.tooltips.FoodInfoDisplay;
import com.example.feature.tooltips.TooltipPreviewManager;
import com.example.util.AnvilSlotSwapAssistant;
import com.example.util.ChatHistoryManager;
import com.example.util.ChatHistoryStorage;
import com.example.util.ChatHistoryTracker;
import com.example.util.ChatMessageHashCache;
import com.example.util.NametagCache;
import com.example.util.NametagCacheUpdater;
import com.example.util.PepelandServerCache;
import com.example.util.ServerCache;
import com.example.util.ServerUtils;
import com.example.util.assistant.GoNavigationManager;
import com.example.util.assistant.RestartAssistant;
import com.example.util.assistant.RestartMessageParser;
import com.example.util.assistant.TabInfoAssistant;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

@Environment(EnvType.CLIENT)
public class PplMiniClient implements ClientModInitializer {
    /**
     * Created in onInitializeClient before any handler that uses it is registered, so the
     * disconnect and tick lambdas always find it set.
     */
    private RestartAssistant restartAssistant;
    
    /**
     * World seen on the previous tick; null means none is known yet or the client is not on
     * Pepeland, so the next known world is recorded without starting a cooldown.
     */
    private static TabInfoAssistant.World lastWorld = null;

    @Override
    public void onInitializeClient() {
        // Delete chat history on game close
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // Runs when the JVM exits, so history saved by the disconnect handler lasts only for
            // the current game run, during which the join handler can restore it across
            // reconnects.
            ChatHistoryStorage.clear();
            PplMini.LOGGER.info("Chat history deleted on game close");
        }));
        
        // Everything from here to the RestartAssistant construction runs once per launch, before
        // any join, tick, chat or command handler below is registered, so stored data such as the
        // last /tell nickname is loaded before those handlers can read it.
        StartupTimeTracker.startTracking();
        CleanupManager.performCleanup();
        PplMiniConfig.initialize();
        NetworkRequestBlocker.initialize();
        DataStorageAssistant.load();
        NametagCache.load();
        ServerTimeStorage.load();
        PepelandServerCache.INSTANCE.load();
        ChatFilter.migrateFromConfig();
        SilkTouchWarning.initialize();
        InventoryButtonsManager.INSTANCE.init();
        AnvilUsesDisplay.initialize();
        ItemSizeDisplay.initialize();
        FoodInfoDisplay.initialize();
        TooltipPreviewManager.initialize();
        ShulkerBoxTooltipManager.initialize();
        CustomModelViewerManager.initialize();
        ChatScreenDisplay.init();
        Keys.initialize();
        GoWaypointHud.register();
        this.restartAssistant = new RestartAssistant();

        // Each join first clears the per-server caches and search results, so nothing from a
        // previous server carries over, then preloads nametags and runs the feature join hooks.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            ServerCache.invalidate();
            ChatMessageHashCache.clear();
            SignSearchManager.getInstance().clearResults();
            ItemFrameSearchManager.getInstance().clearResults();
            NametagCache.preloadFromTabList(client);
            BadgePreviewManager.loadSavedState();
            SignalLossManager.onJoin();
            PhantomItemsFixManager.reset();
            SmoothConnectionManager.onJoin();
            ResourcePackUpdater.checkForUpdates(client);

            // The address is checked only when method_1542 is false and method_1558 is non-null;
            // the port is stripped just for the comparison, e.g. "host:25565" is tested as "host"
            // against PEPELAND_IPS, while the full "host:25565" is what gets cached.
            if (!client.method_1542()) {
                var server = client.method_1558();
                if (server != null) {
                    String address = server.field_3761;
                    String hostname = address;
                    if (hostname.contains(":")) {
                        hostname = hostname.substring(0, hostname.indexOf(':'));
                    }
                    if (ServerUtils.PEPELAND_IPS.contains(hostname)) {
                        PepelandServerCache.INSTANCE.setLastServerAddress(address);
                    }
                }
            }

            // Restore chat history when joining a server
            if (client.field_1705 != null) {
                ChatHistoryManager.restoreChatHistory(client);
            }
            RoomPlaytimeSync.onJoin(client);
            // Show connection time automatically when joining server
            ConnectionTimeTracker.showConnectionTime();
        });
        
        // Mirrors the join handler's cache clearing and also drops the nametag cache, which the
        // join handler rebuilds from the tab list.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, sender) -> {
            ConnectionTimeTracker.reset();
            ServerCache.invalidate();
            ChatMessageHashCache.clear();
            NametagCache.clear();
            SignSearchManager.getInstance().clearResults();
            ItemFrameSearchManager.getInstance().clearResults();
            
            // The disconnect callback receives no client parameter, so it is fetched through
            // class_310.method_1551 and null-checked before chat history is saved.
            var client = class_310.method_1551();
            if (client != null && client.field_1705 != null) {
                ChatHistoryManager.saveChatHistory(client);
            }

            // Reset session flag so history can be restored on next server join
            ChatHistoryManager.resetSessionFlag();

            PplMiniClient.this.restartAssistant.onDisconnect();
            RoomPlaytimeSync.onDisconnect();
            ServerTimeStorage.forceSave();
            SmoothConnectionManager.onDisconnect();
        });

        // Only the CHAT event is registered here, so restart and cooldown text is parsed from
        // those messages alone; the other callback arguments are unused.
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            processRestartMessage(message);
        });

        ClientTickEvents.START_CLIENT_TICK.register((client) -> {
            // Runs when field_6012 is a multiple of 100 (0, 100, 200, ...), so nametag cleanup and
            // tab-list preloading happen periodically rather than every tick, while
            // NametagCacheUpdater.tick still runs on each tick.
            if (client.field_1724 != null && client.field_1724.field_6012 % 100 == 0) {
                NametagCache.cleanup();
                NametagCache.preloadFromTabList(client);
            }
            NametagCacheUpdater.tick(client);
            BadgePreviewManager.checkAndExpirePreview();
            
            // Track world transitions on PepeLand
            if (client.method_1558() != null && ServerUtils.isClientOnPepeland(client)) {
                TabInfoAssistant.World currentWorld = TabInfoAssistant.getWorld();
                
                // Check for LOBBY -> non-LOBBY transition
                if (lastWorld != currentWorld && currentWorld != null) {
                    // A cooldown starts only when leaving LOBBY for another known world; a change
                    // between two non-lobby worlds, or from null, just updates lastWorld.
                    boolean wasLobby = lastWorld == TabInfoAssistant.World.LOBBY;
                    
                    if (wasLobby) {
                        // The value 15000 is passed here, and the log line reports it as 15s.
                        RestartAssistant.runCooldownBar(15000L);
                        PplMini.LOGGER.info("World transition detected from LOBBY to {}, starting 15s cooldown", 
                            currentWorld.getShortName());
                    }
                    
                    // Updated only after the check, so wasLobby compares against the previous
                    // tick's world.
                    lastWorld = currentWorld;
                }
                // Handle first join on PepeLand
                else if (currentWorld != null && lastWorld == null) {
                    lastWorld = currentWorld;
                }
                // World unknown: keep the last known world
                else if (currentWorld == null && lastWorld != null) {
                }
            }
            else {
                lastWorld = null;
            }
        });
        
        ClientTickEvents.END_CLIENT_TICK.register((client) -> {
            SmoothConnectionManager.tick();
            PhantomItemsFixManager.onClientTickEnd(client);
            RoomPlaytimeSync.tick(client);
            // Each key loop repeats its action once for every consecutive time method_1436 returns
            // true, so none of those reports is dropped within a tick.
            while (Keys.EXECUTABLE_QUEUE_CLIPBOARD_KEY.method_1436()) {
                ExecutableQueueManager.getInstance().executeQueueFromClipboard(client);
            }
            
            while (Keys.REPORT_KEY.method_1436()) {
                // The loop keeps calling method_1436 even when this condition fails, so presses
                // made without field_1724 or with reports disabled are drained and do nothing.
                if (client.field_1724 != null && PplMiniConfig.reportEnabled()) {
                    client.method_1507(new ReportScreen(client.field_1755));
                }
            }
            
            while (Keys.CUSTOM_MODEL_VIEWER_KEY.method_1436()) {
                CustomModelViewerManager.openScreen();
            }
            
            while (Keys.TELL_CHAT_KEY.method_1436()) {
                if (client.field_1724 != null) {
                    String lastNick = DataStorageAssistant.getData().lastTellNickname();

                    // Builds the chat prefill from the stored nickname, e.g. null or "  " gives
                    // "/tell ", while " abc " gives "/tell abc " with a trailing space ready for
                    // the message.
                    String prefill;
                    if (lastNick == null || lastNick.isBlank()) {
                        prefill = "/tell ";
                    } else {
                        prefill = "/tell " + lastNick.trim() + " ";
                    }

                    client.method_1507(new class_408(prefill));
                }
            }
            
            while (Keys.TOGGLE_SIGN_GUI_KEY.method_1436()) {
                if (client.field_1724 != null) {
                    // Flips the static flag directly; the translation key and the class_124
                    // constant are both chosen from its new value.
                    PplMiniConfig.sign_gui_enabled = !PplMiniConfig.sign_gui_enabled;
                    String message = PplMiniConfig.sign_gui_enabled ?
                        "message.pplmini.toggle_sign_gui.enabled" : "message.pplmini.toggle_sign_gui.disabled";
                    class_124 color = PplMiniConfig.sign_gui_enabled ? class_124.field_1060 : class_124.field_1061;
                    client.field_1724.method_7353(class_2561.method_43471(message).method_27692(color), true);
                }
            }
            
            while (Keys.BADGE_PREVIEW_KEY.method_1436()) {
                if (PplMiniConfig.badgePreviewEnabled()) {
                    client.method_1507(new BadgePreviewScreen());
                }
            }
            
            while (Keys.TOGGLE_VISIBLE_LIGHT_BLOCKS_KEY.method_1436()) {
                // Toggling requires the visible_light_blocks_enabled setting;
                // toggleVisibleLightBlocksDisplay returns the new state, which picks both the
                // message and the class_124 constant.
                if (client.field_1724 != null && PplMiniConfig.visible_light_blocks_enabled) {
                    boolean isNowActive = PplMiniConfig.toggleVisibleLightBlocksDisplay();
                    String message = isNowActive ? 
                        "message.pplmini.toggle_visible_light_blocks.enabled" : 
                        "message.pplmini.toggle_visible_light_blocks.disabled";
                    class_124 color = isNowActive ? class_124.field_1060 : class_124.field_1061;
                    client.field_1724.method_7353(class_2561.method_43471(message).method_27692(color), true);
                    
                    if (client.field_1769 != null) {
                        client.field_1769.method_3279();
                    }
                }
            }
            
            // These updates run every tick after the key loops, in a fixed order; of them, only
            // the restart assistant update depends on field_1724 being non-null.
            ExecutableQueueManager.getInstance().tick(client);
            AlwaysWithMeManager.getInstance().tick(client);
            
            if (client.field_1724 != null) {
                PplMiniClient.this.restartAssistant.update(client);
            }
            
            GoNavigationManager.getInstance().update(client);
            ActionBarInfoManager.getInstance().update(client);
            PepoHUIManager.getInstance().checkStatusEffects(client);
            PepoHUIManager.getInstance().checkItemsInHand(client);
            PepoHUIManager.getInstance().checkPumpkinOnHead(client);
            PepoHUIManager.getInstance().checkWeather(client);
            ResourcePackDownloadProgress.updateReloadCountdown();
            SignSearchManager.getInstance().removeNearbyHighlights();
            ItemFrameSearchManager.getInstance().removeNearbyHighlights();
            SignClickHandler.tick(client);
            AnvilSlotSwapAssistant.processClickQueue();
            InventoryOperationQueue.tick();
        });
        
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            GoCommand.register(dispatcher);
            LobbyCommand.register(dispatcher);
            ResourcePackCommand.register(dispatcher);
            SignSearchCommand.register(dispatcher);
            ItemFrameSearchCommand.register(dispatcher);
            TestCommand.register(dispatcher);
            FetchCommand.register(dispatcher);
            PheadCommand.register(dispatcher);
        });
    }
    
    /**
     * Feeds one chat message to the restart and cooldown parsers; a single message can start both
     * bars, since the two checks are independent.
     */
    private void processRestartMessage(class_2561 message) {
        if (message == null) {
            return;
        }
        
        // Skipping while ChatHistoryTracker reports a restore, or reports this hash as restoring,
        // keeps replayed history from re-running the bars.
        int messageHash = message.hashCode();
        
        if (ChatHistoryTracker.isRestoringHistory() || ChatHistoryTracker.isRestoring(messageHash)) {
            return;
        }
        
        // A null result means no restart time was found, and no restart bar is started.
        Long restartTime = RestartMessageParser.parseRestartTime(message);
        if (restartTime != null) {
            RestartAssistant.runRestartBar(restartTime);
        }
        
        // Handle cooldown message
        if (RestartMessageParser.isCooldownMessage(message)) {
            // A cooldown message whose time cannot be parsed starts no bar.
            Long cooldownTime = RestartMessageParser.parseCooldownTime(message);
            if (cooldownTime != null) {
                RestartAssistant.runCooldownBar(cooldownTime);
            }
        }
    }
}
