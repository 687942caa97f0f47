// Stand-in for Minecraft's class_161 (Advancement): not the real record; only what the mod uses.
// Keeps the parent, display and criteria; CODEC reads and writes the usual advancement JSON.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Minecraft's record also holds rewards, requirements and a telemetry flag, and its codec handles
 * those JSON fields. This stub's codec skips them when reading and never writes them.
 */
public record class_161(Optional<class_2960> comp_1912, Optional<class_185> comp_1913,
                        Map<String, class_175<?>> comp_1915) {
    private static final class_2960 IMPOSSIBLE = class_2960.method_60655("minecraft", "impossible");

    /** A trigger other than impossible, known only by its id. */
    private record Trigger(class_2960 id) implements class_179<class_2062.class_2063> {
    }

    /** The criterion {"trigger": id}; its conditions are not kept. */
    private static final Codec<class_175<?>> CRITERION = class_2960.field_25139.fieldOf("trigger").codec().xmap(
            id -> (id.equals(IMPOSSIBLE) ? class_174.field_1184 : new Trigger(id)).method_53699(new class_2062.class_2063()),
            criterion -> criterion.trigger() instanceof Trigger trigger ? trigger.id() : IMPOSSIBLE);

    /** The first display fields, grouped because a record codec takes at most five. */
    private record Look(class_1799 icon, class_2561 title, class_2561 description, class_189 frame) {
    }

    private static final MapCodec<Look> LOOK = RecordCodecBuilder.mapCodec(i -> i.group(
            class_1799.CODEC.fieldOf("icon").forGetter(Look::icon),
            class_8824.field_46597.fieldOf("title").forGetter(Look::title),
            class_8824.field_46597.fieldOf("description").forGetter(Look::description),
            class_189.CODEC.optionalFieldOf("frame", class_189.field_1254).forGetter(Look::frame)
    ).apply(i, Look::new));

    private static final Codec<class_185> DISPLAY = RecordCodecBuilder.create(i -> i.group(
            LOOK.forGetter(d -> new Look(d.method_821(), d.method_811(), d.method_817(), d.method_815())),
            class_2960.field_25139.xmap(class_12079.class_10726::new, class_12079.class_10726::comp_3626)
                    .optionalFieldOf("background").forGetter(class_185::background),
            Codec.BOOL.optionalFieldOf("show_toast", true).forGetter(class_185::showToast),
            Codec.BOOL.optionalFieldOf("announce_to_chat", true).forGetter(class_185::announceToChat),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(class_185::method_824)
    ).apply(i, (look, background, toast, announce, hidden) -> new class_185(
            look.icon(), look.title(), look.description(), background, look.frame(), toast, announce, hidden)));

    public static final Codec<class_161> CODEC = RecordCodecBuilder.create(i -> i.group(
            class_2960.field_25139.optionalFieldOf("parent").forGetter(class_161::comp_1912),
            DISPLAY.optionalFieldOf("display").forGetter(class_161::comp_1913),
            Codec.unboundedMap(Codec.STRING, CRITERION).fieldOf("criteria").forGetter(class_161::comp_1915)
    ).apply(i, class_161::new));

    public static class class_162 {
        private Optional<class_2960> parent = Optional.empty();
        private Optional<class_185> display = Optional.empty();
        private final Map<String, class_175<?>> criteria = new LinkedHashMap<>();

        public static class_162 method_707() {
            return new class_162();
        }

        public class_162 method_693(class_185 display) {
            this.display = Optional.of(display);
            return this;
        }

        public class_162 method_705(String name, class_175<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        public class_162 method_701(class_8779 parent) {
            this.parent = Optional.of(parent.comp_1919());
            return this;
        }

        /**
         * Minecraft's builder derives requirements from the criteria when none were set. This stub
         * derives none, since its record has no requirements.
         */
        public class_8779 method_695(class_2960 id) {
            return new class_8779(id, new class_161(parent, display, Collections.unmodifiableMap(new LinkedHashMap<>(criteria))));
        }
    }
}
