// Stand-in for the game and Fabric Loader: the one short program that does the host's part for the mod.
// It finds the mods, calls their entrypoints, runs data generation, starts a server with one player who
// plays a little, then starts a client that shows a toast and the advancements screen, painted to PNG.
package host;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_167;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_3469;
import net.minecraft.class_3468;
import net.minecraft.class_367;
import net.minecraft.class_437;
import net.minecraft.class_457;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path out = Path.of(args.length > 0 ? args[0] : "target/example");
        Path generated = out.resolve("generated");
        FabricLoader loader = FabricLoader.getInstance();
        loader.getAllMods().forEach(mod -> System.out.println("Mod: " + mod.getMetadata().getName()));
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        // Data generation, as `runDatagen` would.
        FabricDataGenerator generator = new FabricDataGenerator(generated, CompletableFuture.completedFuture(class_7923.lookup()));
        loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));
        generator.run();
        try (Stream<Path> files = Files.walk(generated)) {
            List<Path> written = files.filter(Files::isRegularFile).toList();
            System.out.println("Wrote " + written.size() + " files under " + generated);
            written.stream().filter(f -> f.getFileName().toString().startsWith("ascension_index")).forEach(f -> System.out.println("  " + f));
        }

        // The server: its data is the class path plus the generated folder.
        MinecraftServer server = new MinecraftServer(class_3300.create("data", List.of(generated))) {};
        server.start();
        class_3222 steve = server.join(new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve"));
        class_3222 alex = server.join(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"));
        play(steve.method_14248());
        steve.method_31548().setStack(0, new class_1799(class_7923.field_41178.method_63535(id("diamond")), 12));
        tick(server);
        class_3218 nether = new class_3218(server, class_5321.method_29179(class_7924.field_41223, id("the_nether")));
        nether.setBiome(class_5321.method_29179(class_7924.field_41236, id("nether_wastes")));
        steve.setWorld(nether);
        tick(server);
        for (class_8779 holder : server.method_3851().all()) {
            if (steve.method_14236().method_12882(holder).method_740()) {
                System.out.println("Granted to Steve: " + holder.comp_1919() + " " + title(holder));
            }
        }
        server.method_3760().broadcasts().forEach(text -> System.out.println("Broadcast: " + text.getString()));
        for (class_3222 player : List.of(steve, alex)) {
            for (Object packet : player.field_13987.sent()) {
                class_2767 sound = (class_2767) packet;
                System.out.println("Sound to " + player.method_7334().name() + ": " + sound.sound() + " at " + sound.x() + "," + sound.y() + "," + sound.z());
            }
        }
        server.stop();

        // The client: its assets are the class path plus the generated folder.
        class_310 client = new class_310(class_3300.create("assets", List.of(generated)), 640, 360);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        class_746 player = new class_746(new class_1937(steve.method_73183().method_27983()) {}, steve.method_7334());
        client.setPlayer(player);
        class_634 connection = new class_634();
        client.setNetworkHandler(connection);
        class_8779 earned = null;
        // Each advancement and Steve's progress go from the server objects straight to the client
        // connection in the same JVM, where the game would send them in an update packet.
        for (class_8779 holder : server.method_3851().all()) {
            connection.method_2869().addAdvancement(holder);
            class_167 progress = steve.method_14236().method_12882(holder);
            connection.method_2869().updateProgress(holder, progress);
            // Only the last completed advancement in the ascension namespace is kept, so at most
            // one toast is shown, whereas the game's client shows one for each newly completed
            // advancement that asks for a toast.
            if (progress.method_740() && holder.comp_1919().method_12836().equals("ascension")) {
                earned = holder;
            }
        }
        // Unlike the game, where the client asks for statistics and the server answers with a
        // packet, the same fixed increments from play() are written straight into the client
        // player's copy.
        play(player.method_3143()); // the server sends the statistics to the client
        // Broadcasts reach the GAME event directly, always with overlay false, rather than through
        // the client's handling of incoming messages.
        for (class_2561 message : server.method_3760().broadcasts()) {
            ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, false);
        }

        if (earned != null) {
            client.getToastManager().method_1999(new class_367(earned));
            class_332 toast = new class_332(client.getWidth(), 40);
            client.getToastManager().draw(toast, client.getTextRenderer(), 0);
            write(toast, out.resolve("toast.png"));
        }

        client.method_1507(new class_457());
        class_437 screen = client.getScreen();
        System.out.println("Advancements screen: " + screen.getClass().getName());
        write(draw(client), out.resolve("screen.png"));
        // Input between frames, as the game renders a frame after each event.
        for (char c : "stone".toCharArray()) {
            screen.method_25400(new class_11905(c, 0));
            draw(client);
        }
        click(screen, 60, 73); // the Common row in the rarity rail
        draw(client);
        click(screen, 300, 100); // the first card in the grid
        draw(client);
        screen.method_25404(new class_11908(262, 0, 0)); // arrow right
        draw(client);
        screen.method_25401(300, 200, 0, -1); // one notch down
        write(draw(client), out.resolve("screen-filtered.png"));
        screen.method_25419();
        client.method_1507(new class_457());
        System.out.println("Reopened: " + client.getScreen().getClass().getSimpleName());

        if (!System.getProperty("ascension.agent.port", "").isBlank()) {
            agentLoop(client, player, alex.method_7334());
        }
    }

    /** One second of the server: 20 ticks. */
    private static void tick(MinecraftServer server) {
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
    }

    /** The statistics of some play: mines stone and diamond ore, kills a zombie, picks up diamonds, walks. */
    private static void play(class_3469 stats) {
        stats.increaseStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(id("stone"))), 64);
        stats.increaseStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(id("diamond_ore"))), 2048);
        stats.increaseStat(class_3468.field_15403.method_14956(class_7923.field_41177.method_63535(id("zombie"))), 1);
        stats.increaseStat(class_3468.field_15392.method_14956(class_7923.field_41178.method_63535(id("diamond"))), 12);
        stats.increaseStat(class_3468.field_15419.method_14956(id("walk_one_cm")), 100_000);
    }

    /** Ticks the client 20 times a second; Alex says something in chat every five seconds. */
    private static void agentLoop(class_310 client, class_746 player, GameProfile alex) throws InterruptedException {
        System.out.println("Ticking the client 20 times a second for the agent; stop with Ctrl-C.");
        String last = "";
        for (int tick = 1; ; tick++) {
            if (tick % 100 == 0) {
                class_2561 chat = class_2561.method_43470("<Alex> still mining? (" + tick / 20 + " s)");
                System.out.println("Chat: " + chat.getString());
                ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(chat, null, alex, new class_2556.class_7602(), Instant.now());
            }
            client.tick();
            String speeds = "sideways " + player.field_6212 + ", forward " + player.field_6250;
            if (!speeds.equals(last)) {
                System.out.println("Player speed: " + speeds);
                last = speeds;
            }
            // A fixed 50 ms sleep after each tick gives at most 20 ticks a second, and time spent
            // in tick() is not subtracted, so a slow tick lowers the rate, unlike the game's loop,
            // which measures elapsed time.
            Thread.sleep(50);
        }
    }

    private static String title(class_8779 holder) {
        return holder.comp_1920().comp_1913().map(d -> "\"" + d.method_811().getString() + "\"").orElse("");
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    private static void write(class_332 context, Path file) throws Exception {
        ImageIO.write(context.getImage(), "png", file.toFile());
        System.out.println("Wrote " + file);
    }

    private static class_332 draw(class_310 client) {
        class_332 context = new class_332(client.getWidth(), client.getHeight());
        client.getScreen().method_25394(context, 0, 0, 0);
        return context;
    }

    private static void click(class_437 screen, int x, int y) {
        screen.method_25402(new class_11909(x, y, new class_11910(0, 0)), false);
    }
}
