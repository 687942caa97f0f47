// Stand-in for Minecraft's class_2583 (Style): not the real class; only what the mod uses.
package net.minecraft;

import java.util.Objects;

/** An immutable text style: an RGB colour or none, bold, and a hover event or none. */
public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, false, null);

    private final Integer color;
    private final boolean bold;
    private final class_2568 hoverEvent;

    class_2583(Integer color, boolean bold, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, hoverEvent);
    }

    /** The colour as RGB; an alpha byte is dropped. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold, hoverEvent);
    }

    class_2583 withBold(boolean bold) {
        return new class_2583(color, bold, hoverEvent);
    }

    /** Host getter: the RGB colour, or null for none. */
    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    /** Host getter: the hover event, or null for none. */
    public class_2568 getHoverEvent() {
        return hoverEvent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && Objects.equals(color, s.color) && bold == s.bold
                && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, hoverEvent);
    }
}
