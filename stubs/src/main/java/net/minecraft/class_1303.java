// Stand-in for Minecraft's ExperienceOrbEntity (intermediary class_1303): a plain stand-in, only what the mod uses.
package net.minecraft;

public class class_1303 extends class_1297 {
    public class_1303(class_1937 world) {
        super(new class_1299<>(class_2960.method_60656("experience_orb")), world);
    }
}
