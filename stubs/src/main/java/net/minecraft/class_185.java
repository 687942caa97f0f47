// Stand-in for Minecraft's class_185 (AdvancementDisplay): not the real class; only what the mod uses.
package net.minecraft;

import java.util.Optional;

/**
 * Minecraft's display also keeps a mutable x and y position for the advancement tab; this stub has
 * no position.
 */
public class class_185 {
    private final class_1799 icon;
    private final class_2561 title;
    private final class_2561 description;
    private final Optional<class_12079.class_10726> background;
    private final class_189 frame;
    private final boolean showToast;
    private final boolean announceToChat;
    private final boolean hidden;

    public class_185(class_1799 icon, class_2561 title, class_2561 description,
                     Optional<class_12079.class_10726> background, class_189 frame,
                     boolean showToast, boolean announceToChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.background = background;
        this.frame = frame;
        this.showToast = showToast;
        this.announceToChat = announceToChat;
        this.hidden = hidden;
    }

    public class_2561 method_811() {
        return title;
    }

    public class_2561 method_817() {
        return description;
    }

    public class_1799 method_821() {
        return icon;
    }

    public class_189 method_815() {
        return frame;
    }

    public boolean method_824() {
        return hidden;
    }

    /** Host getter (for the codec). */
    public Optional<class_12079.class_10726> background() {
        return background;
    }

    /** Host getter (for the codec). */
    public boolean showToast() {
        return showToast;
    }

    /** Host getter (for the codec). */
    public boolean announceToChat() {
        return announceToChat;
    }
}
