// Part of the stand-in for the Hytale server: the worlds of the running server.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.universe.world.World;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Universe {

    private static volatile Universe instance;

    private final Map<String, World> worlds = new ConcurrentHashMap<>();

    /** The running universe, or null before the server has made it. */
    public static Universe get() {
        return instance;
    }

    public static void set(Universe universe) {
        instance = universe;
    }

    public Map<String, World> getWorlds() {
        return worlds;
    }
}
