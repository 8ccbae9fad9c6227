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
        // The entry fetches the player's skin at once from the texture server (profiles carry no textures
        // property here: a hash of the id names the skin).
        String hash = Integer.toHexString(profile.getId().hashCode());
        class_10538.method_65861(class_2960.method_60656("skins/" + hash), null, "http://textures.minecraft.net/texture/" + hash, true);
    }

    public int method_2959() { return latency; } // getLatency
    public GameProfile method_2966() { return profile; } // getProfile
    public class_2561 method_2971() { return displayName; } // getDisplayName
}
