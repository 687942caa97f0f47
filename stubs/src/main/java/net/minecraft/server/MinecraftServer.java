// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: not the real class; only what the mod uses.
// The host drives it: start(), tick(), join(profile), stop().
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public abstract class MinecraftServer {
    private final class_3300 resources;
    private final class_3324 players = new class_3324();
    private final class_3218 overworld = new class_3218(this,
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld")));
    private class_2989 advancements;
    private int ticks;

    protected MinecraftServer(class_3300 resources) {
        this.resources = resources;
    }

    /** Host: loads the advancements, then fires SERVER_STARTED. */
    public void start() {
        advancements = new class_2989(resources);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Host: one server tick; fires END_SERVER_TICK. */
    public void tick() {
        ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Host: fires SERVER_STOPPED. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** Host: a player joins in the overworld at 0,0,0. */
    public class_3222 join(GameProfile profile) {
        class_3222 player = new class_3222(this, overworld, profile);
        players.method_14571().add(player);
        return player;
    }

    public int method_3780() {
        return ticks;
    }

    public class_2989 method_3851() {
        return advancements;
    }

    public class_3324 method_3760() {
        return players;
    }

    public class_3300 method_34864() {
        return resources;
    }
}
