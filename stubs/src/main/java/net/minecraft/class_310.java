// Stand-in for Minecraft's class_310 (MinecraftClient): not the real class; only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    /** The local player, or null before one joins. */
    public class_746 field_1724;
    private final class_3300 resources;
    private final int width;
    private final int height;
    private final class_327 textRenderer = new class_327();
    private final class_374 toasts = new class_374();
    private final class_743 keyboard = new class_743();
    private class_634 networkHandler;
    private class_437 screen;

    /** Host: the client over these client resources, with a window of this size; it becomes the instance. */
    public class_310(class_3300 resources, int width, int height) {
        this.resources = resources;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Null when not connected. */
    public class_634 method_1562() {
        return networkHandler;
    }

    public class_3300 method_1478() {
        return resources;
    }

    public void method_1507(class_437 screen) {
        if (this.screen != null) {
            this.screen.method_25432();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** Host: connects (or, with null, disconnects) the client. */
    public void setNetworkHandler(class_634 networkHandler) {
        this.networkHandler = networkHandler;
    }

    /** Host: makes this the local player, driven by the keyboard input. */
    public void setPlayer(class_746 player) {
        field_1724 = player;
        player.input = keyboard;
    }

    /** Host: the open screen, or null. */
    public class_437 getScreen() {
        return screen;
    }

    public class_374 getToastManager() {
        return toasts;
    }

    public class_743 getKeyboardInput() {
        return keyboard;
    }

    public class_327 getTextRenderer() {
        return textRenderer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Host: one client tick: the player polls its input and applies it, then END_CLIENT_TICK fires. */
    public void tick() {
        if (field_1724 != null) {
            field_1724.input.method_3129();
            field_1724.method_66282();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
