// Stand-in for Minecraft's ResourceReloader (intermediary class_3302): a plain stand-in, only what the mod uses.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface class_3302 {
    CompletableFuture<Void> method_25931(class_3302.class_4045 synchronizer, class_3300 manager, Executor prepareExecutor, Executor applyExecutor); // reload

    interface class_4045 { // Synchronizer
        <T> CompletableFuture<T> method_18352(T preparedObject); // whenPrepared
    }
}
