// Stand-in for Minecraft's class_332 (DrawContext): not the real class; only what the mod uses.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

/** Paints into an ARGB image, one GUI unit per pixel; text uses class_327's fixed metrics. */
public class class_332 {
    private static final int ITEM_SIZE = 16;
    private static final int ITEM_PLACEHOLDER = 0xFF8B8B8B;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Deque<Shape> scissors = new ArrayDeque<>();

    /** Host: a transparent canvas of this size. */
    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 8));
    }

    /** Host: the painted image (write it with ImageIO as PNG). */
    public BufferedImage getImage() {
        return image;
    }

    /** Host: moves the origin, as a toast manager does before drawing each toast. */
    public void translate(int dx, int dy) {
        graphics.translate(dx, dy);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Vertical gradient from colorStart at the top to colorEnd at the bottom. */
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {
        graphics.setPaint(new GradientPaint(0, startY, new Color(colorStart, true), 0, endY, new Color(colorEnd, true)));
        graphics.fillRect(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
    }

    /** A one-pixel outline just inside the rectangle. */
    public void method_73198(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Items have no textures here: a non-empty stack is a plain 16x16 square. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7947() > 0 && !stack.method_31574(class_1802.field_8162)) {
            method_25294(x, y, x + ITEM_SIZE, y + ITEM_SIZE, ITEM_PLACEHOLDER);
        }
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            // A quarter-brightness copy one pixel down and right, same alpha.
            int rgb = color & 0xFCFCFC;
            drawString(text, x + 1, y + 1, (color & 0xFF000000) | rgb >> 2);
        }
        drawString(text, x, y, color);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.text(), x, y, color, shadow);
    }

    /** Clips to the rectangle (within any clip already set) until method_44380. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        scissors.push(graphics.getClip() == null ? image.getRaster().getBounds() : graphics.getClip());
        graphics.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(scissors.pop());
    }

    private void drawString(String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            graphics.drawString(Character.toString(codePoints[i]), x + i * class_327.ADVANCE, y + 7);
        }
    }
}
