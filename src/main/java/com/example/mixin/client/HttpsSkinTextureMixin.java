/*
 * Rewrites skin texture URL strings at three points in class_10538. These are the first String
 * parameter of method_65861 and of method_65865, plus the URL argument where method_65861 calls
 * method_65865. All three go through rewrite, so the host, config and scheme checks apply equally.
 * require = 0 lets loading continue when an injection point is not found.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import java.net.URI;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_10538.class)
public abstract class HttpsSkinTextureMixin {

    @ModifyVariable(method = "method_65861", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0, remap = true)
    private static String pplmini$rewriteRegisterUrl(String uri) {
        return rewrite(uri);
    }

    @ModifyVariable(method = "method_65865", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0, remap = true)
    private static String pplmini$rewriteDownloadUrl(String uri) {
        return rewrite(uri);
    }

    @ModifyArg(method = "method_65861", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_10538;method_65865(Ljava/nio/file/Path;Ljava/lang/String;)Lnet/minecraft/class_1011;", remap = true), index = 1, require = 0)
    private static String pplmini$rewriteDownloadCallUrl(String uri) {
        return rewrite(uri);
    }

    // Upgrades plain-http skin texture URLs to https; anything else is returned unchanged
    private static String rewrite(String uri) {
        if (uri == null) return null;
        try {
            URI u = URI.create(uri);
            String host = u.getHost();
            String scheme = u.getScheme();
            if (!"textures.minecraft.net".equalsIgnoreCase(host)) return uri;
            if (!PplMiniConfig.httpsSkinsEnabled()) return uri;
            if (!"http".equalsIgnoreCase(scheme)) return uri;
            return new URI(
                    "https",
                    u.getUserInfo(),
                    u.getHost(),
                    -1,
                    u.getPath(),
                    u.getQuery(),
                    u.getFragment()
            ).toString();
        } catch (Exception ignored) {
            // A malformed string rejected by URI.create or the URI constructor is returned exactly
            // as given.
            return uri;
        }
    }
}
