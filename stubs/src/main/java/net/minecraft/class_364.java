// Stand-in for Minecraft's class_364 (Element): not the real class; only what the mod uses.
package net.minecraft;

public interface class_364 {
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    default boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25404(class_11908 input) {
        return false;
    }

    default boolean method_25400(class_11905 input) {
        return false;
    }

    default boolean method_25370() {
        return false;
    }

    /** Host: told by its parent when it gains or loses focus. */
    default void setFocused(boolean focused) {
    }
}
