// Stand-in for Minecraft's WrittenBookContentComponent (intermediary class_9301): a plain stand-in, a signed
// book's title, author, generation and pages.
package net.minecraft;

import java.util.List;

public record class_9301(class_9262<String> comp_2419, String comp_2420, int comp_2421, List<class_9262<class_2561>> comp_2422, boolean comp_2423) { // title, author, generation, pages, resolved
}
