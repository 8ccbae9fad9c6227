// Stand-in for Minecraft's World (intermediary class_1937): a plain stand-in holding blocks, block entities,
// entities, weather and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class class_1937 implements class_1922 {
    static final class_5321<class_2378<class_1959>> BIOMES = class_5321.ofRegistry(class_2960.method_60656("worldgen/biome"));
    private final class_5321<class_1937> key;
    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final Map<Long, class_2818> chunks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    public boolean raining, thundering;
    public long timeOfDay = 1000;
    public class_6880<class_1959> biome = class_6880.of(class_5321.method_29179(BIOMES, class_2960.method_60656("plains")), new class_1959(256));

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public boolean method_8419() { return raining; } // isRaining
    public long method_8532() { return timeOfDay; } // getTimeOfDay
    public boolean method_8546() { return thundering; } // isThundering
    public class_5321<class_1937> method_27983() { return key; } // getRegistryKey
    /**
     * Fixed at 63 here; in the game the sea level depends on the dimension, for example 32 in the
     * Nether.
     */
    public int method_8615() { return 63; } // getSeaLevel

    public class_2680 method_8320(class_2338 pos) { // getBlockState
        return blocks.getOrDefault(pos, AIR.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) { // getBlockEntity
        class_2818 chunk = chunks.get(chunkKey(pos.method_10263() >> 4, pos.method_10260() >> 4));
        return chunk == null ? null : chunk.blockEntities.get(pos);
    }

    public boolean method_8393(int chunkX, int chunkZ) { return chunks.containsKey(chunkKey(chunkX, chunkZ)); } // isChunkLoaded
    public class_2818 method_8497(int chunkX, int chunkZ) { return chunks.get(chunkKey(chunkX, chunkZ)); } // getChunk
    /**
     * The same biome is returned for every position, unlike the game, which looks up the biome at
     * the position.
     */
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; } // getBiome

    public class_1657 method_18470(UUID uuid) { // getPlayerByUuid
        for (class_1297 e : entities) if (e instanceof class_1657 p && p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** Puts a block entity into its chunk, loading the chunk. */
    public void addBlockEntity(class_2586 blockEntity) {
        class_2338 pos = blockEntity.method_11016();
        chunks.computeIfAbsent(chunkKey(pos.method_10263() >> 4, pos.method_10260() >> 4), k -> new class_2818()).blockEntities.put(pos, blockEntity);
    }

    static long chunkKey(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    private static final class_2248 AIR = new class_2248("minecraft:air", true);
}
