/*
 * Once keyboard polling finishes, overwrites the keyboard input's press state with the agent's
 * presses, so agent presses replace the real keys rather than merging with them.
 */
package dev.ascension.mixin;

import dev.ascension.agent.AgentInput;

import net.minecraft.class_10185;
import net.minecraft.class_743;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Substitutes the agent's key presses after keyboard polling. */
@Mixin(class_743.class)
public abstract class KeyboardInputMixin {

    @Inject(method = "method_3129", at = @At("TAIL"))
    private void ascension$agentPresses(CallbackInfo ci) {
        class_10185 wanted = AgentInput.presses();
        // A null result means no agent presses, which leaves the polled keyboard state untouched.
        if (wanted != null) {
            ((class_743) (Object) this).field_54155 = wanted;
        }
    }
}
