/*
 * Watches raw GLFW key and mouse state on each tick call. When Shift is held as the middle mouse
 * button goes down, it reads the first text line of the class_2625 block entity under field_1765
 * and runs that line as a search. The line is parsed by SignSearchQuery.parseMultiple and handed
 * to the shared SignSearchManager with the radius the chat command uses. A green count or a yellow
 * no-results message then goes to field_1724. The only state kept between calls is the previous
 * middle-button reading.
 */
package com.example.feature.signsearch;

import com.example.PplMini;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SignClickHandler {

    private static final class_310 MC = class_310.method_1551();
    /**
     * Holds the button reading from the last tick that got past the null check, so a held button
     * fires only once; ticks that return early leave it unchanged.
     */
    private static boolean wasMiddleMousePressed = false;

    public static void tick(@NotNull class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        long window = client.method_22683().method_4490();
        boolean isShiftPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS ||
                               GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        boolean isMiddleMousePressed = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
        // Fires on the released-to-pressed edge only. The flag is updated even without Shift, so
        // pressing Shift while already holding the button does not trigger.
        if (isShiftPressed && isMiddleMousePressed && !wasMiddleMousePressed) {
            handleSignClick(client);
        }
        wasMiddleMousePressed = isMiddleMousePressed;
    }

    private static void handleSignClick(@NotNull class_310 client) {
        class_239 hitResult = client.field_1765;
        if (hitResult == null || hitResult.method_17783() != class_239.class_240.field_1332) {
            return;
        }
        // The cast relies on the hit-type check above.
        class_3965 blockHit = (class_3965) hitResult;
        class_2338 pos = blockHit.method_17777();
        if (client.field_1687.method_8321(pos) instanceof class_2625 sign) {
            String firstLine = sign.method_49853().method_49859(0, false).getString();
            if (firstLine != null && !firstLine.trim().isEmpty()) {
                executeFindCommand(client, firstLine.trim());
            }
        }
    }

    private static void executeFindCommand(@NotNull class_310 client, @NotNull String query) {
        try {
            // Old results are dropped before parsing, so a line that parses to no queries leaves
            // the list empty and sends no message.
            SignSearchManager.getInstance().clearResults();
            List<SignSearchQuery> queries = SignSearchQuery.parseMultiple(query);
            if (!queries.isEmpty()) {
                SignSearchManager.getInstance().searchSigns(queries, SignSearchCommand.DEFAULT_SEARCH_RADIUS);
                int resultCount = SignSearchManager.getInstance().getFoundSigns().size();
                if (resultCount > 0) {
                    client.field_1724.method_7353(class_2561.method_43469("command.pplmini.find.results", resultCount, query).method_27692(class_124.field_1060), false);
                } else {
                    client.field_1724.method_7353(class_2561.method_43469("command.pplmini.find.no_results", query).method_27692(class_124.field_1054), false);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or searching is only logged, and the player gets no
            // message.
            PplMini.LOGGER.error("Failed to execute find command", e);
        }
    }
}
