package com.example.util;

import com.example.feature.badgepreview.BadgePreviewManager;
import com.example.feature.moduserdetector.ModUserDetector;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Утилитный класс для форматирования никнейма игрока (как в TAB)
 * Использует табуляцию с серверной стороны
 */
@Environment(EnvType.CLIENT)
public class NametagFormatter {
    
    /**
     * Получает отформатированный никнейм игрока из табуляции (с префиксом, суффиксом и бейджами)
     * Берет его только из табуляции с серверной стороны
     * Если это локальный игрок и предпросмотр активен, показывает предпросмотр бейджей
     * 
     * @param client Экземпляр Minecraft клиента
     * @param player Игрок, для которого нужно получить ник
     * @return Отформатированный Text с префиксом, суффиксом и бейджами, или null если ник не найден
     */
    @Nullable
    public static class_2561 getFormattedName(@NotNull class_310 client, @NotNull class_1657 player) {
        // Если это локальный игрок и предпросмотр активен - показываем бейджи
        if (client.field_1724 != null && player.method_5667().equals(client.field_1724.method_5667())) {
            // For the local player, an active badge preview takes priority over the server's
            // player list name. A null result falls through to the player list lookup.
            class_2561 previewName = BadgePreviewManager.getPreviewFormattedName(client, player, player.method_5477());
            if (previewName != null) {
                return previewName;
            }
        }
        
        // Получаем ник только из табуляции (с серверной стороны)
        if (client.method_1562() == null) {
            // There is no connection to read a player list from, so the caller has to use its own
            // fallback.
            return null;
        }
        
        class_640 playerListEntry = client.method_1562().method_2871(player.method_5667());
        if (playerListEntry == null) {
            // Игрок не найден в табуляции - возможно, еще не подключился или покинул сервер
            return null;
        }
        
        // Берем displayName из табуляции - это отформатированный ник с серверной стороны
        class_2561 tabDisplayName = playerListEntry.method_2971();
        // An entry with no display name set counts as "not found", the same as having no entry at
        // all.
        if (tabDisplayName != null) {
            return tabDisplayName;
        }
        
        // Если displayName из табуляции не установлен, возвращаем null - ник не найден
        return null;
    }
    
    /**
     * Получает отформатированный никнейм игрока, с запасным вариантом на дефолтный
     * 
     * @param client Экземпляр Minecraft клиента
     * @param player Игрок, для которого нужно получить ник
     * @param defaultName Запасной вариант, если ник не будет найден
     * @return Отформатированный Text или defaultName, если ник не будет найден
     */
    @NotNull
    public static class_2561 getFormattedNameOrDefault(@NotNull class_310 client, 
                                                  @NotNull class_1657 player, 
                                                  @NotNull class_2561 defaultName) {
        // This returns defaultName in every case where getFormattedName gives null: no connection,
        // no entry, or no display name.
        class_2561 formattedName = getFormattedName(client, player);
        return formattedName != null ? formattedName : defaultName;
    }
    
    /**
     * Получает актуальный список бейджей игрока напрямую из табуляции
     * Всегда берет свежие данные из PlayerListEntry, чтобы все бейджи отображались
     * 
     * @param client Экземпляр Minecraft клиента
     * @param player Игрок, для которого нужно получить список бейджей
     * @param originalName Оригинальное имя игрока (используется как fallback)
     * @return Text со всеми бейджами из табуляции, или originalName если табуляция недоступна
     */
    @NotNull
    public static class_2561 getBadgesTextForPlayer(@NotNull class_310 client, 
                                               @NotNull class_1657 player, 
                                               @NotNull class_2561 originalName) {
        // Получаем последние данные из табуляции (свежие данные с сервера)
        if (client.method_1562() == null) {
            return originalName;
        }
        
        class_640 playerListEntry = client.method_1562().method_2871(player.method_5667());
        // If the player list entry or its display name is missing, the name is returned unchanged.
        if (playerListEntry == null || playerListEntry.method_2971() == null) {
            return originalName;
        }
        
        // Получаем последний displayName из табуляции (всегда свежие данные)
        class_2561 tabDisplayName = playerListEntry.method_2971();
        
        // Разбиваем текст на префиксы, ник игрока и суффиксы
        String playerNameStr = player.method_5477().getString();
        List<class_2561> prefixes = new ArrayList<>();
        class_2561 playerNameText = null;
        List<class_2561> suffixes = new ArrayList<>();
        boolean foundName = false;
        
        // This copy has its child list cleared so that the head part holds only its own text. The
        // addAll below still reads the children from tabDisplayName after the clear, so this step
        // relies on the copy having a separate child list.
        class_2561 mainTabText = tabDisplayName.method_27661();
        mainTabText.method_10855().clear();
        
        // Основной текст без дочерних компонентов, затем все дочерние компоненты
        List<class_2561> allTextComponents = new ArrayList<>();
        allTextComponents.add(mainTabText);
        allTextComponents.addAll(tabDisplayName.method_10855());
        
        // Получаем идентификатор мода
        String expectedModIdentName = ModUserDetector.getModIdentifier();
        
        // Only one level of children is split. Any nested children stay inside their parent part.
        // For example, a display built as "[Admin]", " ", "Steve", " ", "★" gives prefixes
        // [[Admin], " "], name Steve and suffixes [" ", ★].
        for (class_2561 textPart : allTextComponents) {
            // Whitespace-only parts after the first kept part stay where they stand, as the
            // separators between parts. Leading ones are dropped.
            if (textPart.getString().isBlank()) {
                if (foundName || !prefixes.isEmpty()) {
                    (foundName ? suffixes : prefixes).add(textPart);
                }
                continue;
            }
            
            // Parts are trimmed before they are compared, so " Steve " still matches the name
            // Steve.
            String partText = textPart.getString().trim();
            
            // Проверяем, является ли это идентификатором мода
            if (partText.equals(expectedModIdentName)) {
                // Это индикатор нашего мода - до ника добавляем в префиксы, после ника пропускаем
                if (!foundName) {
                    // A mod identifier that comes before the name stays as a prefix. One that
                    // comes after the name is dropped from the result.
                    prefixes.add(textPart);
                }
                continue;
            }
            
            // Если еще не нашли ник игрока, проверяем совпадает ли partText с именем игрока
            // Используем точное сравнение (equals) - так как имена уникальны на сервере
            if (!foundName && partText.equals(playerNameStr)) {
                // Нашли нашего игрока - это будет базовое имя с градиентами
                foundName = true;
                // Only the first exact, case-sensitive match becomes the name. Any later part with
                // the same text is treated as a suffix.
                playerNameText = textPart;
                continue;
            }
            
            // Если еще не дошли до ника игрока, это префикс
            if (!foundName) {
                prefixes.add(textPart);
            } else {
                // После ника игрока - это суффиксы (бейджи)
                suffixes.add(textPart);
            }
        }
        
        // Имя игрока не найдено - возвращаем tabDisplayName целиком (или originalName, если он совпадает с ником)
        if (!foundName) {
            // Every part was blank, so the method decides between the whole tab text and
            // originalName. originalName is returned only when both strings equal the player name.
            if (prefixes.isEmpty() && suffixes.isEmpty()) {
                if (!tabDisplayName.getString().equals(playerNameStr)) {
                    return tabDisplayName;
                }
                if (originalName.getString().equals(playerNameStr)) {
                    return originalName;
                }
                return tabDisplayName;
            } else {
                class_5250 badgeText = class_2561.method_43473();
                for (class_2561 prefix : prefixes) {
                    badgeText.method_10852(prefix);
                }
                return tabDisplayName;
            }
        }
        
        // Нашли имя игрока - собираем текст заново
        class_5250 badgeText = class_2561.method_43473();
        
        // Добавляем префиксы
        for (class_2561 prefix : prefixes) {
            // The result is rebuilt in order: prefixes, then the name part with its own styling,
            // then suffixes.
            badgeText.method_10852(prefix);
        }
        
        // Добавляем имя игрока (найденное в табуляции, уже с градиентами)
        if (playerNameText != null) {
            badgeText.method_10852(playerNameText);
        } else {
            badgeText.method_10852(class_2561.method_43470(playerNameStr));
        }
        
        // Добавляем все суффиксы (бейджи)
        for (class_2561 suffix : suffixes) {
            badgeText.method_10852(suffix);
        }
        
        // Возвращаем отформатированный текст со всеми бейджами
        return badgeText;
    }
}
