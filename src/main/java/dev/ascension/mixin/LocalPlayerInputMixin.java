/*
 * After the local player's input tick, overwrites the player's two movement axis fields with
 * values taken from the agent's presses, replacing whatever vanilla computed.
 */
package dev.ascension.mixin;

import dev.ascension.agent.AgentInput;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Derives keyboard-axis strafe/forward from the agent's substituted presses. */
@Mixin(class_746.class)
public abstract class LocalPlayerInputMixin {

    @Inject(method = "method_66282", at = @At("TAIL"))
    private void ascension$agentMovement(CallbackInfo ci) {
        class_10185 wanted = AgentInput.presses();
        // Without agent presses, the vanilla movement values stay as set.
        if (wanted == null) return;
        class_746 player = (class_746) (Object) this;
        // The x component goes to the first field and the y component to the second, so swapping
        // these assignments would exchange the two axes.
        class_241 move = AgentInput.moveVector(wanted);
        player.field_6212 = move.field_1343;
        player.field_6250 = move.field_1342;
    }
}
