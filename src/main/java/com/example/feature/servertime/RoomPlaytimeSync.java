package com.example.feature.servertime;

import com.example.PplMini;
import com.example.util.assistant.RestartAssistant;
import com.example.util.assistant.TabInfoAssistant;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_3469;
import net.minecraft.class_447;

import org.jetbrains.annotations.Nullable;

/**
 * Синхронизация времени игры для отслеживаемых комнат (lobby, mp1, mp2, mr, mf, trade, end) на Pepeland.
 * Единый источник времени комнат - ServerTimeStorage; обновление раз в минуту и при смене комнаты.
 */
@Environment(EnvType.CLIENT)
public class RoomPlaytimeSync {
    
    /**
     * Типы комнат для отслеживания.
     */
    @Environment(EnvType.CLIENT)
    public enum RoomType {
        /**
         * Storage keys name the room entries in ServerTimeStorage and key both entry maps.
         * Renaming one points the room at a different stored entry.
         */
        LOBBY("lobby_time", TabInfoAssistant.World.LOBBY),
        MP1("mp1_time", TabInfoAssistant.World.CONSTRUCTIONS_1),
        MP2("mp2_time", TabInfoAssistant.World.CONSTRUCTIONS_2),
        MR("mr_time", TabInfoAssistant.World.RESOURCE),
        MF("mf_time", TabInfoAssistant.World.FARM),
        TRADE("trade_time", TabInfoAssistant.World.TRADE),
        END("end_time", TabInfoAssistant.World.END);
        
        private final String storageKey;
        private final TabInfoAssistant.World world;
        
        RoomType(String storageKey, TabInfoAssistant.World world) {
            this.storageKey = storageKey;
            this.world = world;
        }
        
        public String getStorageKey() {
            return storageKey;
        }
        
        public TabInfoAssistant.World getWorld() {
            return world;
        }
        
        @Nullable
        public static RoomType fromWorld(@Nullable TabInfoAssistant.World world) {
            if (world == null) {
                return null;
            }
            // RESOURCE and RESOURCE_1 both count toward MR. Any world not listed here returns
            // null, and callers treat null as an untracked room.
            return switch (world) {
                case LOBBY -> LOBBY;
                case CONSTRUCTIONS_1 -> MP1;
                case CONSTRUCTIONS_2 -> MP2;
                case RESOURCE, RESOURCE_1 -> MR; // RESOURCE и RESOURCE_1 оба относятся к mr комнате
                case FARM -> MF;
                case TRADE -> TRADE;
                case END -> END;
                default -> null;
            };
        }
    }
    
    /**
     * A null room means the current world is untracked, or the client is not on Pepeland. No time
     * is credited while it is null.
     */
    @Nullable
    private static RoomType currentRoom = null;
    private static long lastSyncTime = 0L;
    private static final long SYNC_INTERVAL_MS = 60_000L; // Синхронизация каждую минуту
    // Время игры (в часах) на момент входа в комнату - для расчета прироста
    private static final Map<String, Double> roomEntryPlayTime = new HashMap<>();
    // Hours credited to rooms so far (per minute or by a sync), and their value when each room's
    // entry play time was taken: hours credited since then are part of the play time gained since.
    private static double creditedHours = 0.0;
    private static final Map<String, Double> roomEntryCreditedHours = new HashMap<>();
    // Время входа в комнату (в миллисекундах)
    private static final Map<String, Long> roomEntryTime = new HashMap<>();
    // Флаг, указывающий, что мы ждем получения данных статистики после открытия экрана
    private static boolean waitingForStatsData = false;

    public static boolean isWaitingForStatsData() {
        return waitingForStatsData;
    }

    /**
     * Runs only while a stats screen opened by this class is awaited. If the stat moved since the
     * snapshot, the current room is synced. The wait flags are cleared either way.
     */
    public static void onStatsScreenClosing(@Nullable class_310 client) {
        if (client == null || !waitingForStatsData) {
            return;
        }
        double currentStatValue = getVanillaPlaytimeHours(client);
        boolean valueUpdated = false;
        // 0.001 hours is 3.6 seconds, or 72 ticks. Smaller differences count as no update. A rise
        // from exactly 0.0 always counts.
        if (currentStatValue > lastKnownStatValue + 0.001) {
            valueUpdated = true;
        } else if (currentStatValue > 0.0 && lastKnownStatValue == 0.0) {
            valueUpdated = true;
        } else if (Math.abs(currentStatValue - lastKnownStatValue) > 0.001) {
            valueUpdated = true;
        }
        if (valueUpdated && currentRoom != null) {
            syncRoomTime(client, currentRoom);
        }
        waitingForStatsData = false;
        statsScreenOpenTime = 0L;
    }

    // Время открытия экрана статистики (в миллисекундах) - для отслеживания ожидания
    private static long statsScreenOpenTime = 0L;
    // Последнее известное значение статистики - для проверки обновления (без округления)
    private static double lastKnownStatValue = 0.0;
    // Счетчик тиков для оптимизации проверки статистики (проверяем каждые 5 тиков вместо каждого тика)
    private static int tickCounter = 0;
    private static final int STATS_CHECK_INTERVAL_TICKS = 5; // Проверяем каждые 5 тиков (0.25 секунды)
    // Флаг, указывающий, что мы уже пытались открыть экран статистики в этой сессии
    private static boolean hasTriedToOpenStats = false;
    
    /**
     * Получает время игры из ванильной статистики сервера (PLAY_ONE_MINUTE) в часах.
     * - PLAY_ONE_MINUTE - время в тиках
     * - Конвертация: ticks / 72000 = hours (1 час = 20 тиков/сек * 60 сек * 60 мин)
     * - Доступ через reflection к static полю класса
     *
     * @param client клиент Minecraft
     * @return время игры в часах из PLAY_ONE_MINUTE, или 0.0 если статистика недоступна
     */
    public static double getVanillaPlaytimeHours(@Nullable class_310 client) {
        if (client == null || client.field_1724 == null) {
            return 0.0;
        }
        try {
            class_3469 statHandler = client.field_1724.method_3143();
            // Конвертация в часы: ticks / 72000 (1 час = 20 тиков/сек * 60 сек * 60 мин)
            class_3445<?> playOneMinuteStat = null;
            try {
                // The declared-field lookup covers a non-public field. The public getField lookup
                // is tried second. Both failing leaves the stat null, and the counter lookups
                // below are tried instead.
                Field field = class_3468.class.getDeclaredField("PLAY_ONE_MINUTE");
                field.setAccessible(true);
                playOneMinuteStat = (class_3445<?>) field.get(null);
            } catch (Exception ignored1) {
                // Пробуем через getField (если поле публичное)
                try {
                    Field field = class_3468.class.getField("PLAY_ONE_MINUTE");
                    playOneMinuteStat = (class_3445<?>) field.get(null);
                } catch (Exception ignored2) {
                    // Если не получилось, пробуем стандартные способы
                }
            }
            
            // Masking reads the int counter as unsigned, so -1 becomes 4294967295 ticks, about
            // 59652.3 hours. 36000 ticks gives 0.5 hours.
            if (playOneMinuteStat != null) {
                // Значение статистики читается как беззнаковое
                long ticks = statHandler.method_15025(playOneMinuteStat) & 0xffffffffL;
                // Конвертируем тики в часы: ticks / 72000 (1 час = 20 тиков/сек * 60 сек * 60 мин)
                return ticks / 72000.0;
            }
            
            // Если не удалось получить через reflection, пробуем стандартную статистику времени игры
            try {
                class_3445<?> stat = class_3468.field_15419.method_14956(class_3468.field_15417);
                long ticks = statHandler.method_15025(stat) & 0xffffffffL;
                return ticks / 72000.0;
            } catch (Exception ignored) {
                // Последний fallback
                try {
                    class_3445<?> stat = class_3468.field_15419.method_14956(class_3468.field_15429);
                    long ticks = statHandler.method_15025(stat) & 0xffffffffL;
                    return ticks / 72000.0;
                } catch (Exception e) {
                    // 0.0 is the "no data" result. syncRoomTime skips any value that is not above
                    // zero.
                    PplMini.LOGGER.error("All statistic access methods failed: {}", e.getMessage());
                    return 0.0;
                }
            }
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to get vanilla playtime statistic: {}", e.getMessage(), e);
            return 0.0;
        }
    }
    
    /**
     * Вызывается при подключении к серверу.
     *
     * @param client клиент Minecraft
     */
    public static void onJoin(@Nullable class_310 client) {
        // Clears everything, including the once-per-connection stats flag. The onDisconnect path
        // keeps the entry maps instead.
        if (client == null) {
            // Нет клиента - сбрасываем состояние
            currentRoom = null;
            lastSyncTime = 0L;
            roomEntryPlayTime.clear();
            roomEntryTime.clear();
            waitingForStatsData = false;
            statsScreenOpenTime = 0L;
            lastKnownStatValue = 0.0;
            tickCounter = 0;
            hasTriedToOpenStats = false;
            return;
        }
        
        // Проверяем, что мы на Pepeland
        String serverAddress = client.method_1558() != null 
            ? client.method_1558().field_3761 : "";
        boolean isPepeland = ServerTimeStorage.isPepelandServer(serverAddress);
        
        if (!isPepeland) {
            // Не Pepeland - не синхронизируем
            currentRoom = null;
            lastSyncTime = 0L;
            roomEntryPlayTime.clear();
            roomEntryTime.clear();
            waitingForStatsData = false;
            statsScreenOpenTime = 0L;
            lastKnownStatValue = 0.0;
            tickCounter = 0;
            hasTriedToOpenStats = false;
            return;
        }
        
        // Сбрасываем флаг попытки открытия статистики при подключении
        hasTriedToOpenStats = false;
        
        TabInfoAssistant.World world = TabInfoAssistant.getWorld();
        currentRoom = RoomType.fromWorld(world);
        
        if (currentRoom != null) {
            // The entry time is stored only if absent, so an earlier first entry survives
            // reconnects. The room is synced before lastSyncTime is set, so the first per-minute
            // credit comes a full interval later.
            String roomKey = currentRoom.getStorageKey();
            long currentTimeMs = System.currentTimeMillis();
            
            // Запоминаем время первого входа в комнату
            if (!roomEntryTime.containsKey(roomKey)) {
                roomEntryTime.put(roomKey, currentTimeMs);
            }
            
            // Синхронизируем время сразу (инициализируем roomEntryPlayTime)
            syncRoomTime(client, currentRoom);
            // Первое начисление времени произойдет через 1 минуту в методе tick
            lastSyncTime = currentTimeMs;
            
            // Открываем экран статистики для получения обновленных данных с сервера (только один раз)
            if (!waitingForStatsData && statsScreenOpenTime == 0L && client.field_1755 == null && !hasTriedToOpenStats) {
                // Set before opening so a failed open is not retried in this connection.
                hasTriedToOpenStats = true;
                openStatsScreen(client);
            }
        }
    }
    
    /**
     * Открывает экран статистики игрока.
     */
    private static void openStatsScreen(@Nullable class_310 client) {
        // Does nothing if any screen is already shown, so it never replaces a screen the user
        // opened.
        if (client == null || client.field_1724 == null) {
            return;
        }
        
        // Проверяем, не открыт ли уже экран
        if (client.field_1755 != null) {
            return;
        }
        
        // The snapshot is taken before the screen opens, so the close check compares against the
        // pre-screen value.
        try {
            // Получаем данные статистики
            class_3469 statHandler = client.field_1724.method_3143();
            
            // Создаем экран статистики
            class_447 statsScreen = new class_447(client.field_1755, statHandler);
            
            // Сохраняем начальное значение статистики для отслеживания обновления
            lastKnownStatValue = getVanillaPlaytimeHours(client);
            
            // Открываем экран
            client.method_1507(statsScreen);
            waitingForStatsData = true;
            statsScreenOpenTime = System.currentTimeMillis();
            tickCounter = 0; // Сбрасываем счетчик для оптимизации проверки
        } catch (Exception e) {
            PplMini.LOGGER.error("Failed to open statistics screen: {}", e.getMessage(), e);
            // hasTriedToOpenStats stays true, so a failed open is not repeated until the next join
            // or disconnect.
            waitingForStatsData = false;
        }
    }
    
    /**
     * Автоматически закрывает экран статистики после получения данных с сервера.
     * Оптимизировано: проверяем статистику реже (каждые 5 тиков) и без округления.
     */
    private static void checkAndCloseStatsScreenIfDataReceived(@Nullable class_310 client) {
        if (client == null || !waitingForStatsData) {
            return;
        }
        
        // Оптимизация: проверяем статистику только каждые N тиков
        tickCounter++;
        // The stat is read only every fifth call. The counter restarts at zero when a screen is
        // opened.
        if (tickCounter < STATS_CHECK_INTERVAL_TICKS) {
            return;
        }
        // If the user closed the screen, or it was replaced by a non-stats screen, waiting stops
        // and nothing is closed.
        tickCounter = 0;
        
        // Проверяем, открыт ли экран статистики
        if (client.field_1755 == null) {
            // Экран уже закрыт, сбрасываем флаг
            waitingForStatsData = false;
            statsScreenOpenTime = 0L;
            return;
        }
        
        // Проверяем, что это экран статистики
        if (!(client.field_1755 instanceof class_447)) {
            // Это не экран статистики, сбрасываем флаг
            waitingForStatsData = false;
            statsScreenOpenTime = 0L;
            return;
        }
        
        // Получаем время игры без округления еще раз
        double currentStatValue = getVanillaPlaytimeHours(client);
        
        boolean valueUpdated = false;
        
        // Проверяем, что значение реально обновилось
        // Используем сравнение без округления
        if (currentStatValue > lastKnownStatValue + 0.001) {
            // Значение увеличилось (даже незначительно)
            valueUpdated = true;
        } else if (currentStatValue > 0.0 && lastKnownStatValue == 0.0) {
            // Начальное значение было 0, теперь стало больше 0 - данные обновились
            valueUpdated = true;
        } else if (Math.abs(currentStatValue - lastKnownStatValue) > 0.001) {
            // Значение изменилось (в любую сторону)
            valueUpdated = true;
        }
        
        // The screen is closed only after a detected change. An unchanged value keeps it open and
        // waiting.
        if (valueUpdated) {
            // Данные обновились - закрываем экран
            client.method_1507(null);
            waitingForStatsData = false;
            statsScreenOpenTime = 0L;
        }
    }
    
    /**
     * Вызывается каждый тик для проверки смены комнаты и периодической синхронизации.
     *
     * @param client клиент Minecraft
     */
    public static void tick(@Nullable class_310 client) {
        // The stats-screen check runs before the Pepeland check, so a pending screen is still
        // handled after leaving the server.
        if (client == null) {
            return;
        }
        
        // Автоматически закрываем экран статистики после получения данных
        checkAndCloseStatsScreenIfDataReceived(client);
        
        // Проверяем, что мы на Pepeland
        String serverAddress = client.method_1558() != null 
            ? client.method_1558().field_3761 : "";
        boolean isPepeland = ServerTimeStorage.isPepelandServer(serverAddress);
        
        if (!isPepeland) {
            // Не Pepeland - не синхронизируем
            if (currentRoom != null) {
                // The last room gets a final sync before state is dropped. hasTriedToOpenStats is
                // not reset here.
                syncRoomTime(client, currentRoom);
                currentRoom = null;
                lastSyncTime = 0L;
                roomEntryPlayTime.clear();
                roomEntryTime.clear();
                waitingForStatsData = false;
                statsScreenOpenTime = 0L;
                lastKnownStatValue = 0.0;
                tickCounter = 0;
            }
            return;
        }
        
        TabInfoAssistant.World world = TabInfoAssistant.getWorld();
        RoomType detectedRoom = RoomType.fromWorld(world);
        
        // Проверяем, нужно ли открыть экран статистики
        // Это нужно делать даже если мы остаемся в той же комнате
        // Открываем только один раз за сессию подключения (hasTriedToOpenStats)
        if (client.field_1724 != null && !waitingForStatsData && statsScreenOpenTime == 0L && client.field_1755 == null && !hasTriedToOpenStats) {
            // Открываем экран только если мы в отслеживаемой комнате
            if (detectedRoom != null) {
                // Only a tracked room triggers the one stats-screen attempt per connection.
                hasTriedToOpenStats = true;
                openStatsScreen(client);
            }
        }
        
        long currentTimeMs = System.currentTimeMillis();
        
        // A room change first closes out the old room with a sync, then starts the new one.
        if (detectedRoom != currentRoom) {
            // Сохраняем время в старой комнате перед сменой
            if (currentRoom != null && lastSyncTime > 0L) {
                syncRoomTime(client, currentRoom);
            }
            
            // Сохраняем оставшееся время до рестарта при переходе из отслеживаемой комнаты
            // или в нее (lobby, mp1, mp2, mr, mf)
            boolean isTrackedRoomTransition = currentRoom == RoomType.LOBBY || 
                                              currentRoom == RoomType.MP1 || 
                                              currentRoom == RoomType.MP2 || 
                                              currentRoom == RoomType.MR || 
                                              currentRoom == RoomType.MF ||
                                              detectedRoom == RoomType.LOBBY || 
                                              detectedRoom == RoomType.MP1 || 
                                              detectedRoom == RoomType.MP2 || 
                                              detectedRoom == RoomType.MR || 
                                              detectedRoom == RoomType.MF;
            
            // TRADE and END trigger the save only when the other side of the move is LOBBY, MP1,
            // MP2, MR or MF. A move between two null rooms never reaches here.
            if (isTrackedRoomTransition) {
                RestartAssistant.saveRemainingRestartTime();
            }
            
            currentRoom = detectedRoom;
            if (currentRoom != null) {
                String roomKey = currentRoom.getStorageKey();
                
                // Запоминаем время первого входа в комнату
                if (!roomEntryTime.containsKey(roomKey)) {
                    roomEntryTime.put(roomKey, currentTimeMs);
                }
                
                // Синхронизируем время немедленно
                syncRoomTime(client, currentRoom);
                lastSyncTime = currentTimeMs;
            } else {
                lastSyncTime = 0L;
            }
            // Returning here means the per-minute credit starts counting from this tick.
            return;
        }
        
        // Начисляем время за полные минуты пребывания в комнате
        // Проверяем каждый тик, но начисляем только когда прошла хотя бы минута с последнего начисления
        if (currentRoom != null && lastSyncTime > 0L) {
            long currentTime = System.currentTimeMillis();
            // Exactly one minute is credited per pass, and lastSyncTime moves to now. A 90000 ms
            // gap credits 1/60 hour, and the extra 30 seconds is not carried over. What is stored
            // counts as credited, so no sync credits it again.
            long timeSinceLastSync = currentTime - lastSyncTime;
            
            // Начисляем время только за полные минуты (60 секунд = 60_000 миллисекунд)
            if (timeSinceLastSync >= SYNC_INTERVAL_MS) {
                String roomKey = currentRoom.getStorageKey();
                double currentStoredHours = ServerTimeStorage.getRoomTime(roomKey);
                double newStoredHours = currentStoredHours + (1.0 / 60.0); // 1 минута = 1/60 часа
                ServerTimeStorage.setRoomTime(roomKey, newStoredHours);
                creditedHours += ServerTimeStorage.getRoomTime(roomKey) - currentStoredHours;
                lastSyncTime = currentTime;
            }
        }
    }
    
    /**
     * Синхронизирует время комнаты, начисляя прирост за время пребывания в комнате.
     */
    private static void syncRoomTime(@Nullable class_310 client, RoomType room) {
        if (client == null) {
            return;
        }
        String roomKey = room.getStorageKey();
        double currentStoredHours = ServerTimeStorage.getRoomTime(roomKey);
        
        // Получаем текущее время игры на сервере
        double serverPlayTime = getVanillaPlaytimeHours(client);
        
        // Если время игры на сервере больше 0, значит данные загружены
        if (serverPlayTime > 0.0) {
            // Получаем время игры, когда мы зашли в комнату
            Double entryPlayTime = roomEntryPlayTime.get(roomKey);
            double creditedSinceEntry = creditedHours - roomEntryCreditedHours.getOrDefault(roomKey, creditedHours);
            
            // The first sync for a room only records a baseline. Later syncs add the playtime
            // gained since that baseline, less what was credited to any room since. A lower server
            // value just re-baselines, with nothing subtracted.
            if (entryPlayTime == null) {
                // Первый вход в комнату - запоминаем текущее время игры
                roomEntryPlayTime.put(roomKey, serverPlayTime);
                roomEntryCreditedHours.put(roomKey, creditedHours);
                // Если нет сохраненного времени, инициализируем его
                if (currentStoredHours == 0.0) {
                    // Seeds the room with total server playtime only when the stored value is
                    // exactly 0.0.
                    ServerTimeStorage.setRoomTime(roomKey, serverPlayTime);
                }
            } else if (serverPlayTime > entryPlayTime + creditedSinceEntry) {
                // Время игры увеличилось - начисляем прирост
                double increment = serverPlayTime - entryPlayTime - creditedSinceEntry;
                // With entry 4.00, server 4.25, stored 1.50 and nothing credited since, this gives
                // 1.75, and the baseline becomes 4.25.
                double newStoredHours = currentStoredHours + increment;
                ServerTimeStorage.setRoomTime(roomKey, newStoredHours);
                creditedHours += ServerTimeStorage.getRoomTime(roomKey) - currentStoredHours;
                // Обновляем время входа, чтобы не учитывать время дважды
                roomEntryPlayTime.put(roomKey, serverPlayTime);
                roomEntryCreditedHours.put(roomKey, creditedHours);
            } else if (serverPlayTime < entryPlayTime) {
                // Время игры на сервере меньше - запоминаем новое значение
                roomEntryPlayTime.put(roomKey, serverPlayTime);
                roomEntryCreditedHours.put(roomKey, creditedHours);
            }
        }
    }
    
    /**
     * Вызывается при отключении от сервера.
     */
    public static void onDisconnect() {
        // The entry maps are kept, so after a reconnect syncRoomTime credits the gain since the
        // old baseline that was not credited yet. hasTriedToOpenStats is reset so the next join
        // can open the stats screen again.
        class_310 client = class_310.method_1551();
        if (currentRoom != null && client != null) {
            // Синхронизируем время перед отключением
            syncRoomTime(client, currentRoom);
        }
        currentRoom = null;
        lastSyncTime = 0L;
        waitingForStatsData = false;
        statsScreenOpenTime = 0L;
        lastKnownStatValue = 0.0;
        tickCounter = 0;
        hasTriedToOpenStats = false;
    }
}
