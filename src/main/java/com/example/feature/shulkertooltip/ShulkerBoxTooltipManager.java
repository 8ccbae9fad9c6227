/*
 * Adds a fill percentage to the first tooltip line of shulker box items. initialize registers a
 * tooltip listener, which filters items with isShulkerBox and checks the config switch before
 * calling applyFillLevelHint. That method reads the contents through getStoredItems and averages
 * the per-stack fill ratios over 27 slots. It then pads the first line with spaces so the
 * percentage is pushed right, up to the width of the widest tooltip line. getStoredItems tries
 * several reflective ways to read the container component, in a fixed order, and returns the first
 * result it gets, or an empty list.
 */
package com.example.feature.shulkertooltip;

import com.example.config.PplMiniConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.ToIntFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/**
 * 潜影盒提示管理器
 * 在潜影盒物品的工具提示中显示填充率
 */
@Environment(EnvType.CLIENT)
public class ShulkerBoxTooltipManager {

    /**
     * 检查物品是否为潜影盒
     * 
     * @param item 要检查的物品
     * @return 如果是潜影盒返回 true
     */
    public static boolean isShulkerBox(class_1799 item) {
        // An empty stack returns false before any registry lookup is made.
        if (item.method_7960()) return false;
        class_2960 itemId = class_7923.field_41178.method_10221(item.method_7909());
        String itemIdString = itemId.toString();

        // The comparison uses the full namespaced string, so only these 17 IDs (the undyed box and
        // sixteen colours) match, and an ID from any other namespace returns false.
        return itemIdString.equals("minecraft:shulker_box") ||
                itemIdString.equals("minecraft:white_shulker_box") ||
                itemIdString.equals("minecraft:light_gray_shulker_box") ||
                itemIdString.equals("minecraft:gray_shulker_box") ||
                itemIdString.equals("minecraft:black_shulker_box") ||
                itemIdString.equals("minecraft:brown_shulker_box") ||
                itemIdString.equals("minecraft:red_shulker_box") ||
                itemIdString.equals("minecraft:orange_shulker_box") ||
                itemIdString.equals("minecraft:yellow_shulker_box") ||
                itemIdString.equals("minecraft:lime_shulker_box") ||
                itemIdString.equals("minecraft:green_shulker_box") ||
                itemIdString.equals("minecraft:light_blue_shulker_box") ||
                itemIdString.equals("minecraft:blue_shulker_box") ||
                itemIdString.equals("minecraft:purple_shulker_box") ||
                itemIdString.equals("minecraft:magenta_shulker_box") ||
                itemIdString.equals("minecraft:pink_shulker_box") ||
                itemIdString.equals("minecraft:cyan_shulker_box");
    }

    /**
     * 在工具提示事件上初始化
     * 在潜影盒物品提示的第一行末尾添加填充率提示
     */
    public static void initialize() {
        // Each call registers another listener. The config switch is read on every tooltip build,
        // so toggling it takes effect without registering again.
        ItemTooltipCallback.EVENT.register((item, context, type, tooltip) -> {
            if (!isShulkerBox(item)) return;
            if (PplMiniConfig.shulkerBoxTooltipFillLevelHintEnabled()) {
                applyFillLevelHint(item, tooltip);
            }
        });
    }

    private static void applyFillLevelHint(class_1799 shulker, List<class_2561> tooltip) {
        if (tooltip.isEmpty()) return;
        // The same 27 is the slot count passed to getStoredItems and the divisor of the average.
        int slotAmount = 27;
        List<class_1799> stackList = getStoredItems(shulker, slotAmount);
        // An empty list means the contents could not be read, and no hint is added. A box that is
        // readable but empty instead yields 27 field_8037 entries and shows "0.00%".
        if (stackList.isEmpty()) return;
        double sum = 0;
        for (class_1799 stack : stackList) {
            if (stack.method_7960()) continue;
            // Each non-empty stack adds method_7947() over method_7914(); the 1.0 factor forces
            // floating-point division. Example: 13 stacks adding 1 each plus one stack with 16
            // over 64 give a sum of 13.25, and 13.25 / 27 is about 0.4907.
            sum += 1.0 * stack.method_7947() / stack.method_7914();
        }
        double ratio = sum / slotAmount;
        // ratio reaches 1 only when every slot adds a full 1; that case gets field_1077, and
        // everything else gets field_1080.
        class_124 color = ratio >= 1 ? class_124.field_1077 : class_124.field_1080;
        // A ratio of 0.4907 is formatted as "49.07%".
        class_2561 fillLevelText = class_2561.method_43470(String.format("%.2f%%", 100 * ratio))
                .method_27692(color);

        // The loop below makes this string one space longer on every pass, and the string is also
        // what gets written back into the line.
        String spacing = " ";
        // The new first line is the old line, then the spacing, then the fill text, so the spacing
        // is the second-to-last sibling.
        class_5250 firstLine = tooltip.get(0).method_27661()
                .method_27693(spacing)
                .method_10852(fillLevelText);

        class_327 textRenderer = class_310.method_1551().field_1772;
        ToIntFunction<class_2561> textLenCalc = text -> textRenderer.method_1727(text.getString());
        int maxWidth = tooltip.stream()
                .mapToInt(textLenCalc)
                .max()
                .orElse(0);
        // If the old line plus one space and the percentage is already wider than maxWidth, the
        // first widened try is reverted and a single space remains.
        while (true) {
            // The sibling list is changed in place through set, so firstLine reflects each new
            // spacing without being rebuilt.
            List<class_2561> siblings = firstLine.method_10855();
            // 倒数第二个 sibling 视为间隔空格，逐步加宽直到超过最宽的提示行
            if (siblings.size() < 2) break;
            int spacingIndex = siblings.size() - 2;
            spacing += " ";
            class_2561 prevSpacing = siblings.get(spacingIndex);
            siblings.set(spacingIndex, class_2561.method_43470(spacing));
            // The whole line is measured, so the percentage lands at the largest width that does
            // not exceed maxWidth.
            if (textLenCalc.applyAsInt(firstLine) > maxWidth) {
                siblings.set(spacingIndex, prevSpacing); // 复原
                break;
            }
        }
        tooltip.set(0, firstLine);
    }


    /**
     * 从潜影盒物品中获取存储的物品
     * 支持多种 API 访问方式以提高兼容性
     * 
     * @param shulker      潜影盒物品
     * @param slotAmount   The number of slots for the shulker box.
     * @return 物品列表，无法读取时返回空列表
     */
    public static List<class_1799> getStoredItems(class_1799 shulker, int slotAmount) {
        // Without the component the result is empty, and applyFillLevelHint shows nothing.
        class_9288 container = shulker.method_58694(class_9334.field_49622);
        if (container == null) {
            return List.of();
        }

        // One list is filled by whichever way of reading succeeds; each way returns it as soon as
        // it is padded to slotAmount.
        ArrayList<class_1799> items = new ArrayList<>();

        try {
            // 方法 1: 尝试使用 fabric_getStacks 或 malilib_getStacks
            try {
                Method getStacksMethod = null;
                try {
                    // fabric_getStacks is tried first and malilib_getStacks second. If neither
                    // exists, getStacksMethod stays null and the code moves on to the next way.
                    getStacksMethod = container.getClass().getMethod("fabric_getStacks");
                } catch (NoSuchMethodException e) {
                    try {
                        getStacksMethod = container.getClass().getMethod("malilib_getStacks");
                    } catch (NoSuchMethodException ignored) {}
                }

                if (getStacksMethod != null) {
                    List<class_1799> stacks = (List<class_1799>) getStacksMethod.invoke(container);
                    if (stacks != null) {
                        // The result has exactly slotAmount entries. Stacks beyond slotAmount are
                        // ignored, missing slots are padded, and null stacks or stacks where
                        // method_7960() is true become field_8037.
                        for (int i = 0; i < slotAmount; i++) {
                            if (i < stacks.size()) {
                                class_1799 stack = stacks.get(i);
                                items.add((stack != null && !stack.method_7960()) ? stack : class_1799.field_8037);
                            } else {
                                items.add(class_1799.field_8037);
                            }
                        }
                        return items;
                    }
                }
            } catch (Exception ignored) {}

            // 方法 2: 尝试使用传统的 getStack(int) 和 size() 方法
            Method getStackMethod = null;
            Method sizeMethod = null;
            
            // Public methods are scanned by name and signature. A later match overwrites an
            // earlier one, so the last method found by getMethods wins.
            Method[] allMethods = container.getClass().getMethods();
            for (Method method : allMethods) {
                String methodName = method.getName();
                if (methodName.equals("getStack") && method.getParameterCount() == 1 &&
                    method.getParameterTypes()[0] == int.class) {
                    getStackMethod = method;
                }
                if (methodName.equals("size") && method.getParameterCount() == 0) {
                    sizeMethod = method;
                }
            }

            if (sizeMethod != null && getStackMethod != null) {
                // Example: with containerSize 5 and slotAmount 27, five stacks are read and 22
                // field_8037 entries are appended.
                int containerSize = (int) sizeMethod.invoke(container);
                for (int i = 0; i < Math.min(containerSize, slotAmount); i++) {
                    class_1799 stack = (class_1799) getStackMethod.invoke(container, i);
                    items.add((stack != null && !stack.method_7960()) ? stack : class_1799.field_8037);
                }
                while (items.size() < slotAmount) {
                    items.add(class_1799.field_8037);
                }
                return items;
            }

            // 方法 3: 尝试使用 nonEmptyStacks() 方法
            try {
                // The list from nonEmptyStacks is appended as returned, without the null or
                // method_7960 replacement, and then padded up to slotAmount.
                Method nonEmptyStacksMethod = container.getClass().getMethod("nonEmptyStacks");
                if (nonEmptyStacksMethod != null) {
                    List<class_1799> stacks = (List<class_1799>) nonEmptyStacksMethod.invoke(container);
                    if (stacks != null) {
                        items.addAll(stacks);
                        while (items.size() < slotAmount) {
                            items.add(class_1799.field_8037);
                        }
                        return items;
                    }
                }
            } catch (Exception ignored) {}

            // 方法 4: 尝试作为可迭代对象访问 iterator()
            try {
                Method iteratorMethod = container.getClass().getMethod("iterator");
                if (iteratorMethod != null) {
                    // At most slotAmount entries are taken from the iterator, with the same
                    // replacement and padding as the first way.
                    Iterator<class_1799> iterator = (Iterator<class_1799>) iteratorMethod.invoke(container);
                    int count = 0;
                    while (iterator.hasNext() && count < slotAmount) {
                        class_1799 stack = iterator.next();
                        items.add((stack != null && !stack.method_7960()) ? stack : class_1799.field_8037);
                        count++;
                    }
                    while (items.size() < slotAmount) {
                        items.add(class_1799.field_8037);
                    }
                    return items;
                }
            } catch (Exception ignored) {}

        } catch (Exception ignored) {}

        // This is reached when no way produced a list or the outer try caught an exception. The
        // empty result tells applyFillLevelHint to skip the hint.
        return List.of();
    }
}
