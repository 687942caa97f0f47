package dev.ascension.mixin;

import net.minecraft.class_367;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private advancement holder of a vanilla advancement toast. */
@Mixin(class_367.class)
public interface AdvancementToastAccessor {

    /**
     * Must match the toast's holder field name, or the accessor fails when the mixin is applied.
     */
    @Accessor("field_2205")
    class_8779 ascension$advancement();
}
