package dev.ascension.mixin;

import dev.ascension.client.screen.AscensionAdvancementsScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_457;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Client screen seam: the vanilla advancements screen is swapped for the
 * Ascension tree when a connection is present.
 */
@Mixin(class_310.class)
public abstract class MinecraftMixin {

    /**
     * HEAD with argsOnly swaps the argument before the method uses it. Without a connection the
     * vanilla screen is kept, since the replacement is built from conn.method_2869().
     */
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 ascension$useRarityScreen(class_437 screen) {
        if (!(screen instanceof class_457)) return screen;
        class_634 conn = class_310.method_1551().method_1562();
        if (conn == null) return screen;
        return new AscensionAdvancementsScreen(conn.method_2869());
    }
}
