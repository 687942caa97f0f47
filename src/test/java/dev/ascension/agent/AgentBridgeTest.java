/*
 * Drives the agent bridge end to end through AscensionClient's initializer, which binds it to a
 * free port given by system property. The test connects as an agent and checks press and release
 * replies, their effect on the player after a client tick, and message delivery. It also checks
 * error replies, the release on disconnect, and that a non-numeric port only logs. The property
 * and any held keys are cleared in finally so later tests see neither.
 */
package dev.ascension.agent;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import dev.ascension.client.AscensionClient;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class AgentBridgeTest {
    static final String PORT = "ascension.agent.port";

    @Test
    void agentMovesThePlayerAndReadsMessages() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, which is closed again so the bridge can bind
        // it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty(PORT, String.valueOf(port));
        try {
            new AscensionClient().onInitializeClient();
            class_310 client = new class_310(class_3300.create("assets", List.of()), 640, 360);
            class_746 player = new class_746(new class_1937(class_5321.method_29179(class_7924.field_41223,
                    class_2960.method_60655("minecraft", "overworld"))) {}, new GameProfile(UUID.randomUUID(), "Agent"));
            client.setPlayer(player);
            class_10185 polled = AgentInput.of(false, true, false, false, false, false, false);
            client.getKeyboardInput().setKeys(polled);

            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                // A reply that never comes fails readLine after five seconds instead of hanging
                // the test.
                s.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                // Auto-flush makes each println reach the bridge at once.
                PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);

                out.println("press forward left");
                assertEquals("ok", in.readLine());
                // The reply arrives before any tick; the tick is what moves the player.
                client.tick();
                class_10185 pressed = AgentInput.of(true, false, true, false, false, false, false);
                class_241 move = AgentInput.moveVector(pressed);
                assertEquals(0.7071f, move.field_1343, 1e-4f);
                assertEquals(0.7071f, move.field_1342, 1e-4f);
                assertEquals(move.field_1343, player.field_6212);
                assertEquals(move.field_1342, player.field_6250);
                assertEquals(pressed, client.getKeyboardInput().field_54155);

                // Both messages wait in the bridge queue until the next tick, which sends them in
                // arrival order with the line break turned into a space.
                ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470("two\nlines"), false);
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(class_2561.method_43470("hi"), null, null, null, null);
                client.tick();
                assertEquals("message two lines", in.readLine());
                assertEquals("message hi", in.readLine());

                out.println("release");
                assertEquals("ok", in.readLine());
                client.tick();
                assertEquals(0f, player.field_6212);
                assertEquals(-1f, player.field_6250);
                assertEquals(polled, client.getKeyboardInput().field_54155);

                // Each bad line gets its own error and changes nothing; blanks trim to an empty
                // first word and hit the empty-line case, and jump is a key name but not a
                // command.
                for (String[] bad : new String[][] {{"press forward fly", "error unknown key fly"},
                        {"jump", "error unknown command jump"}, {"  ", "error empty line"},
                        {"release forward", "error release takes no keys"}}) {
                    out.println(bad[0]);
                    assertEquals(bad[1], in.readLine());
                }
                client.tick();
                // After the failed lines the keys are still released and the player still walks
                // backward on the polled keys.
                assertNull(AgentInput.presses());
                assertEquals(-1f, player.field_6250);

                // Holding sprint before the socket closes gives the disconnect something to
                // release.
                out.println("press sprint");
                assertEquals("ok", in.readLine());
            }
            // the agent left: its keys are released
            for (int i = 0; i < 100 && AgentInput.presses() != null; i++) {
                Thread.sleep(20);
            }
            assertNull(AgentInput.presses());

            long bridges = bridgeThreads();
            // A non-numeric port must log and start no second bridge thread, checked by counting
            // threads with the bridge's name.
            System.setProperty(PORT, "abc");
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                new AscensionClient().onInitializeClient();
            } finally {
                System.setErr(err);
            }
            assertTrue(log.toString().contains("ascension.agent.port must be a port number, not \"abc\""), log.toString());
            assertEquals(bridges, bridgeThreads());
        } finally {
            System.clearProperty(PORT);
            AgentInput.release();
        }
    }

    static long bridgeThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Ascension agent bridge")).count();
    }
}
