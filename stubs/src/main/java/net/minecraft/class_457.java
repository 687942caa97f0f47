// Stand-in for Minecraft's class_457 (AdvancementsScreen): not the real class; only what the mod uses.
package net.minecraft;

/** The vanilla advancements screen; the stand-in draws nothing of its own. */
public class class_457 extends class_437 {
    public class_457() {
        super(class_2561.method_43471("gui.advancements"));
    }
}
