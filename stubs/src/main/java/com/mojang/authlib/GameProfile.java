// Stand-in for authlib's GameProfile: not the real library; only what the mod uses.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
