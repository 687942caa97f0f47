package dev.ascension.agent;

import dev.ascension.Ascension;

import net.minecraft.class_310;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A loopback TCP bridge that lets one agent at a time move the player and read the chat.
 * <p>
 * UTF-8 text, one command a line: {@code press <key>...} holds exactly the given keys, {@code release}
 * lets go of all of them; both answer {@code ok}, anything else answers {@code error <reason>} and
 * changes nothing. Chat and game messages reach the agent as {@code message <text>} lines.
 */
public final class AgentBridge {
    /** The keys {@code press} accepts, in the parameter order of {@link AgentInput#of}. */
    private static final List<String> KEYS = List.of("forward", "backward", "left", "right", "jump", "shift", "sprint");

    /** Messages received since the last client tick. */
    private static final Queue<String> MESSAGES = new ConcurrentLinkedQueue<>();

    /** The connected agent's writer, or {@code null}; every write to it holds its lock. */
    private static volatile PrintWriter agent;

    private AgentBridge() {}

    /** Listens on the loopback address at the given port on a daemon thread; logs and stays off when it can't. */
    public static void start(int port) {
        ServerSocket server;
        try {
            server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        } catch (IOException | IllegalArgumentException e) {
            Ascension.LOGGER.error("Agent bridge could not listen on port {}, bridge off", port, e);
            return;
        }
        Ascension.LOGGER.info("Agent bridge listening on {}", server.getLocalSocketAddress());
        Thread thread = new Thread(() -> serve(server), "Ascension agent bridge");
        thread.setDaemon(true);
        thread.start();
    }

    /** Keeps a chat or game message until the next tick. Called on the client thread. */
    public static void remember(String message) {
        MESSAGES.add(message);
    }

    /** Sends the messages remembered since the last tick to the agent, or drops them with none connected. */
    public static void tick(class_310 client) {
        PrintWriter out = agent;
        String message;
        while ((message = MESSAGES.poll()) != null) {
            if (out != null) {
                // a line break inside the text would end the line early
                send(out, "message " + message.replaceAll("\\R", " "));
            }
        }
    }

    /** Serves one connection after another until the server socket fails. */
    private static void serve(ServerSocket server) {
        while (true) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                Ascension.LOGGER.error("Agent bridge stopped", e);
                return;
            }
            Ascension.LOGGER.info("Agent connected from {}", socket.getRemoteSocketAddress());
            try (socket;
                 BufferedReader in = new BufferedReader(
                         new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                 PrintWriter out = new PrintWriter(
                         new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
                agent = out;
                String line;
                while ((line = in.readLine()) != null) {
                    send(out, handle(line));
                }
            } catch (IOException e) {
                Ascension.LOGGER.warn("Agent connection failed: {}", e.toString());
            } finally {
                agent = null;
                AgentInput.release();
                Ascension.LOGGER.info("Agent disconnected, keys released");
            }
        }
    }

    /** Runs one command line and returns the answer. */
    private static String handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "press" -> {
                boolean[] held = new boolean[KEYS.size()];
                for (int i = 1; i < words.length; i++) {
                    int key = KEYS.indexOf(words[i]);
                    if (key < 0) {
                        return "error unknown key " + words[i];
                    }
                    held[key] = true;
                }
                AgentInput.hold(AgentInput.of(held[0], held[1], held[2], held[3], held[4], held[5], held[6]));
                return "ok";
            }
            case "release" -> {
                if (words.length > 1) {
                    return "error release takes no keys";
                }
                AgentInput.release();
                return "ok";
            }
            case "" -> {
                return "error empty line";
            }
            default -> {
                return "error unknown command " + words[0];
            }
        }
    }

    private static void send(PrintWriter out, String line) {
        synchronized (out) {
            out.write(line + "\n");
            out.flush();
        }
    }
}
