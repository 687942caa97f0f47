/*
 * Runs the client side against freshly generated data. Datagen writes to a temporary folder and
 * the client entrypoints run. A client over those assets then gets a player with a stone stat of
 * 10 and a network handler before CLIENT_STARTED loads the client index. Tests drive the class_457
 * replacement screen through small helpers that click a child by index, type characters, capture
 * every drawn string and read the rail's completed counts. The screen remembers filters between
 * openings, so each test starts from open, which resets them and sorts by rarity.
 */
package dev.ascension.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import dev.ascension.client.toast.RarityToast;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.datagen.v1.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
    static boolean started;
    @TempDir
    static Path gen;
    static class_310 client;

    static class_2960 mc(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    @BeforeAll
    static void start() {
        FabricDataGenerator g = new FabricDataGenerator(gen, CompletableFuture.completedFuture(class_7923.lookup()));
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(e -> e.onInitializeDataGenerator(g));
        g.run();
        // The flag keeps the client entrypoints to a single run however often start is called.
        if (!started) {
            started = true;
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                    .forEach(ClientModInitializer::onInitializeClient);
        }
        client = new class_310(class_3300.create("assets", List.of(gen)), 640, 360);
        class_746 player = new class_746(new class_1937(class_5321.method_29179(class_7924.field_41223, mc("overworld"))) {},
                new GameProfile(UUID.randomUUID(), "Alex"));
        player.method_3143().setStat(class_3468.field_15427.method_14956(class_7923.field_41175.method_63535(mc("stone"))), 10);
        client.setPlayer(player);
        // A network handler must be set for the screen to be replaced.
        client.setNetworkHandler(new class_634());
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
    }

    @AfterAll
    static void reset() {
        // Opening through open resets the remembered filters before closing, so nothing carries
        // past this class.
        open();
        client.method_1507(null);
        AscensionIndex.setClient(AscensionIndex.EMPTY);
    }

    @Test
    void clientStartLoadsAssetsIndex() throws Exception {
        int entries = JsonParser.parseString(Files.readString(gen.resolve("assets/ascension/ascension_index.json")))
                .getAsJsonObject().getAsJsonObject("entries").size();
        assertTrue(entries > 0);
        // The client index holds exactly as many entries as the assets index file lists.
        assertEquals(entries, AscensionIndex.client().total());
    }

    @Test
    void advancementToastTakesRarityAndHides() {
        // For MYTHIC and then EPIC, the first client entry of that rarity is toasted; the sound
        // must match the rarity and a pixel near the left edge takes the rarity colour.
        for (Rarity rarity : List.of(Rarity.MYTHIC, Rarity.EPIC)) {
            class_2960 id = AscensionIndex.client().entries().entrySet().stream()
                    .filter(e -> e.getValue().rarity() == rarity).findFirst().orElseThrow().getKey();
            class_374 toasts = client.getToastManager();
            toasts.method_1999(new class_367(class_161.class_162.method_707()
                    .method_705("unlock", class_174.field_1184.method_53699(new class_2062.class_2063())).method_695(id)));
            class_368 toast = toasts.getToasts().get(0);
            assertInstanceOf(RarityToast.class, toast);
            assertSame(rarity == Rarity.MYTHIC ? class_3417.field_15195 : class_3417.field_14561, toast.method_66530());
            class_332 image = new class_332(toast.method_29049(), toast.method_29050());
            toasts.draw(image, client.getTextRenderer(), 0);
            assertEquals(rarity.color(), image.getImage().getRGB(1, 16));
            // The toast still shows at time 5000 and is gone at 5001, so its lifetime ends between
            // the two.
            toasts.draw(image, client.getTextRenderer(), 5000);
            assertEquals(1, toasts.getToasts().size());
            toasts.draw(image, client.getTextRenderer(), 5001);
            assertEquals(0, toasts.getToasts().size());
        }
    }

    @Test
    void browserListsSearchesFiltersAndRemembers() {
        class_437 s = open();
        // The full list counts every client index entry plus the other mods' titled achievements.
        assertEquals(AscensionIndex.client().total() + ModAchievements.all().size(), count(s)[1]);
        type(s, "mine_stone_");
        assertEquals(3, count(s)[1]);
        // Child 1 + tier is that rarity's row, since the search field comes first and the seven
        // rarity rows follow it.
        press(s, 1 + Rarity.RARE.tier());
        assertEquals(1, count(s)[1]);
        // Reopening must keep both the filtered count and the search text in the first child.
        client.method_1507(new class_457());
        s = client.getScreen();
        assertEquals(1, count(s)[1]);
        assertEquals("mine_stone_", ((class_342) s.method_25396().get(0)).getText());
    }

    @Test
    void restoredTabPagePastASmallerCatalogueShowsTabs() {
        class_437 s = open();
        // Clicks the last child while a > is drawn, so the final tab page is reached before the
        // catalogue shrinks.
        while (draw(s).contains(">")) {
            press(s, s.method_25396().size() - 1);
        }
        AscensionIndex full = AscensionIndex.client();
        AscensionIndex.setClient(AscensionIndex.EMPTY);
        try {
            // With an empty index, the controls before the tabs number 1 + 7 + 4 + 1 + 1 + 1 = 15,
            // so more than 15 children means tab buttons are still laid out.
            client.method_1507(new class_457());
            // Search, 7 rarity rows, 4 status segments, sort, reset and close come before the tabs.
            assertTrue(client.getScreen().method_25396().size() > 15);
        } finally {
            AscensionIndex.setClient(full);
        }
    }

    @Test
    void totalCardCountsDoneCards() {
        class_437 s = open();
        // The total card must show the same done count the rail reports; 7 done would draw 7/100.
        int done = count(s)[0];
        assertTrue(done > 0);
        type(s, "collection_total_100");
        assertTrue(draw(s).contains(done + "/100"), "" + done);
    }

    @Test
    void statusFiltersSplitTheCatalogue() {
        class_437 s = open();
        int[][] n = new int[4][];
        for (int i = 0; i < 4; i++) {
            press(s, 8 + i);
            n[i] = count(s);
        }
        assertEquals(n[0][1], n[1][1] + n[2][1] + n[3][1]);
        assertArrayEquals(new int[] {n[0][0], n[0][0]}, n[1]);
        assertEquals(0, n[2][0] + n[3][0]);
        assertTrue(n[2][1] > 0 && n[3][1] > 0);
    }

    @Test
    void progressSortAndKeyboardEnds() {
        class_437 s = open();
        type(s, "mine_stone_");
        // Under rarity sort the 1024 goal comes first; one press on sort, child 12, reverses the
        // order to 32, 256, 1024.
        assertEquals(List.of("10/1024", "10/256", "10/32"), progress(s));
        press(s, 12);
        assertEquals(List.of("10/32", "10/256", "10/1024"), progress(s));
        // With nothing selected any key picks the first card; then the ends clamp.
        int[] keys = {269, 269, 262, 264, 268, 263, 265};
        // The percent rounds rather than truncates: 10/32 is 31.25 so 31%, and 10/1024 is about
        // 0.98 so 1%, where truncation would show 0%.
        String first = "10 / 32   31%", last = "10 / 1024   1%";
        String[] picked = {first, last, last, last, first, first, first};
        // By picked, the first key lands on the first card, the second jumps to the last, the next
        // two stay clamped there, and the last three land on or stay at the first.
        for (int i = 0; i < keys.length; i++) {
            s.method_25404(new class_11908(keys[i], 0, 0));
            assertTrue(draw(s).contains(picked[i]), picked[i]);
        }
    }

    @Test
    void otherModsTitledAchievementsAreListed() {
        class_2960 steps = class_2960.method_60655("wayfarer", "trail/first_steps");
        class_2960 maps = class_2960.method_60655("wayfarer", "trail/cartographer");
        // hidden_counter has no display.
        Map<class_2960, ModAchievements.Entry> all = ModAchievements.all();
        // Exactly the two titled wayfarer achievements are listed, each with the title,
        // description, frame and icon item checked below.
        assertEquals(Set.of(steps, maps), all.keySet());
        ModAchievements.Entry a = all.get(steps), b = all.get(maps);
        assertEquals(List.of("First Steps", "Walk a kilometre away from home", "task"),
                List.of(a.title().getString(), a.description().getString(), a.frame()));
        assertEquals(List.of("Cartographer", "challenge"), List.of(b.title().getString(), b.frame()));
        assertEquals(mc("compass"), class_7923.field_41178.method_10221(a.icon().method_7909()));
        assertEquals(mc("map"), class_7923.field_41178.method_10221(b.icon().method_7909()));
    }

    static class_437 open() {
        client.method_1507(new class_457());
        class_437 s = client.getScreen();
        s.method_25402(new class_11909(300, 5, new class_11910(0, 0)), false);
        press(s, 13);
        while (!draw(s).contains("Sort: Rarity")) {
            press(s, 12);
        }
        return s;
    }

    static void press(class_437 s, int child) {
        // Clicks one pixel inside the child's top-left corner; the cast fails if that child is not
        // a class_339.
        class_339 w = (class_339) s.method_25396().get(child);
        s.method_25402(new class_11909(w.method_46426() + 1, w.method_46427() + 1, new class_11910(0, 0)), false);
    }

    static void type(class_437 s, String text) {
        // Sends each character as its own char event.
        text.chars().forEach(c -> s.method_25400(new class_11905(c, 0)));
    }

    static List<String> draw(class_437 s) {
        List<String> out = new ArrayList<>();
        // Overriding the text call records every drawn string in order instead of rendering it.
        s.method_25394(new class_332(640, 360) {
            @Override
            public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
                out.add(text);
            }
        }, 0, 0, 0);
        return out;
    }

    /** Done and shown, from the rail's "D of N completed" line. */
    static int[] count(class_437 s) {
        // The line splits on spaces, so "3 of 40 completed" gives {3, 40}.
        String[] t = draw(s).stream().filter(x -> x.endsWith(" completed")).findFirst().orElseThrow().split(" ");
        return new int[] {Integer.parseInt(t[0]), Integer.parseInt(t[2])};
    }

    static List<String> progress(class_437 s) {
        // Keeps only the three stone fractions, in drawn order.
        return draw(s).stream().filter(t -> t.matches("10/(32|256|1024)")).toList();
    }
}
