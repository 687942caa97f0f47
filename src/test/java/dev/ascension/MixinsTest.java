/*
 * Checks the mod's hooks into game classes one behavior at a time. A criterion grant announces
 * only when it succeeds, and a shown advancement toast becomes a RarityToast. The class_457 screen
 * is swapped for AscensionAdvancementsScreen only while a network handler is set, and a held
 * AgentInput wins over the polled keys. AgentInput and both AscensionIndex slots are static, so
 * each test sets what it needs and reset puts them back.
 */
package dev.ascension;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import dev.ascension.agent.AgentInput;
import dev.ascension.client.screen.AscensionAdvancementsScreen;
import dev.ascension.client.toast.RarityToast;
import dev.ascension.index.AscensionIndex;
import dev.ascension.rarity.Rarity;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MixinsTest {
    static final class_2960 ID = class_2960.method_60655("ascension", "test/mythic");
    static final class_8779 HOLDER = class_161.class_162.method_707()
            .method_705("unlock", class_174.field_1184.method_53699(new class_2062.class_2063())).method_695(ID);
    /**
     * One-entry index that ranks the HOLDER fixture as MYTHIC, installed in the server or the
     * client slot as a test needs.
     */
    static final AscensionIndex MYTHIC = AscensionIndex.of(Map.of(ID, new AscensionIndex.Entry(Rarity.MYTHIC)));

    /**
     * Runs even after a failed assertion, so a held key or installed index cannot leak into the
     * next test.
     */
    @AfterEach
    void reset() {
        AgentInput.release();
        AscensionIndex.setServer(AscensionIndex.EMPTY);
        AscensionIndex.setClient(AscensionIndex.EMPTY);
    }

    static class_310 client() {
        class_310 client = new class_310(class_3300.create("assets", List.of()), 854, 480);
        client.setPlayer(new class_746(new class_1937(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("minecraft", "overworld"))) {}, new GameProfile(UUID.randomUUID(), "Alex")));
        return client;
    }

    @Test
    void awardAnnouncesOnlyWhenGranted() {
        AscensionIndex.setServer(MYTHIC);
        MinecraftServer server = new MinecraftServer(null) {};
        class_3222 player = server.join(new GameProfile(UUID.randomUUID(), "Steve"));
        // The first grant of the only criterion returns true, yields one broadcast and sends the
        // player a class_2767 packet first.
        assertTrue(player.method_14236().method_12878(HOLDER, "unlock"));
        assertEquals(1, server.method_3760().broadcasts().size());
        assertInstanceOf(class_2767.class, player.field_13987.sent().get(0));
        // a repeated grant returns false and must not announce again
        assertFalse(player.method_14236().method_12878(HOLDER, "unlock"));
        assertEquals(1, server.method_3760().broadcasts().size());
        assertEquals(1, player.field_13987.sent().size());
    }

    @Test
    void advancementToastBecomesRarityToast() {
        AscensionIndex.setClient(MYTHIC);
        class_374 toasts = new class_374();
        toasts.method_1999(new class_367(HOLDER));
        class_368 shown = toasts.getToasts().get(0);
        assertInstanceOf(RarityToast.class, shown);
        // the rarity comes from the client index: MYTHIC+ has the fanfare sound
        assertSame(class_3417.field_15195, shown.method_66530());
    }

    @Test
    void advancementsScreenReplacedOnlyWhenConnected() {
        class_310 client = client();
        class_634 conn = new class_634();
        conn.method_2869().addAdvancement(HOLDER);
        conn.method_2869().updateProgress(HOLDER, new class_167(List.of("unlock")));
        client.setNetworkHandler(conn);
        client.method_1507(new class_457());
        assertInstanceOf(AscensionAdvancementsScreen.class, client.getScreen());
        client.method_1507(null);
        assertNull(client.getScreen());
        client.setNetworkHandler(null);
        client.method_1507(new class_457());
        // Compares exact classes, so a subclass of class_457 would also fail here.
        assertEquals(class_457.class, client.getScreen().getClass());
    }

    @Test
    void heldAgentInputOverridesKeyboardAndMovement() {
        class_310 client = client();
        class_10185 polled = AgentInput.of(false, true, false, false, false, false, false);
        client.getKeyboardInput().setKeys(polled);
        class_10185 held = AgentInput.of(true, false, true, false, true, false, false);
        AgentInput.hold(held);
        client.tick();
        assertSame(held, client.getKeyboardInput().field_54155);
        class_746 player = client.field_1724;
        assertEquals(0.7071f, player.field_6212, 1e-3f);
        assertEquals(0.7071f, player.field_6250, 1e-3f);
        AgentInput.release();
        // After release the polled backward-only keys return: 0 on field_6212 and -1 on
        // field_6250.
        client.tick();
        assertSame(polled, client.getKeyboardInput().field_54155);
        assertEquals(0f, player.field_6212, 1e-6f);
        assertEquals(-1f, player.field_6250, 1e-6f);
    }
}
