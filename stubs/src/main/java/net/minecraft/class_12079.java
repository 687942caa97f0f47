// Stand-in for Minecraft's class_12079 (AssetInfo): not the real interface; only what the mod uses.
package net.minecraft;

public interface class_12079 {
    interface class_12081 extends class_12079 {
    }

    /** A texture by id; its file is textures/<path>.png in the id's namespace. */
    record class_10726(class_2960 comp_3626, class_2960 comp_3627) implements class_12081 {
        public class_10726(class_2960 id) {
            this(id, class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"));
        }
    }
}
