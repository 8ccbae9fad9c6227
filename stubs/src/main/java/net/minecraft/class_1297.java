// Stand-in for Minecraft's Entity (intermediary class_1297): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public int field_6012; // age
    public class_1937 world;
    public double x, y, z;
    public float yaw, pitch;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean onGround = true, sneaking, alive = true;
    public UUID uuid = UUID.randomUUID();
    public class_2561 name = class_2561.method_43470("entity");
    protected float width = 0.6f, height = 1.8f;
    public final class_1299<?> type;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public boolean method_5715() { return sneaking; } // isSneaking
    /**
     * This is always false here, while Entity checks the invisibility flag and the viewer's team.
     */
    public boolean method_5756(class_1657 player) { return false; } // isInvisibleTo
    public void method_5773() { field_6012++; } // tick
    public boolean method_5805() { return alive; } // isAlive
    public class_243 method_18798() { return velocity; } // getVelocity
    public class_243 method_19538() { return new class_243(x, y, z); } // getPos
    public double method_23317() { return x; } // getX
    public double method_23318() { return y; } // getY
    public double method_23321() { return z; } // getZ
    public boolean method_24828() { return onGround; } // isOnGround
    public class_1923 method_31476() { return new class_1923(method_24515()); } // getChunkPos
    /**
     * Every entity's eyes sit at 0.85 of its height here, which is 1.53 for the default 1.8. The
     * game sets eye height per type, for example 1.62 for a standing player.
     */
    public class_243 method_33571() { return new class_243(x, y + height * 0.85, z); } // getEyePos
    public float method_36454() { return yaw; } // getYaw
    public float method_36455() { return pitch; } // getPitch
    public class_1937 method_37908() { return world; } // getWorld
    public class_5455 method_56673() { return class_5455.INSTANCE; } // getRegistryManager
    public class_2561 method_5477() { return name; } // getName
    public UUID method_5667() { return uuid; } // getUuid
    public class_238 method_5829() { return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); } // getBoundingBox
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); } // getBlockPos
}
