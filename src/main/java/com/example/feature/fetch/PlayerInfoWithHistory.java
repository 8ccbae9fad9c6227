/*
 * Pairs a PlayerInfo with its name history so FetchCommand's background task can return both as
 * one result. The list reference is stored as given.
 */
package com.example.feature.fetch;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PlayerInfoWithHistory {
    public final PlayerInfo info;
    public final List<String> nameHistory;
    
    public PlayerInfoWithHistory(PlayerInfo info, List<String> nameHistory) {
        this.info = info;
        this.nameHistory = nameHistory;
    }
}
