// Stand-in for Minecraft's class_1661 (PlayerInventory): not the real class; only what the mod uses.
// 36 main slots, then the equipment slots (feet, legs, chest, head, offhand).
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private static final int SIZE = 36 + 5;

    private final class_1799[] stacks = new class_1799[SIZE];

    public class_1661() {
        Arrays.fill(stacks, new class_1799(class_1802.field_8162, 0));
    }

    /** Host: puts a stack in a slot, as play would. */
    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    @Override
    public int method_5439() {
        return SIZE;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }
}
