// Stand-in for brigadier's Suggestions: the completions offered for one place in the input.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    /** All suggestions of the parts, without repeats, in case-insensitive text order. */
    public static Suggestions merge(Collection<Suggestions> parts) {
        // Sorts and dedupes even a lone part; brigadier returns a single part unchanged.
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions part : parts) {
            for (Suggestion suggestion : part.list) {
                if (!all.contains(suggestion)) {
                    all.add(suggestion);
                }
            }
        }
        all.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(all);
    }
}
