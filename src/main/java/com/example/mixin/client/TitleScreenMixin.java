/*
 * Extends the title screen. When its init method (method_25426) starts, it shows the startup-time
 * toast, loads stored server playtime and deletes old logs. When init returns, it finds the
 * multiplayer button by translation key and adds the Pepeland quick-join button built from it.
 * After every render call it draws two shadowed lines at the bottom left: a gold label and the
 * formatted total playtime. The load at the head of init is what fills ServerTimeStorage before
 * the render hook reads getTotalPlaytimeHours.
 */
package com.example.mixin.client;

import com.example.feature.oldlogs.OldLogsCleanupManager;
import com.example.feature.pepelandjoin.PepelandQuickJoinButtonWidget;
import com.example.feature.servertime.ServerTimeFormatter;
import com.example.feature.servertime.ServerTimeStorage;
import com.example.feature.startuptime.StartupTimeTracker;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5251;
import net.minecraft.class_8662;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("HEAD"))
    private void onInit(CallbackInfo ci) {
        StartupTimeTracker.showStartupTimeToast();
        // СРАЗУ загружаем данные о времени сервера для корректного отображения на главном экране
        ServerTimeStorage.load();
        // Очищаем старые логи при старте игры
        OldLogsCleanupManager.cleanupOldLogs();
    }

    /**
     * Runs at RETURN so the screen's own buttons are already in the children list searched below;
     * a null result is passed to create unchanged.
     */
    @Inject(method = "method_25426", at = @At("RETURN"))
    private void addPepelandQuickJoinButton(CallbackInfo ci) {
        // Находим кнопку подключения к серверу (может быть null)
        @Nullable class_4185 multiplayerButton = findButtonWithTranslationKey("menu.multiplayer");
        
        // Создаем кнопку быстрого подключения к Pepeland
        class_8662 pepelandButton = 
                PepelandQuickJoinButtonWidget.create(multiplayerButton);
        this.method_37063(pepelandButton);
    }
    
    /**
     * Поиск кнопки по translationKey.
     */
    @Unique
    @Nullable
    private class_4185 findButtonWithTranslationKey(String translationKey) {
        // Ищем среди всех кнопок на экране
        List<class_4185> buttonWidgets = this.method_25396().stream()
                .filter(class_4185.class::isInstance)
                .
                map(class_4185.class::cast)
                .filter(w -> {
                    // Проверяем, является ли это нужной кнопкой через Text
                    class_2561 text = w.method_25369();
                    // Используем через TranslatableTextContent
                    if (text.method_10851() instanceof class_2588 translatable) {
                        String key = translatable.method_11022();
                        // Exact, case-sensitive match: "menu.multiplayer" matches only that key.
                        return key.equals(translationKey);
                    }
                    // Buttons whose text is not translatable content never match.
                    return false;
                })
                .toList();
        
        // With several matching buttons the first in children order is used; with none, null.
        return buttonWidgets.isEmpty() ? null : buttonWidgets.get(0);
    }
    
    /**
     * Injected at TAIL so the text is drawn after the screen's own content.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderPepelandInfo(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Получаем высоту экрана
        int screenHeight = context.method_51443();

        // Позиция слева внизу
        int x = 2;
        // With a screen height of 240 the label sits at y 210 and the playtime line at 220, both
        // inside the bottom 30 pixels.
        int y = screenHeight - 30;

        // Получаем общее время наигранное на Pepeland
        double totalHours = ServerTimeStorage.getTotalPlaytimeHours();
        // Called on every render, so the shown value follows whatever ServerTimeStorage holds at
        // that frame.
        String hoursText = ServerTimeFormatter.formatHours(totalHours);

        // Отображаем "Pepeland 10"
        class_2561 pepelandText = class_2561.method_43470("Pepeland 10")
                .method_27694(style -> style.method_27703(class_5251.method_27717(0xFFD700))); // Золотой цвет

        context.method_51439(
                this.field_22787.field_1772,
                pepelandText,
                x, y,
                0xFFFFFFFF, // white
                true // shadow
        );

        // Отображаем наигранное время на Pepeland
        class_2561 playtimeText = class_2561.method_43469("pplmini.title.pepeland_playtime", hoursText)
                .method_27694(style -> style.method_27703(class_5251.method_27717(0xF5DEB3))); // Пшеничный цвет

        // Same x, 10 pixels below the label; the wheat color comes from the text style, like the
        // gold one above.
        context.method_51439(
                this.field_22787.field_1772,
                playtimeText,
                x, y + 10,
                0xFFFFFFFF, // white
                true // shadow
        );
    }
}
