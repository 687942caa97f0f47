package dev.ascension;

import dev.ascension.engine.AscensionEngine;
import dev.ascension.index.AscensionIndex;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Reworked Achievements logic layer. Registers the engine, then reads the
 * {@link AscensionIndex} once the server starts and drops it again when the server stops.
 */
public class Ascension implements ModInitializer {
    public static final String MOD_ID = "ascension";
    public static final Logger LOGGER = LoggerFactory.getLogger("Reworked Achievements");

    @Override
    public void onInitialize() {
        AscensionEngine.register();

        // a missing or unreadable index leaves the empty one in place
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            try {
                // Any exception while loading goes to the catch below, so a bad index file never
                // stops the server from starting.
                AscensionIndex index = AscensionIndex.load(server.method_34864(), AscensionIndex.FILE);
                AscensionIndex.setServer(index);
                LOGGER.info("Loaded {} achievements ({} of them driven by the Reworked Achievements engine)",
                        index.total(), index.goalEntries().size());
            } catch (Exception e) {
                // The server keeps running with the empty index, and the error is logged with its
                // cause.
                AscensionIndex.setServer(AscensionIndex.EMPTY);
                LOGGER.error("Failed to read the achievement index, achievements will not unlock automatically", e);
            }
        });
        // Dropping the index on stop means the next start reads the file again instead of keeping
        // the last one.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> AscensionIndex.setServer(AscensionIndex.EMPTY));

        LOGGER.info("Reworked Achievements loaded.");
    }
}
