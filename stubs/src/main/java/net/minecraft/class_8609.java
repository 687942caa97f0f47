// Stand-in for Minecraft's class_8609 (ServerCommonNetworkHandler): not the real class; only what the mod uses.
// No network: sent packets are recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_8609 {
    private final List<class_2596<?>> sent = new ArrayList<>();

    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
    }

    /** Host: every packet sent so far, in order. */
    public List<class_2596<?>> sent() {
        return sent;
    }
}
