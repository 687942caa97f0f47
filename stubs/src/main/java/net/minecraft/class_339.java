// Stand-in for Minecraft's class_339 (ClickableWidget): not the real class; only what the mod uses.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    protected boolean field_22762;
    /** Host: an inactive or hidden widget takes no clicks; a hidden one is not drawn. */
    public boolean active = true;
    public boolean visible = true;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        if (!visible) {
            return;
        }
        field_22762 = method_25405(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, deltaTicks);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks);

    protected abstract void method_47399(class_6382 builder);

    /** Narration is not modelled: nothing is added. */
    protected void method_37021(class_6382 builder) {
    }

    public void method_25348(class_11909 click, boolean doubled) {
    }

    /** A left click on an active, visible widget under the mouse calls method_25348. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.buttonInfo().button() != 0 || !method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        method_25348(click, doubled);
        return true;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return width;
    }

    @Override
    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }
}
