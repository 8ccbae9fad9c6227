// Part of the host stand-in: starts the game as the Fabric loader does on the real game. Boots the served Mixin
// library with this launcher's service, adds every mixin config fabric.mod.json names, then calls the host's
// main (pplmini.host.Host) through the transforming class loader, so the game and the mod load with their
// mixins applied.
package pplmini.host.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    public static void main(String[] args) throws Throwable {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        ClassLoader app = Launch.class.getClassLoader();
        JsonObject mod;
        // Only the first fabric.mod.json found on the classpath is read; the Fabric loader adds
        // the configs of every mod it loads.
        try (InputStream in = app.getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (mod.has("mixins")) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        // The side is always CLIENT here, where the Fabric loader sets it from whether it runs a
        // client or a dedicated server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        ClassLoader game = new TransformingClassLoader(app, service.transformerFactory().createTransformer());
        MixinExtrasBootstrap.init();

        Thread.currentThread().setContextClassLoader(game);
        try {
            Class.forName("pplmini.host.Host", true, game)
                    .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) { // the game crashes: it ends, as the real one does
            e.getCause().printStackTrace(System.out);
            System.exit(1);
        }
    }
}
