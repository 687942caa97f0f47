// Stand-in for Minecraft's class_342 (TextFieldWidget): not the real class; only what the mod uses.
package net.minecraft;

import java.util.function.Consumer;

/** A one-line text field that types at its end; no cursor or selection. */
public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            changed(text.substring(0, maxLength));
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1852(String text) {
        changed(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** Host: the current text. */
    public String getText() {
        return text;
    }

    private void changed(String text) {
        this.text = text;
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370() || !input.method_74227()) {
            return false;
        }
        String typed = Character.toString(input.comp_4793());
        if (text.length() + typed.length() <= maxLength) {
            changed(text + typed);
        }
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Backspace is handled, and it always removes the last code point; the game's field
        // also handles Delete, cursor movement, selection and shortcuts, and edits at its cursor.
        if (!method_25370() || input.comp_4795() != KEY_BACKSPACE) {
            return false;
        }
        if (!text.isEmpty()) {
            changed(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        context.method_73198(x, y, method_25368(), method_25364(), method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int textY = y + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_51439(textRenderer, placeholder, x + 4, textY, 0xFF707070, false);
        } else {
            context.method_51433(textRenderer, textRenderer.method_27523(text, method_25368() - 8), x + 4, textY, 0xFFE0E0E0, false);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // The game's field narrates its current text here, but method_37021 adds nothing in these
        // stubs, so nothing is narrated.
        method_37021(builder);
    }
}
