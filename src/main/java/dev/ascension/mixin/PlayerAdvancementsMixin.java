/*
 * Hooks the criterion-award method at its return and forwards each award that returned true to the
 * announcer, together with the player who owns the tracker.
 */
package dev.ascension.mixin;

import dev.ascension.announce.AscensionAnnouncer;

import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server funnel: every successful criterion award is passed on to
 * {@link AscensionAnnouncer#onAward}.
 */
@Mixin(class_2985.class)
public abstract class PlayerAdvancementsMixin {

    @Shadow
    private class_3222 field_13391;

    @Inject(method = "method_12878", at = @At("RETURN"))
    private void ascension$announceAward(class_8779 holder, String criterion,
                                         CallbackInfoReturnable<Boolean> cir) {
        // A false return value means the award did not succeed, so only successful awards are
        // announced.
        if (!cir.getReturnValueZ() || field_13391 == null) return;
        AscensionAnnouncer.onAward(field_13391, holder);
    }
}
