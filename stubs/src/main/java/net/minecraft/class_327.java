// Stand-in for Minecraft's class_327 (TextRenderer): not the real class; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Fixed metrics: every character advances ADVANCE pixels. */
public class class_327 {
    public static final int ADVANCE = 6;

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int method_27525(class_5348 text) {
        return method_1727(plain(text));
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.text());
    }

    /** Greedy word wrap; newlines break; a word wider than the width is cut. Empty text gives no lines. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String all = plain(text);
        if (all.isEmpty()) {
            return lines;
        }
        for (String paragraph : all.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (method_1727(joined) <= width) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    add(lines, line);
                }
                line = word;
                while (!line.isEmpty() && method_1727(line) > width) {
                    String head = method_27523(line, width);
                    if (head.isEmpty()) {
                        head = line.substring(0, line.offsetByCodePoints(0, 1));
                    }
                    add(lines, head);
                    line = line.substring(head.length());
                }
            }
            add(lines, line);
        }
        return lines;
    }

    /** The longest start of the text that fits the width. */
    public String method_27523(String text, int width) {
        int fits = Math.max(0, width / ADVANCE);
        int count = text.codePointCount(0, text.length());
        return fits >= count ? text : text.substring(0, text.offsetByCodePoints(0, fits));
    }

    private static void add(List<class_5481> lines, String line) {
        lines.add(() -> line);
    }

    private static String plain(class_5348 text) {
        return text instanceof class_2561 component ? component.getString() : text.toString();
    }
}
