// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_634 field_3944; // networkHandler
    private final class_3469 stats = new class_3469();

    public class_746(class_638 world, class_634 networkHandler) {
        super(world, networkHandler.profile);
        this.field_3944 = networkHandler;
    }

    public class_3469 method_3143() { return stats; } // getStatHandler
    public class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_68876() { return gameMode; } // getGameMode

    @Override
    public void method_7311(class_2625 sign, boolean front) { // openEditSignScreen
        super.method_7311(sign, front);
    }

    @Override
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { // playSoundToPlayer
        // Category, volume and pitch are ignored here; the game plays the sound at the player's
        // position with them.
        class_310.method_1551().method_1483().method_4873(() -> sound.id);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) { // sendMessage
        if (overlay) class_310.method_1551().field_1705.method_1758(message, false);
        else class_310.method_1551().field_1705.method_1743().method_1812(message);
    }
}
