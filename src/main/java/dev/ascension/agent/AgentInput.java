package dev.ascension.agent;

import net.minecraft.class_10185;
import net.minecraft.class_241;

/**
 * Holds the movement input currently pressed for the agent.
 * <p>
 * The value is a {@code volatile} handoff, so a write from one thread is seen by readers on another.
 */
public final class AgentInput {
    /**
     * This single reference is written without locking. Read presses() once into a local, since
     * another thread may replace it or set it to null between reads.
     */
    private static volatile class_10185 presses;

    private AgentInput() {}

    /** Holds the given input until it is replaced or released. */
    public static void hold(class_10185 input) {
        presses = input;
    }

    /** Release every key. */
    public static void release() {
        presses = null;
    }

    /** The held input, or {@code null} when nothing is held. */
    public static class_10185 presses() {
        return presses;
    }

    public static class_10185 of(
            boolean forward, boolean backward, boolean left, boolean right,
            boolean jump, boolean shift, boolean sprint) {
        return new class_10185(forward, backward, left, right, jump, shift, sprint);
    }

    /** The normalized movement vector a set of presses produces (both axes combine). */
    public static class_241 moveVector(class_10185 presses) {
        return new class_241(
                impulse(presses.comp_3161(), presses.comp_3162()),
                impulse(presses.comp_3159(), presses.comp_3160())
        ).method_35581();
    }

    private static float impulse(boolean positive, boolean negative) {
        if (positive == negative) {
            return 0.0f;
        }
        return positive ? 1.0f : -1.0f;
    }
}
