// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a plain stand-in, only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    /**
     * Takes no server or client options, unlike the game's constructor.
     */
    public class_3222(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
