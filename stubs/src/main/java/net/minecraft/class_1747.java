// Stand-in for Minecraft's class_1747 (BlockItem): not the real class; only what the mod uses.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    /** Host: the item of a block, under the block's id; it becomes the block's method_8389(). */
    public class_1747(class_2960 id, class_2248 block) {
        super(id, 64, 0);
        this.block = block;
        block.item = this;
    }

    /** A block item is named by its block. */
    @Override
    public String method_7876() {
        return block.method_63499();
    }
}
