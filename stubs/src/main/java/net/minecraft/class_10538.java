// Stand-in for Minecraft's PlayerSkinTextureDownloader (intermediary class_10538): a plain stand-in. The
// download is printed with the address it would fetch, and yields a 64x64 image.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public class class_10538 {
    /**
     * The remap flag is ignored here; the game uses it to convert old-format skins.
     */
    public static CompletableFuture<class_2960> method_65861(class_2960 textureId, Path path, String uri, boolean remap) { // downloadAndRegisterTexture
        return CompletableFuture.completedFuture(method_65865(path, uri)).thenApply(image -> textureId);
    }

    private static class_1011 method_65865(Path path, String uri) { // download
        System.out.println("[skin] download " + uri);
        return new class_1011(64, 64);
    }
}
