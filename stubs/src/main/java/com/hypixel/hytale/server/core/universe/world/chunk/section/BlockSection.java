// Part of the stand-in for the Hytale server: the blocks of one 32-cube section, stored sparsely:
// block id, rotation index, filler and fluid id per cell.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BlockSection implements Component<ChunkStore> {

    private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>(BlockSection.class, BlockSection::new);
    private static final int[] EMPTY = new int[4];

    /** Local cell index to {id, rotation, filler, fluid}; an absent cell is all zero. */
    private final Map<Integer, int[]> cells = new ConcurrentHashMap<>();

    public static ComponentType<ChunkStore, BlockSection> getComponentType() {
        return TYPE;
    }

    static int index(int x, int y, int z) {
        return (x & 31) | (y & 31) << 5 | (z & 31) << 10;
    }

    private int field(int x, int y, int z, int f) {
        return cells.getOrDefault(index(x, y, z), EMPTY)[f];
    }

    public int get(int x, int y, int z) {
        return field(x, y, z, 0);
    }

    public int getRotationIndex(int x, int y, int z) {
        return field(x, y, z, 1);
    }

    public int getFiller(int x, int y, int z) {
        return field(x, y, z, 2);
    }

    public int getFluidId(int x, int y, int z) {
        return field(x, y, z, 3);
    }

    /** Writes the block of a cell and keeps its fluid. */
    public void set(int x, int y, int z, int id, int rotation, int filler) {
        write(x, y, z, new int[]{id, rotation, filler, getFluidId(x, y, z)});
    }

    public void setFluid(int x, int y, int z, int fluid) {
        write(x, y, z, new int[]{get(x, y, z), getRotationIndex(x, y, z), getFiller(x, y, z), fluid});
    }

    private void write(int x, int y, int z, int[] cell) {
        if (cell[0] == 0 && cell[1] == 0 && cell[2] == 0 && cell[3] == 0) cells.remove(index(x, y, z));
        else cells.put(index(x, y, z), cell);
    }
}
