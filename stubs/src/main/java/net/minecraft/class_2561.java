// Stand-in for Minecraft's class_2561 (Text): not the real interface; only what the mod uses.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0], class_2583.EMPTY);
    }

    /** Args may be texts or plain values (numbers, strings). */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args.clone(), class_2583.EMPTY);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0], class_2583.EMPTY);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    /** Host getter: this text's style. */
    class_2583 getStyle();

    default class_5250 method_27661() {
        class_5250 text = (class_5250) this;
        return new class_5250(text.literal, text.key, text.args, text.getStyle());
    }
}
