package com.example.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_642;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Трекер истории чата для сохранения сообщений во внутренней памяти.
 * 
 * <p>Отслеживает сообщения, прошедшие через чат, и периодически сохраняет их на диск
 * при подключении к серверу Pepeland.
 */
@Environment(EnvType.CLIENT)
public class ChatHistoryTracker {
    
    /**
     * Список всех сообщений в истории чата.
     */
    private static final List<class_2561> messageHistory = new CopyOnWriteArrayList<>();
    
    /**
     * Множество хешей сообщений, которые были отфильтрованы.
     */
    private static final Set<Integer> filteredMessageHashes = ConcurrentHashMap.newKeySet();
    
    /**
     * Временное хранилище сообщений для обработки фильтрации.
     * Ключ - хеш сообщения, значение - само сообщение.
     */
    private static final Map<Integer, class_2561> storedMessages = new ConcurrentHashMap<>();
    
    /**
     * Множество хешей сообщений, которые восстанавливаются из истории.
     * Используется для предотвращения повторной обработки.
     */
    private static final Set<Integer> restoringMessageHashes = ConcurrentHashMap.newKeySet();
    
    /**
     * Флаг, указывающий, что идёт процесс восстановления истории.
     * Все новые сообщения игнорируются во время восстановления.
     */
    private static volatile boolean isRestoringHistory = false;
    
    /**
     * Интервал периодического сохранения истории на диск (в сообщениях).
     */
    private static final int SAVE_INTERVAL = 10;
    
    /**
     * Максимальное количество сообщений в истории.
     */
    private static final int MAX_HISTORY_SIZE = 10000;
    
    /**
     * Отмечает сообщение по хешу как отфильтрованное.
     */
    public static void markMessageAsFiltered(int messageHash) {
        // Only hashes are kept, so different messages with equal hashCode share one mark.
        filteredMessageHashes.add(messageHash);
    }
    
    /**
     * Проверяет, было ли сообщение отфильтровано.
     * 
     * @param messageHash хеш сообщения
     * @return true если сообщение было отфильтровано
     */
    public static boolean isMessageFiltered(int messageHash) {
        return filteredMessageHashes.contains(messageHash);
    }
    
    /**
     * Проверяет, является ли текущий сервер Pepeland.
     */
    private static boolean isPepelandServer() {
        // Same check as ChatHistoryManager.isPepelandServer, except that it obtains the client
        // itself and returns false when it is null.
        class_310 client = class_310.method_1551();
        if (client == null) {
            return false;
        }
        
        // Если однопользовательская игра - возвращаем false
        if (client.method_1542()) {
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
            // Drops everything from the first colon on, so a port suffix is ignored.
            host = host.substring(0, host.indexOf(':'));
        }
        
        // Проверяем, является ли это Pepeland сервером
        return ServerUtils.PEPELAND_IPS.contains(host);
    }
    
    /**
     * Добавляет сообщение в историю чата.
     * 
     * <p>Периодически сохраняет историю на диск (каждые 10 сообщений),
     * но только для серверов Pepeland.
     * 
     * @param message сообщение для добавления
     * @param skipPeriodicSave если true, не будет сохранять историю на диск (используется при восстановлении)
     */
    public static void addMessage(@NotNull class_2561 message, boolean skipPeriodicSave) {
        // Игнорируем сообщения, если идёт восстановление истории
        if (isRestoringHistory) {
            // Every call is a no-op while restoring, including calls from the restore code itself.
            // Callers must lower the flag for a message to be recorded.
            return;
        }
        
        // A null message is ignored.
        if (message == null) {
            return;
        }
        
        // Добавляем сообщение в историю (не создаём копию, так как это замедляет)
        messageHistory.add(message);
        
        // Ограничиваем размер истории
        while (messageHistory.size() > MAX_HISTORY_SIZE) {
            // The oldest entries are dropped first, keeping at most 10000, and each removal copies
            // the backing array. Below the cap, saves happen at sizes 10, 20, 30 and so on. At the
            // cap the size stays at 10000, a multiple of 10, so every non-skipped add on a
            // matching server writes the file.
            messageHistory.remove(0);
        }
        
        // Периодически сохраняем историю на диск (каждые SAVE_INTERVAL сообщений)
        // Только если это Pepeland сервер
        if (!skipPeriodicSave && messageHistory.size() % SAVE_INTERVAL == 0 && isPepelandServer()) {
            // Создаём копию только при сохранении
            ChatHistoryStorage.save(new ArrayList<>(messageHistory));
        }
    }
    
    /**
     * Добавляет сообщение в историю чата.
     * 
     * @param message сообщение для добавления
     */
    public static void addMessage(@NotNull class_2561 message) {
        // The default path allows the periodic save.
        addMessage(message, false);
    }
    
    /**
     * Добавляет отфильтрованное сообщение в историю.
     * Метод эквивалентен addMessage.
     * 
     * @param message отфильтрованное сообщение для добавления
     * @param skipPeriodicSave если true, не будет сохранять историю на диск
     */
    public static void addFilteredMessage(@NotNull class_2561 message, boolean skipPeriodicSave) {
        // Добавляем сообщение в историю напрямую, так как оно уже отфильтровано
        addMessage(message, skipPeriodicSave);
    }
    
    /**
     * Добавляет отфильтрованное сообщение в историю.
     * 
     * @param message отфильтрованное сообщение для добавления
     */
    public static void addFilteredMessage(@NotNull class_2561 message) {
        // Behaves exactly like addMessage(message).
        addFilteredMessage(message, false);
    }
    
    /**
     * Возвращает историю сообщений.
     * 
     * @return копия списка сообщений
     */
    @NotNull
    public static List<class_2561> getMessageHistory() {
        // Returns a snapshot. Editing it does not change the history, and later additions do not
        // appear in it.
        return new ArrayList<>(messageHistory);
    }
    
    /**
     * Удаляет хеш из множества отфильтрованных сообщений.
     * 
     * @param messageHash хеш сообщения
     */
    public static void removeFilteredMark(int messageHash) {
        filteredMessageHashes.remove(messageHash);
    }
    
    /**
     * Сохраняет сообщение во временное хранилище для последующей обработки.
     * 
     * @param messageHash хеш сообщения
     * @param message само сообщение
     */
    public static void storeMessageForFiltering(int messageHash, @NotNull class_2561 message) {
        // A null message is silently skipped.
        if (message != null) {
            storedMessages.put(messageHash, message);
        }
    }
    
    /**
     * Получает сообщение из временного хранилища по хешу.
     * 
     * @param messageHash хеш сообщения
     * @return сообщение или null, если не найдено
     */
    @Nullable
    public static class_2561 getStoredMessage(int messageHash) {
        // Returns null for an unknown hash. Entries stay until removeStoredMessage or clear.
        return storedMessages.get(messageHash);
    }
    
    /**
     * Удаляет сообщение из временного хранилища.
     * 
     * @param messageHash хеш сообщения
     */
    public static void removeStoredMessage(int messageHash) {
        storedMessages.remove(messageHash);
    }
    
    /**
     * Отмечает сообщение как находящееся в процессе восстановления.
     * 
     * @param messageHash хеш сообщения
     */
    public static void markAsRestoring(int messageHash) {
        // Marks are never removed automatically. They stay until removeRestoringMark or clear.
        restoringMessageHashes.add(messageHash);
    }
    
    /**
     * Проверяет, находится ли сообщение в процессе восстановления.
     * 
     * @param messageHash хеш сообщения
     * @return true, если сообщение восстанавливается
     */
    public static boolean isRestoring(int messageHash) {
        return restoringMessageHashes.contains(messageHash);
    }
    
    /**
     * Удаляет маркер восстановления для сообщения.
     * 
     * @param messageHash хеш сообщения
     */
    public static void removeRestoringMark(int messageHash) {
        restoringMessageHashes.remove(messageHash);
    }
    
    /**
     * Устанавливает флаг восстановления истории.
     * 
     * @param restoring true, если идёт восстановление
     */
    public static void setRestoringHistory(boolean restoring) {
        // The field is volatile, so a value set here is visible to other threads.
        isRestoringHistory = restoring;
    }
    
    /**
     * Проверяет, идёт ли восстановление истории.
     * 
     * @return true, если идёт восстановление
     */
    public static boolean isRestoringHistory() {
        return isRestoringHistory;
    }
    
    /**
     * Очищает историю чата.
     * Очищает все: сообщения, маркеры фильтрации, восстановления и флаг восстановления.
     */
    public static void clear() {
        // Memory only. ChatHistoryStorage on disk is left as it is.
        messageHistory.clear();
        filteredMessageHashes.clear();
        storedMessages.clear();
        restoringMessageHashes.clear();
        // The flag is reset too, so a clear during a restore turns recording back on.
        isRestoringHistory = false;
    }
    
    /**
     * Возвращает размер истории.
     * 
     * @return количество сообщений в истории
     */
    public static int size() {
        return messageHistory.size();
    }
}
