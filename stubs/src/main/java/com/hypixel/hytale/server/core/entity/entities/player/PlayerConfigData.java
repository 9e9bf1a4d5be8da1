// Part of the stand-in for the Hytale server: what is stored about a player, such as the world
// they are in.
package com.hypixel.hytale.server.core.entity.entities.player;

public final class PlayerConfigData {

    private final String world;

    public PlayerConfigData(String world) {
        this.world = world;
    }

    public String getWorld() {
        return world;
    }
}
