package com.example.feature.signsearch;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Класс для хранения запроса поиска табличек
 * Поддерживает форматы:
 * - "Текст на табличке (цена)"
 * - "Текст1, Текст2"
 * - "Текст1, Текст2 (цена)"
 */
@Environment(EnvType.CLIENT)
public class SignSearchQuery {
    /**
     * Never null. An empty main text places no condition, so only the price, if any, is checked.
     */
    private final String mainText;
    /**
     * Null or empty means there is no price condition.
     */
    private final String priceText;
    
    /**
     * Парсит строку запроса и создает объект SignSearchQuery
     * Если в запросе несколько через запятую, нужно использовать parseMultiple
     */
    public static SignSearchQuery parse(String queryString) {
        if (queryString == null || queryString.trim().isEmpty()) {
            return new SignSearchQuery("", null);
        }
        
        queryString = queryString.trim();
        
        // Ищем скобки для цены
        int openParen = queryString.lastIndexOf('(');
        // The last pair of parentheses is used. "a (b) c (700$)" gives main "a (b) c" and price
        // "700$". Any text after the closing parenthesis is dropped.
        int closeParen = queryString.lastIndexOf(')');
        
        // If ")" comes before the last "(", there is no price and the whole string stays main
        // text.
        if (openParen != -1 && closeParen != -1 && openParen < closeParen) {
            // Есть цена в скобках
            String main = queryString.substring(0, openParen).trim();
            String price = queryString.substring(openParen + 1, closeParen).trim();
            
            // Убираем запятую в конце основного текста, если она есть
            if (main.endsWith(",")) {
                // Only one trailing comma is removed.
                main = main.substring(0, main.length() - 1).trim();
            }
            
            return new SignSearchQuery(main, price);
        } else {
            // Нет цены в скобках
            return new SignSearchQuery(queryString, null);
        }
    }
    
    /**
     * Парсит строку запроса, которая может содержать несколько запросов через запятую
     * Возвращает список SignSearchQuery объектов (OR логика - табличка проходит, если соответствует хотя бы одному)
     * 
     * Примеры:
     * - "пошив жабы (700$), пошив бобра (650$)" -> список из 2 запросов
     * - "пошив жабы, пошив бобра" -> список из 2 запросов
     * - "малая жаба (700$)" -> список из 1 запроса
     * - "пошив жабы" -> список из 1 запроса
     */
    public static List<SignSearchQuery> parseMultiple(String queryString) {
        List<SignSearchQuery> queries = new ArrayList<>();
        if (queryString == null || queryString.trim().isEmpty()) {
            return queries;
        }
        
        // Разделяем по скобкам и запятым
        // Нужно правильно обработать случаи, когда запятая внутри скобок или вне их
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // Commas inside parentheses do not split. "a (1,5$), b" gives the parts "a (1,5$)" and
        // "b".
        int parenDepth = 0;
        
        for (char c : queryString.toCharArray()) {
            if (c == '(') {
                parenDepth++;
                current.append(c);
            } else if (c == ')') {
                parenDepth--;
                current.append(c);
            } else if (c == ',' && parenDepth == 0) {
                // Это запятая вне скобок - разделяет запросы
                parts.add(current.toString().trim());
                current = new StringBuilder();
            } else {
                current.append(c);
            }
        }
        
        // Добавляем последнюю часть
        if (current.length() > 0) {
            parts.add(current.toString().trim());
        }
        
        // Парсим каждую часть как отдельный запрос
        for (String part : parts) {
            if (!part.isEmpty()) {
                queries.add(SignSearchQuery.parse(part));
            }
        }
        
        return queries;
    }
    
    private SignSearchQuery(String mainText, String priceText) {
        this.mainText = mainText != null ? mainText : "";
        this.priceText = priceText;
    }
    
    /**
     * Проверяет, соответствует ли текст таблички этому запросу
     * Логика: основной текст должен быть найден полностью (все слова),
     * а цена в скобках - дополнительное условие
     * Поиск регистронезависимый
     */
    public boolean matches(String signText) {
        if (signText == null) {
            return false;
        }
        
        // Проверяем основной текст - должен содержаться полностью (регистронезависимо)
        if (!mainText.isEmpty()) {
            // Only the query is lowercased here. The caller must pass already lowercased sign
            // text, otherwise uppercase letters on a sign never match.
            String normalizedMain = mainText.toLowerCase();
            if (!signText.contains(normalizedMain)) {
                return false;
            }
        }
        
        // Проверяем цену, если она указана (регистронезависимо)
        if (priceText != null && !priceText.isEmpty()) {
            String normalizedPrice = priceText.toLowerCase();
            // The main text and the price are checked independently. The price may appear anywhere
            // on the sign, even before the main text.
            if (!signText.contains(normalizedPrice)) {
                return false;
            }
        }
        
        return true;
    }
    
    public String getMainText() {
        return mainText;
    }
    
    public String getPriceText() {
        return priceText;
    }
    
    @Override
    public String toString() {
        // Rebuilds the "text (price)" form accepted by parse.
        if (priceText != null && !priceText.isEmpty()) {
            return mainText + " (" + priceText + ")";
        }
        return mainText;
    }
}
