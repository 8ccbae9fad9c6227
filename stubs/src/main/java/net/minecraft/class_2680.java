// Stand-in for Minecraft's BlockState (intermediary class_2680): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    /**
     * Takes only the block; the game's constructor also takes properties and a codec.
     */
    public class_2680(class_2248 block) {
        super(block);
    }
}
