// Stand-in for Minecraft's WorldChunk (intermediary class_2818): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 {
    final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public Map<class_2338, class_2586> method_12214() { return blockEntities; } // getBlockEntities
}
