// Stand-in for Minecraft's class_3324 (PlayerManager): not the real class; only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final List<class_2561> broadcasts = new ArrayList<>();

    public int method_14574() {
        return players.size();
    }

    /** The live list; the server adds joining players to it. */
    public List<class_3222> method_14571() {
        return players;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        broadcasts.add(message);
    }

    /** Host: every message broadcast so far, in order. */
    public List<class_2561> broadcasts() {
        return broadcasts;
    }
}
