// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a plain stand-in, only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public class_1703 field_7512; // currentScreenHandler
    protected final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498 = new class_1723(inventory); // playerScreenHandler

    static final class_1299<class_1657> PLAYER = new class_1299<>(class_2960.method_60656("player"));

    protected class_1657(class_1937 world, GameProfile profile) {
        super(PLAYER, world);
        this.uuid = profile.getId();
        this.name = class_2561.method_43470(profile.getName());
        this.field_7512 = field_7498;
    }

    public void method_7311(class_2625 sign, boolean front) { // openEditSignScreen
        System.out.println("[screen] sign editor " + sign.method_11016());
    }

    /**
     * Attacking, messages and sounds do nothing here, unlike the game, which damages the target,
     * shows the text and plays the sound.
     */
    public void method_7324(class_1297 target) { } // attack
    public void method_7353(class_2561 message, boolean overlay) { } // sendMessage
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { } // playSoundToPlayer
    public class_1661 method_31548() { return inventory; } // getInventory
    /** dropItem: the game spawns (and returns) an item entity; item entities are not modelled here, so the stack just leaves. */
    public void method_7328(class_1799 stack, boolean retainOwnership) { }

    @Override
    public void method_5773() { super.method_5773(); } // tick

    @Override
    public class_1799 method_6118(class_1304 slot) { // getEquippedStack
        return slot == class_1304.MAINHAND ? inventory.method_7391() : super.method_6118(slot);
    }
}
