// Stand-in for Fabric API's ClientReceiveMessageEvents: not the real class; only what the mod uses.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

/**
 * Neither event fires by itself here; in Fabric API both fire when the client handles incoming
 * messages.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = EventFactory.createArrayBacked(Game.class,
            listeners -> (message, overlay) -> {
                for (Game listener : listeners) {
                    listener.onReceiveGameMessage(message, overlay);
                }
            });

    public static final Event<Chat> CHAT = EventFactory.createArrayBacked(Chat.class,
            listeners -> (message, signedMessage, sender, params, receptionTimestamp) -> {
                for (Chat listener : listeners) {
                    listener.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp);
                }
            });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }

    @FunctionalInterface
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                                  class_2556.class_7602 params, Instant receptionTimestamp);
    }
}
