package com.example.util;

import com.example.PplMini;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_642;

import org.jetbrains.annotations.NotNull;

/**
 * Менеджер для работы с историей чата
 */
@Environment(EnvType.CLIENT)
public class ChatHistoryManager {
    
    /**
     * Флаг для предотвращения множественного восстановления при переподключении к одному серверу
     */
    private static boolean hasRestoredInSession = false;
    
    /**
     * Проверяет, является ли текущий сервер Pepeland.
     * Возвращает true только если подключение к Pepeland серверу, иначе false.
     */
    private static boolean isPepelandServer(@NotNull class_310 client) {
        // Если однопользовательская игра - возвращаем false
        if (client.method_1542()) {
            // Single-player never counts as a match.
            return false;
        }
        
        // Проверяем сервер для многопользовательской игры
        class_642 serverEntry = client.method_1558();
        if (serverEntry == null) {
            return false;
        }
        
        String host = serverEntry.field_3761;
        
        // Убираем порт, если он есть
        if (host.contains(":")) {
            // Everything from the first colon on is dropped, so a port suffix does not affect the
            // PEPELAND_IPS lookup. An address without a colon is used unchanged.
            host = host.substring(0, host.indexOf(':'));
        }
        
        // Проверяем, является ли это Pepeland сервером
        return ServerUtils.PEPELAND_IPS.contains(host);
    }
    
    /**
     * Сохраняет историю чата.
     * 
     * <p>Сохранение происходит только для серверов Pepeland.
     * 
     * @param client экземпляр Minecraft клиента
     */
    public static void saveChatHistory(@NotNull class_310 client) {
        // Сохраняем историю только если это Pepeland сервер
        if (!isPepelandServer(client)) {
            PplMini.LOGGER.debug("Skipping chat history save: not connected to Pepeland server");
            return;
        }
        
        // getMessageHistory returns a copy. An empty history skips the save, so an existing file
        // is left untouched.
        List<class_2561> messages = ChatHistoryTracker.getMessageHistory();
        if (messages.isEmpty()) {
            return;
        }
        
        ChatHistoryStorage.save(messages);
        PplMini.LOGGER.info("Saved {} chat messages to history", messages.size());
    }
    
    /**
     * Восстанавливает историю чата при подключении к серверу.
     * 
     * <p>Для серверов Pepeland восстанавливает историю из памяти или с диска.
     * Для других серверов очищает историю.
     * 
     * @param client экземпляр Minecraft клиента
     */
    public static void restoreChatHistory(@NotNull class_310 client) {
        // Проверяем, что мы в игре
        if (client.field_1705 == null) {
            return;
        }
        
        class_338 chatHud = client.field_1705.method_1743();
        if (chatHud == null) {
            return;
        }
        
        // Если это не Pepeland сервер, очищаем историю
        if (!isPepelandServer(client)) {
            // A non-matching server wipes both the in-memory and the on-disk history. This check
            // comes before the session flag, so it applies even after a restore.
            PplMini.LOGGER.debug("Skipping chat history restore: not connected to Pepeland server");
            ChatHistoryTracker.clear();
            ChatHistoryStorage.clear();
            PplMini.LOGGER.info("Cleared chat history: connected to non-Pepeland server");
            return;
        }
        
        // Проверяем флаг сессии только для Pepeland серверов
        if (hasRestoredInSession) {
            // Only one restore per session. resetSessionFlag allows the next one.
            return;
        }
        
        // Устанавливаем флаг только для Pepeland серверов
        ChatHistoryTracker.setRestoringHistory(true);
        // While this flag is set, addMessage ignores every call. Messages pushed through
        // method_1812 during the restore are therefore not recorded a second time.
        try {
            // Сначала проверяем, есть ли сохранённые сообщения в памяти (после переподключения)
            List<class_2561> currentHistory = ChatHistoryTracker.getMessageHistory();
            // History still in memory takes priority. The disk is read only when memory is empty.
            if (!currentHistory.isEmpty()) {
                PplMini.LOGGER.info("Restoring {} chat messages from memory", currentHistory.size());
                // Отложенное восстановление через execute для гарантии, что клиент полностью загружен
                client.execute(() -> {
                    // Устанавливаем флаг снова, так как execute может выполниться позже
                    ChatHistoryTracker.setRestoringHistory(true);
                    // currentHistory is a snapshot taken before scheduling, so messages added
                    // later are not replayed.
                    for (class_2561 message : currentHistory) {
                        if (message != null) {
                            // Помечаем сообщение как восстанавливаемое ПЕРЕД добавлением в чат
                            int messageHash = message.hashCode();
                            // The hash is marked before method_1812 so that anything checking
                            // isRestoring during that call sees the mark.
                            ChatHistoryTracker.markAsRestoring(messageHash);
                            chatHud.method_1812(message);
                        }
                    }
                    // Снимаем флаг после завершения восстановления
                    ChatHistoryTracker.setRestoringHistory(false);
                    // The session flag is set only when the deferred task finishes, not when it is
                    // scheduled.
                    hasRestoredInSession = true;
                });
                // Returning here leaves the restoring flag on until the deferred task runs and
                // turns it off.
                return;
            }

            // Если в памяти нет сообщений, загружаем из диска
            List<class_2561> messages = ChatHistoryStorage.load();
            if (messages.isEmpty()) {
                // Снимаем флаг, если сообщений нет
                ChatHistoryTracker.setRestoringHistory(false);
                return;
            }

            for (class_2561 m : messages) {
                if (m != null) {
                    // addMessage drops everything while the flag is on, so it is lowered around
                    // each call. skipPeriodicSave = true keeps the file from being rewritten while
                    // it is being replayed.
                    ChatHistoryTracker.setRestoringHistory(false);
                    ChatHistoryTracker.addMessage(m, true);
                    ChatHistoryTracker.setRestoringHistory(true);
                }
            }

            // Восстанавливаем сообщения в чат
            // Используем execute для гарантии, что клиент полностью загружен
            client.execute(() -> {
                // Устанавливаем флаг снова, так как execute может выполниться позже
                ChatHistoryTracker.setRestoringHistory(true);
                for (class_2561 message : messages) {
                    if (message != null) {
                        // Помечаем сообщение как восстанавливаемое ПЕРЕД добавлением в чат
                        int messageHash = message.hashCode();
                        ChatHistoryTracker.markAsRestoring(messageHash);
                        chatHud.method_1812(message);
                    }
                }
                // Снимаем флаг после завершения восстановления
                ChatHistoryTracker.setRestoringHistory(false);
                hasRestoredInSession = true;
                PplMini.LOGGER.info("Restored {} chat messages from disk", messages.size());
            });
        } catch (Exception e) {
            // Снимаем флаг в случае ошибки
            ChatHistoryTracker.setRestoringHistory(false);
            // The flag is cleared only for exceptions thrown on this path, not for ones inside the
            // deferred tasks.
            throw e;
        }
    }
    
    /**
     * Сбрасывает флаг восстановления, чтобы можно было восстановить при следующем подключении
     */
    public static void resetSessionFlag() {
        // The next matching connection may restore history again.
        hasRestoredInSession = false;
    }
}
