package dev.ascension.mixin;

import java.util.Map;

import net.minecraft.class_167;
import net.minecraft.class_632;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the progress map of the client's loaded advancement set. */
@Mixin(class_632.class)
public interface ClientAdvancementsAccessor {

    /**
     * The accessor hands back the field's own map, not a copy, so changes to it affect the
     * client's progress state.
     */
    @Accessor("field_3681")
    Map<class_8779, class_167> ascension$progress();
}
