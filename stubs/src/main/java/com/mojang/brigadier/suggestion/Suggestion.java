// Stand-in for brigadier's Suggestion: a text that replaces the input from its start position.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    public String getText() {
        return text;
    }

    /** The input with this suggestion put in place of what follows start. */
    public String apply(String input) {
        // Drops all input after start; brigadier keeps what follows the suggestion's range end.
        return input.substring(0, Math.min(start, input.length())) + text;
    }
}
