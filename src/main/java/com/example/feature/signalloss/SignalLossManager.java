/*
 * Shows a toast that slides in at the top of the screen while no packet has arrived for longer
 * than a configured timeout or, when enabled, while the player's ping is above a limit.
 * onPacketReceived records when the latest packet arrived. onJoin resets all state and starts a
 * 5-second grace period. Each call of update works out whether a problem is active or lingering,
 * moves the slide animation, and calls renderToast. All state is static; lastPacketTime is
 * volatile so the write in onPacketReceived is visible to update across threads.
 */
package com.example.feature.signalloss;

import com.example.config.PplMiniConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_640;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class SignalLossManager {
	/**
	 * The value starts at class-load time, so the first checks do not see a huge gap.
	 */
	private static volatile long lastPacketTime = System.nanoTime();
    private static boolean isSignalLost = false;
    /**
     * The value 0 means the toast has not started; it is set at the first problem frame and
     * cleared by resetLogicState.
     */
    private static long toastStartTime = 0;
    /**
     * The value 0 means no recovery linger is running; it is cleared again whenever the problem
     * comes back.
     */
    private static long lingerStartTime = 0;
    /**
     * This is the lag, in seconds, recorded on the last problem frame; it stays frozen while
     * lingering.
     */
    private static double displayedLagTime = 0.0;
    private static long joinTime = 0;
    /**
     * This is the slide position between 0 (hidden) and 1 (shown), and it is kept separate from
     * the logic state so the toast can slide out after a reset.
     */
    private static float animationProgress = 0.0f;
    private static boolean isHighPing = false;
    private static int lastPing = 0;
    
    public static void onPacketReceived() {
        lastPacketTime = System.nanoTime();
    }

    private static int getPlayerPing(class_310 client) {
        // The method returns 0 when the handler, the player or the list entry is null, and 0 never
        // counts as high ping unless the threshold is negative.
        if (client.method_1562() == null || client.field_1724 == null) return 0;
        class_640 playerListEntry = client.method_1562().method_2871(client.field_1724.method_5667());
        if (playerListEntry == null) return 0;
        return playerListEntry.method_2959();
    }

    public static void onJoin() {
        resetAll();
    }

    public static void update(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;

        // When the feature is disabled, everything is reset once if anything was active, and then
        // no drawing happens.
        if (!PplMiniConfig.signalLossEnabled()) {
            if (isSignalLost || animationProgress > 0) {
                resetAll();
            }
            return;
        }

        // When method_1542() is true and the singleplayer option is off, only the logic state is
        // cleared; animationProgress is kept and nothing is drawn on this call.
        if (client.method_1542() && !PplMiniConfig.signalLossShowInSingleplayer()) {
            resetLogicState();
            return;
        }

        if (client.method_1493()) {
            // lastPacketTime is refreshed while method_1493() is true, so the time spent in that
            // state is not counted as lag once it ends.
            lastPacketTime = System.nanoTime();
            resetLogicState();
            return;
        }

        long currentNanoTime = System.nanoTime();
        // The tick value is divided by 20, so a value of 1.0 gives a deltaSeconds of 0.05.
        float deltaSeconds = tickCounter.method_60636() / 20.0f;

        long nanoDiff = (currentNanoTime - lastPacketTime);
        // One nanosecond gap feeds both units: 2_345_678_901 ns gives 2345 ms (truncated) and
        // about 2.35 s.
        long msSinceLastPacket = nanoDiff / 1_000_000;
        double lagSeconds = nanoDiff / 1_000_000_000.0;

        long msSinceJoin = (currentNanoTime - joinTime) / 1_000_000;
        // Problems seen within 5000 ms of joinTime do not start the toast.
        boolean inGracePeriod = msSinceJoin < 5000;

        int thresholdMs = PplMiniConfig.signalLossTimeoutThreshold();
        int minWarningMs = PplMiniConfig.signalLossMinWarningTime();
        int lingerMs = PplMiniConfig.signalLossLingerTime();
        int pingThreshold = PplMiniConfig.signalLossPingThreshold();
        boolean showPing = PplMiniConfig.signalLossShowPing();

        int currentPing = showPing ? getPlayerPing(client) : 0;
        // The ping counts only when showPing is on; otherwise the ping is not even read.
        boolean isPingHigh = showPing && currentPing > pingThreshold;
        boolean isOverThreshold = msSinceLastPacket > thresholdMs;

        boolean shouldShowToast = false;
        boolean isProblemActive = isOverThreshold || isPingHigh;

        if (isProblemActive) {
            if (!inGracePeriod) {
                // toastStartTime is kept from the first problem frame, so minWarningMs is measured
                // from the start of the whole episode.
                if (toastStartTime == 0) toastStartTime = currentNanoTime;
                isSignalLost = true;
                isHighPing = isPingHigh;
                lastPing = currentPing;
                lingerStartTime = 0;

                // This value is refreshed on each problem frame, so the last value before recovery
                // is the one frozen during the linger.
                displayedLagTime = lagSeconds;
                shouldShowToast = true;
            }
        } else if (isSignalLost || isHighPing) {
            // --- 恢复逻辑处理 ---
            if (lingerStartTime == 0) lingerStartTime = currentNanoTime;

            long msShownTotal = (currentNanoTime - toastStartTime) / 1_000_000;
            long msLingered = (currentNanoTime - lingerStartTime) / 1_000_000;

            // Both limits must pass before the toast hides. Example: with a minWarningMs of 3000
            // and a lingerMs of 1000, a 500 ms outage keeps the toast until 3000 ms after its
            // start.
            if (msShownTotal >= minWarningMs && msLingered >= lingerMs) {
                resetLogicState();
                shouldShowToast = false;
            } else {
                shouldShowToast = true;
            }
        }

        // --- 动画平滑处理 ---
        float animationSpeed = 4.0f;
        // At a speed of 4 per second, a full slide in or out takes 0.25 s of deltaSeconds.
        if (shouldShowToast) {
            animationProgress += deltaSeconds * animationSpeed;
        } else {
            animationProgress -= deltaSeconds * animationSpeed;
        }
        animationProgress = class_3532.method_15363(animationProgress, 0.0f, 1.0f);

        // --- 渲染与文字生成 ---
        if (animationProgress > 0) {
            class_2561 text;
            // Drawing continues while the toast slides out, so the text is chosen from whatever
            // state remains after a reset.
            boolean currentlyOverThreshold = msSinceLastPacket > thresholdMs;

            // Priority: live timeout shows the live lag. High ping shows only if it was recorded
            // as such, during linger too. Otherwise during linger, the last recorded lag is shown
            // frozen.
            if (currentlyOverThreshold) {
                String timeString = String.format("%.1f", lagSeconds);
                text = class_2561.method_43469("pplmini.signal_loss.toast.lost", timeString);
            } else if (isHighPing) {
                text = class_2561.method_43471("pplmini.signal_loss.toast.unstable_ping");
            } else if (isSignalLost) {
                String timeString = String.format("%.1f", displayedLagTime);
                text = class_2561.method_43469("pplmini.signal_loss.toast.lost", timeString);
            } else {
                // This branch is reached when the state was already reset but the slide-out has
                // not finished.
                text = class_2561.method_43469("pplmini.signal_loss.toast.lost", "0.0");
            }

            renderToast(context, client.field_1772, client.method_22683().method_4486(), text, animationProgress);
        }
    }

    /**
     * The join time is also refreshed, which restarts the grace period. animationProgress is
     * zeroed, so the toast disappears at once instead of sliding out.
     */
    private static void resetAll() {
        lastPacketTime = System.nanoTime();
        joinTime = System.nanoTime();
        resetLogicState();
        animationProgress = 0.0f;
    }

    /**
     * animationProgress is left as it is, so the toast slides out instead of vanishing.
     */
    private static void resetLogicState() {
        isSignalLost = false;
        isHighPing = false;
        lastPing = 0;
        toastStartTime = 0;
        lingerStartTime = 0;
        displayedLagTime = 0.0;
    }

    private static void renderToast(class_332 context, class_327 textRenderer, int screenWidth, class_2561 text, float progress) {
        // Ease-out: a progress of 0.5 gives 1 - 0.25 = 0.75.
        float easedProgress = 1.0f - (1.0f - progress) * (1.0f - progress);

        int textWidth = textRenderer.method_27525(text);
        int textHeight = textRenderer.field_2000;
        int padding = 6;
        int totalHeight = textHeight + padding * 2;

        PplMiniConfig.SignalLossPosition pos = PplMiniConfig.signalLossPosition();
        // Example for CENTER: a screen width of 320 and a text width of 100 put the text at x =
        // 110.
        int baseX = switch (pos) {
            case LEFT -> 10;
            case CENTER -> (screenWidth - textWidth) / 2;
            case RIGHT -> screenWidth - textWidth - 10;
        };

        // At hiddenY, the bottom of the padded background lies at -11, which is above the top
        // edge, so the toast is fully off-screen.
        int hiddenY = -totalHeight - 5;
        int visibleY = 10;
        int y = class_3532.method_48781(easedProgress, hiddenY, visibleY);

        if (PplMiniConfig.signalLossDrawBackground()) {
            // The background rectangle extends padding pixels beyond the text on every side.
            context.method_25294(baseX - padding, y - padding,
                    baseX + textWidth + padding, y + textHeight + padding,
                    0xA0000000);
        }

        // The text is drawn at the same position that the background was padded around.
        context.method_27535(textRenderer, text, baseX, y, PplMiniConfig.signalLossTextColor());
    }
}
