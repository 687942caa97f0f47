// Stand-in for Brigadier's Message: not the real library; only what the mod uses.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
