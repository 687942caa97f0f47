// Stand-in for Minecraft's class_11909 (Click): not the real record; only what the mod uses.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, class_11910 buttonInfo) implements class_11907 {
    @Override
    public int comp_4797() {
        return buttonInfo.modifiers();
    }
}
