/*
 * Immutable holder for one looked-up player: nickname, uuid string, skin model flag and cape flag.
 * MojangApiClient.fetchPlayerInfo returns it, and FetchCommand reads it.
 */
package com.example.feature.fetch;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PlayerInfo {
    public final String nickname;
    public final String uuid;
    public final boolean isAlex;
    public final boolean hasCape;
    
    public PlayerInfo(String nickname, String uuid, boolean isAlex, boolean hasCape) {
        this.nickname = nickname;
        this.uuid = uuid;
        this.isAlex = isAlex;
        this.hasCape = hasCape;
    }
}
