/*
 * Intercepts toasts as they are added and replaces vanilla advancement toasts with a RarityToast
 * whose tier comes from the client index.
 */
package dev.ascension.mixin;

import dev.ascension.client.toast.RarityToast;
import dev.ascension.index.AscensionIndex;

import net.minecraft.class_367;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Swaps vanilla advancement toasts for the rarity-skinned {@link RarityToast}. */
@Mixin(class_374.class)
public abstract class ToastManagerMixin {

    @ModifyVariable(method = "method_1999", at = @At("HEAD"), argsOnly = true)
    private class_368 ascension$rarityToast(class_368 toast) {
        // All other toast kinds pass through unchanged.
        if (!(toast instanceof class_367 vanilla)) return toast;
        class_8779 holder = ((AdvancementToastAccessor) vanilla).ascension$advancement();
        // rarityOf falls back to COMMON for ids missing from the client index, which stays EMPTY
        // until one is set, so every advancement toast gets a tier.
        return new RarityToast(holder, AscensionIndex.client().rarityOf(holder.comp_1919()));
    }
}
