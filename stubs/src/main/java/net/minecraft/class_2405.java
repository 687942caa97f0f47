// Stand-in for Minecraft's class_2405 (DataProvider): not the real interface; only what the mod uses.
package net.minecraft;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public interface class_2405 {
    CompletableFuture<?> method_10319(class_7403 writer);

    String method_10321();

    /** Encodes {@code value} as pretty-printed JSON and writes it to {@code path}. */
    static <T> CompletableFuture<?> method_64108(class_7403 writer, Codec<T> codec, T value, Path path) {
        try {
            JsonElement json = codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow();
            String text = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json);
            writer.write(path, (text + "\n").getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (Exception e) {
            return CompletableFuture.failedFuture(e);
        }
    }
}
