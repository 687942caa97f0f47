package dev.ascension.client;

import dev.ascension.Ascension;
import dev.ascension.agent.AgentBridge;
import dev.ascension.index.AscensionIndex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Entry point on the client side.
 *
 * <p>Reads the Ascension index once the client has started, so rarities are known on the client too.
 */
public class AscensionClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The index is read through the client handed to CLIENT_STARTED, so loading waits until
        // startup has finished rather than running during initialisation.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            try {
                AscensionIndex index = AscensionIndex.load(client.method_1478(), AscensionIndex.FILE);
                AscensionIndex.setClient(index);
                Ascension.LOGGER.info("Client loaded rarity data for {} achievements", index.total());
            } catch (Exception exception) {
                Ascension.LOGGER.error("Could not read the Ascension index on the client", exception);
            }
        });
        startAgentBridge();
    }

    /**
     * Starts the {@link AgentBridge} when the {@code ascension.agent.port} property is set.
     *
     * <p>Entirely switched off without the property.
     */
    private static void startAgentBridge() {
        // An unset property and a blank one both end up empty here, so either one leaves the
        // bridge off.
        String raw = System.getProperty("ascension.agent.port", "").trim();
        if (raw.isEmpty()) {
            return;
        }
        try {
            ClientTickEvents.END_CLIENT_TICK.register(AgentBridge::tick);
            // Overlay game messages and player chat both reach remember, as plain text from
            // getString.
            ClientReceiveMessageEvents.GAME.register((message, overlay) -> AgentBridge.remember(message.getString()));
            ClientReceiveMessageEvents.CHAT.register((message, signed, sender, params, received) ->
                    AgentBridge.remember(message.getString()));
            AgentBridge.start(Integer.parseInt(raw));
        } catch (NumberFormatException bad) {
            Ascension.LOGGER.error("{} must be a port number, not \"{}\"", "ascension.agent.port", raw);
        }
    }
}
