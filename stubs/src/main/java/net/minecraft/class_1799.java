// Stand-in for Minecraft's class_1799 (ItemStack): not the real class; only what the mod uses.
// An empty stack (what inventory slots hold) is AIR with count 0.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class class_1799 {
    private static final Codec<class_1792> ITEM = class_2960.field_25139.comapFlatMap(id -> {
        class_1792 item = class_7923.field_41178.method_63535(id);
        return item == null ? DataResult.error(() -> "Unknown item: " + id) : DataResult.success(item);
    }, class_7923.field_41178::method_10221);

    /** {"id":"ns:path","count":n}, count optional (1); an unknown item id is an error. */
    public static final Codec<class_1799> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ITEM.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947)
    ).apply(instance, class_1799::new));

    private final class_1792 item;
    private final int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    /** Host: a stack of count items. */
    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public int method_7947() {
        return count;
    }

    public int method_7936() {
        return item.maxDamage;
    }

    public class_1792 method_7909() {
        return item;
    }
}
