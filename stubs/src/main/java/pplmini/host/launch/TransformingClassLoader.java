// Part of the host stand-in: the class loader of the game and the mod, as the Fabric loader's is on the real
// game. Child-first: each class's bytes pass through the Mixin transformer before they are defined; the JDK
// (java.* and every class the parent finds in a runtime image module), Mixin, MixinExtras, ASM and this
// launcher package come from the parent.
package pplmini.host.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "org.spongepowered.", "com.llamalad7.mixinextras.",
            "org.objectweb.asm.", "pplmini.host.launch."};

    static { registerAsParallelCapable(); }

    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("pplmini-game", parent);
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (fromParent(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (url != null && url.getProtocol().equals("jrt")) return getParent().loadClass(name);
        byte[] bytes;
        try (InputStream in = url == null ? null : url.openStream()) {
            // Mixin is the only transformer applied here; the Fabric loader's class loader also
            // applies access wideners and strips members marked for the other environment before
            // it defines a class.
            bytes = transformer.transformClassBytes(name, name, in == null ? null : in.readAllBytes());
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    private static boolean fromParent(String name) {
        if (name.startsWith("org.spongepowered.asm.synthetic.")) return false;
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }
}
