// Part of the stand-in for the Hytale server: the environment index of each cell of one section,
// stored sparsely; an unset cell is environment 0.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EnvironmentSection implements Component<ChunkStore> {

    private static final ComponentType<ChunkStore, EnvironmentSection> TYPE =
            new ComponentType<>(EnvironmentSection.class, EnvironmentSection::new);

    private final Map<Integer, Integer> cells = new ConcurrentHashMap<>();

    public static ComponentType<ChunkStore, EnvironmentSection> getComponentType() {
        return TYPE;
    }

    public int get(int x, int y, int z) {
        return cells.getOrDefault(BlockSection.index(x, y, z), 0);
    }

    public void set(int x, int y, int z, int environment) {
        cells.put(BlockSection.index(x, y, z), environment);
    }
}
