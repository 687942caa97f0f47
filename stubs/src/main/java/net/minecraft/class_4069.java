// Stand-in for Minecraft's class_4069 (ParentElement): not the real class; only what the mod uses.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();

    /** Host: the focused child, or null. */
    class_364 getFocused();

    void method_25395(class_364 focused);

    /** The first child under the mouse that takes the click gains focus. */
    @Override
    default boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(click.comp_4798(), click.comp_4799()) && child.method_25402(click, doubled)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY)
                    && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25404(class_11908 input) {
        return getFocused() != null && getFocused().method_25404(input);
    }

    @Override
    default boolean method_25400(class_11905 input) {
        return getFocused() != null && getFocused().method_25400(input);
    }
}
