// Stand-in for Fabric Loader's Mixin bootstrap (Knot): not the real thing; a Java agent that runs the real Mixin.
package host.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/** Boots Mixin with the mod's config and passes every class the application loads through it. */
public final class MixinAgent {
    private static final String[] SKIPPED = {
            "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "host/mixin/"
    };

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        // Without a side Mixin silently skips the config's "client" list.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("ascension.mixins.json");
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || skipped(name)) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (!service.markLoaded(name.replace('/', '.'))) {
                        throw new IllegalStateException("Mixin marked " + name + " invalid");
                    }
                    return result;
                } catch (Throwable failure) {
                    // The JVM ignores exceptions from transformers; broken bytes make the load fail instead.
                    System.err.println("Mixin failed to transform " + name);
                    failure.printStackTrace();
                    return new byte[4];
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
