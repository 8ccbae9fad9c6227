package com.example.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Кэш для быстрой проверки дубликатов сообщений чата.
 * Использует хэш-коды сообщений для быстрого отслеживания уже полученных сообщений.
 */
@Environment(EnvType.CLIENT)
public class ChatMessageHashCache {
    /**
     * A plain int that resets only in clear.
     */
    private static int messageCounter = 0;
    private static final Set<Integer> seenMessageHashes = ConcurrentHashMap.newKeySet();

    /**
     * Добавляет хэш сообщения в кэш.
     *
     * @param messageHash хэш сообщения
     * @return true, если хэш добавлен (сообщение не было в кэше), false, если уже был
     */
    public static boolean addMessageHash(int messageHash) {
        // Set.add returns true only the first time a hash is seen.
        return seenMessageHashes.add(messageHash);
    }

    /**
     * Увеличивает счетчик сообщений.
     *
     * @return текущий счетчик
     */
    public static int incrementCounter() {
        // Pre-increment, so the first call after clear returns 1.
        return ++messageCounter;
    }

    /**
     * Очищает кэш и счетчик.
     */
    public static void clear() {
        seenMessageHashes.clear();
        // The hashes and the counter are reset together.
        messageCounter = 0;
    }
}
