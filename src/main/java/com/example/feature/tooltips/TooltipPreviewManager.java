/*
 * Turns an item stack into tooltip preview data and draws that data. getTooltipData tries three
 * sources in a fixed order, each behind its own config option: the first entry of the stack's page
 * list, map state the client world holds for the stack's map id, and a new entity made from an
 * entity-bucket item's type. The first that succeeds becomes one of three records. initialize
 * registers a callback that maps each record type to its component, so it must run before such
 * tooltips are shown. Each component reports a fixed size and draws inside it at the position it
 * is given.
 */
package com.example.feature.tooltips;

import com.example.config.PplMiniConfig;
import com.example.mixin.client.EntityBucketItemAccessor;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_1785;
import net.minecraft.class_1799;
import net.minecraft.class_22;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_490;
import net.minecraft.class_5481;
import net.minecraft.class_5632;
import net.minecraft.class_5684;
import net.minecraft.class_638;
import net.minecraft.class_9209;
import net.minecraft.class_9301;
import net.minecraft.class_9334;

/**
 * Previews in item tooltips: the first page of a written book, the picture of a filled map and the
 * mob in an entity bucket. ItemTooltipDataMixin returns the data built here, and the components
 * registered in initialize draw it.
 */
@Environment(EnvType.CLIENT)
public class TooltipPreviewManager {
    /** Width and line count of a book page, as the book screen shows it. */
    private static final int PAGE_WIDTH = 114;
    private static final int PAGE_LINES = 14;
    /** Maps are drawn at half their 128 pixels; bucket mobs in a square box. */
    private static final int MAP_SIZE = 64;
    private static final int ENTITY_BOX = 32;

    public record BookPreview(class_2561 page) implements class_5632 {}

    public record MapPreview(class_9209 mapId, class_22 state) implements class_5632 {}

    public record EntityBucketPreview(class_1309 entity) implements class_5632 {}

    public static void initialize() {
        TooltipComponentCallback.EVENT.register(data -> switch (data) {
            // The page is split into lines at PAGE_WIDTH once, when the component is made, not on
            // every draw; any other data type gets null and is not claimed here.
            case BookPreview book -> new BookComponent(class_310.method_1551().field_1772.method_1728(book.page(), PAGE_WIDTH));
            case MapPreview map -> new MapComponent(map);
            case EntityBucketPreview bucket -> new EntityBucketComponent(bucket.entity());
            default -> null;
        });
    }

    /** The preview for the stack, or null when it has none (or its option is off): vanilla data then. */
    public static class_5632 getTooltipData(class_1799 stack) {
        // Read once; with no world loaded the map and bucket checks are skipped, while a book
        // preview still works.
        class_638 world = class_310.method_1551().field_1687;
        if (PplMiniConfig.bookPreviewEnabled()) {
            class_9301 book = stack.method_58694(class_9334.field_49606);
            // An empty page list falls through to the map and bucket checks.
            if (book != null && !book.comp_2422().isEmpty()) {
                return new BookPreview(book.comp_2422().get(0).comp_2369());
            }
        }
        if (PplMiniConfig.mapPreviewEnabled() && world != null) {
            class_9209 mapId = stack.method_58694(class_9334.field_49646);
            // A map shows only once the server has sent its data.
            class_22 state = mapId != null ? world.method_17891(mapId) : null;
            if (state != null) {
                return new MapPreview(mapId, state);
            }
        }
        if (PplMiniConfig.entityBucketPreviewEnabled() && world != null && stack.method_7909() instanceof class_1785 bucket) {
            // A new entity is made on every call; only a class_1309 result is previewed, and
            // anything else leads to the null at the end.
            if (((EntityBucketItemAccessor) bucket).pplmini$getEntityType().method_5883(world, class_3730.field_16473) instanceof class_1309 entity) {
                return new EntityBucketPreview(entity);
            }
        }
        return null;
    }

    private record BookComponent(List<class_5481> lines) implements class_5684 {
        @Override
        public int method_32661(class_327 textRenderer) {
            // Height is the lines shown, at most PAGE_LINES, times the same step draw uses, plus
            // 2: 20 lines with a step of 9 give 14 × 9 + 2 = 128.
            return Math.min(lines.size(), PAGE_LINES) * textRenderer.field_2000 + 2;
        }

        @Override
        public int method_32664(class_327 textRenderer) {
            return PAGE_WIDTH;
        }

        @Override
        public void method_32665(class_332 context, class_327 textRenderer, int x, int y) {
            // Lines past PAGE_LINES are not drawn.
            for (int i = 0; i < Math.min(lines.size(), PAGE_LINES); i++) {
                context.method_51430(textRenderer, lines.get(i), x, y + i * textRenderer.field_2000, 0xFFFFFFFF, true);
            }
        }
    }

    private record MapComponent(MapPreview map) implements class_5684 {
        @Override
        public int method_32661(class_327 textRenderer) {
            return MAP_SIZE + 2;
        }

        @Override
        public int method_32664(class_327 textRenderer) {
            return MAP_SIZE;
        }

        @Override
        public void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {
            // The map texture is fetched from its id and state on each draw and drawn whole into a
            // MAP_SIZE square.
            context.method_25290(class_10799.field_56883, class_310.method_1551().method_61965().method_62098(map.mapId(), map.state()),
                    x, y, 0.0f, 0.0f, MAP_SIZE, MAP_SIZE, MAP_SIZE, MAP_SIZE);
        }
    }

    private record EntityBucketComponent(class_1309 entity) implements class_5684 {
        @Override
        public int method_32661(class_327 textRenderer) {
            return ENTITY_BOX + 2;
        }

        @Override
        public int method_32664(class_327 textRenderer) {
            return ENTITY_BOX;
        }

        @Override
        public void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {
            // The box spans (x, y) to (x + 32, y + 32); 32 × 3 / 4 gives the 24 passed next, and
            // the point passed last is the box's centre.
            class_490.method_2486(context, x, y, x + ENTITY_BOX, y + ENTITY_BOX, ENTITY_BOX * 3 / 4, 0.0625f,
                    x + ENTITY_BOX / 2f, y + ENTITY_BOX / 2f, entity);
        }
    }
}
