// Stand-in for brigadier's CommandSyntaxException: a parse or execution error at a place in the input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }

    /** The message followed by the input up to the error, e.g. "Unknown command at position 3: foo<--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null) {
            return super.getMessage();
        }
        // Shows all input before the cursor; brigadier shows only the last ten characters.
        return super.getMessage() + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
