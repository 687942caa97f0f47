// Stand-in for Minecraft's class_2989 (ServerAdvancementLoader): not the real class; only what the mod uses.
// Loads every data/<ns>/advancement/**.json through class_161.CODEC.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2989 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Advancements");
    private static final String FOLDER = "advancement/";
    private static final String SUFFIX = ".json";

    private final Map<class_2960, class_8779> advancements = new HashMap<>();

    /** Host: reads the advancements from the resource manager; an unreadable file is skipped. */
    public class_2989(class_3300 resources) {
        resources.method_14488("advancement", id -> id.method_12832().endsWith(SUFFIX)).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(),
                    path.substring(FOLDER.length(), path.length() - SUFFIX.length()));
            try (Reader reader = resource.method_43039()) {
                class_161 advancement = class_161.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader))
                        .getOrThrow(IllegalStateException::new);
                advancements.put(id, new class_8779(id, advancement));
            } catch (Exception e) {
                LOGGER.error("Skipping advancement {}: {}", id, e.getMessage());
            }
        });
        LOGGER.info("Loaded {} advancements", advancements.size());
    }

    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    /** Host: every loaded advancement. */
    public java.util.Collection<class_8779> all() {
        return advancements.values();
    }
}
