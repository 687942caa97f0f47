// Stand-in for Minecraft's class_8781 (PlacedAdvancement): not the real class; only what the mod uses.
package net.minecraft;

public class class_8781 {
    private final class_8779 holder;

    class_8781(class_8779 holder) {
        this.holder = holder;
    }

    public class_8779 method_53649() {
        return holder;
    }
}
