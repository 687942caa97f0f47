// Stand-in for Minecraft's class_2985 (PlayerAdvancementTracker): not the real class; only what the mod uses.
// A mixin target: field_13391 stays non-final and method_12878 keeps its descriptor.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private class_3222 field_13391;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_3222 player) {
        this.field_13391 = player;
    }

    public boolean method_12878(class_8779 advancement, String criterionName) {
        return method_12882(advancement).grant(criterionName);
    }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(),
                id -> new class_167(advancement.comp_1920().comp_1915().keySet()));
    }
}
