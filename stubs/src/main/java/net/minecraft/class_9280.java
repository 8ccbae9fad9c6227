// Stand-in for Minecraft's CustomModelDataComponent (intermediary class_9280): a plain stand-in.
package net.minecraft;

import java.util.List;

public record class_9280(List<Float> comp_3513, List<Boolean> comp_3514, List<String> comp_3515, List<Integer> comp_3516) {
}
