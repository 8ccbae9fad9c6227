// Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a plain stand-in, only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    public int latency;
    public class_2561 displayName;

    public class_640(GameProfile profile, int latency, class_2561 displayName) {
        this.profile = profile;
        this.latency = latency;
        this.displayName = displayName;
    }

    public int method_2959() { return latency; } // getLatency
    public GameProfile method_2966() { return profile; } // getProfile
    public class_2561 method_2971() { return displayName; } // getDisplayName
}
