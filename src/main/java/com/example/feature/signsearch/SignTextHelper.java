/*
 * Joins the four text lines of a class_2625's method_49853 into one string for matching. Empty
 * lines are skipped, the rest are separated by single spaces, and the text is lowercased unless
 * caseSensitive is true; for example, "Iron", "", "64 (5$)", "" gives "iron 64 (5$)".
 */
package com.example.feature.signsearch;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2625;

@Environment(EnvType.CLIENT)
public class SignTextHelper {
    public static String getSignText(class_2625 sign, boolean caseSensitive) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String line = sign.method_49853().method_49859(i, false).getString();
            if (!line.isEmpty()) {
                if (text.length() > 0) {
                    text.append(" ");
                }
                text.append(caseSensitive ? line : line.toLowerCase());
            }
        }
        return text.toString();
    }

    public static String getSignText(class_2625 sign) {
        return getSignText(sign, false);
    }
}
