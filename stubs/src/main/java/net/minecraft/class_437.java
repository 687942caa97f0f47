// Stand-in for Minecraft's class_437 (Screen): not the real class; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
    private static final int KEY_ESCAPE = 256;

    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    /** The stand-in does not show the title. */
    protected class_437(class_2561 title) {
    }

    /** What class_310.method_1507 does: attach to the client at its size, then init. */
    void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.getTextRenderer();
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, deltaTicks);
        }
    }

    /** Escape closes the screen; other keys go to the focused child. */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37067() {
        drawables.clear();
        children.clear();
    }

    protected void method_48267() {
        method_25395(null);
    }

    @Override
    public List<? extends class_364> method_25396() {
        return children;
    }
}
