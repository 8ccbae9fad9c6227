package com.example.feature.custommodelviewer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3532;

/**
 * The viewer's grid: 9 columns by 5 rows of the listed items, scrolled by whole rows, over the
 * player's hotbar. Slots sit where the creative search tab texture drawn by the screen has them.
 */
@Environment(EnvType.CLIENT)
public class CustomModelViewerScreenHandler extends class_1703 {
    private static final int COLUMNS = 9;
    private static final int ROWS = 5;
    /** The stacks the grid shows now; the screen tells its slots apart from the hotbar by it. */
    public static final class_1277 INVENTORY = new class_1277(COLUMNS * ROWS);

    private final List<class_1799> itemList = new ArrayList<>();

    public CustomModelViewerScreenHandler(class_1657 player) {
        super(null, 0);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                this.method_7621(new class_1735(INVENTORY, row * COLUMNS + column, 9 + column * 18, 18 + row * 18));
            }
        }
        for (int column = 0; column < COLUMNS; column++) {
            this.method_7621(new class_1735(player.method_31548(), column, 9 + column * 18, 112));
        }
    }

    /** Replaces the listed items and shows them from the first row. */
    public void setItemList(List<class_1799> items) {
        this.itemList.clear();
        this.itemList.addAll(items);
        scrollItems(0.0f);
    }

    /** Fills the grid from the row at the scroll position (0 = first row, 1 = last rows). */
    public void scrollItems(float position) {
        int firstRow = Math.max(0, (int) (position * getOverflowRows() + 0.5f));
        for (int slot = 0; slot < COLUMNS * ROWS; slot++) {
            int index = firstRow * COLUMNS + slot;
            INVENTORY.method_5447(slot, index < itemList.size() ? itemList.get(index) : class_1799.field_8037);
        }
    }

    public boolean shouldShowScrollbar() {
        return itemList.size() > COLUMNS * ROWS;
    }

    /** The position after a wheel turn: one notch moves one row; stays at 0 with nothing to scroll. */
    public float getScrollPosition(float current, double wheelAmount) {
        if (!shouldShowScrollbar()) {
            return 0.0f;
        }
        return class_3532.method_15363(current - (float) (wheelAmount / getOverflowRows()), 0.0f, 1.0f);
    }

    /** Rows past the five shown. */
    private int getOverflowRows() {
        return Math.max(0, (itemList.size() + COLUMNS - 1) / COLUMNS - ROWS);
    }
}
