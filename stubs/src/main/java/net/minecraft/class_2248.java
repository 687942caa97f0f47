// Stand-in for Minecraft's class_2248 (Block): not the real class; only what the mod uses.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    /** Set by the block's class_1747; null for a block without an item. */
    class_1792 item;

    /** Host: a block with its id. */
    public class_2248(class_2960 id) {
        super(id);
    }

    /** The block's item, or AIR when it has none. */
    @Override
    public class_1792 method_8389() {
        return item == null ? class_1802.field_8162 : item;
    }
}
