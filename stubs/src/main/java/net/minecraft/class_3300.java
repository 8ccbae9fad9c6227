// Stand-in for Minecraft's ResourceManager (intermediary class_3300): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    /** Every file under assets/<namespace>/<startingPath>/ of the enabled packs whose id the filter takes; later packs win. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate); // findResources
}
