// Stand-in for brigadier's Message: anything with a plain string form (game text implements it).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
