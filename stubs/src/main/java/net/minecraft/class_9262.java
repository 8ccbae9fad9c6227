// Stand-in for Minecraft's RawFilteredPair (intermediary class_9262): a plain stand-in, a text and its
// chat-filtered form.
package net.minecraft;

import java.util.Optional;

public record class_9262<T>(T comp_2369, Optional<T> comp_2370) { // raw, filtered
}
