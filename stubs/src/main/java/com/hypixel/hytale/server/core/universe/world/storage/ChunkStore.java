// Part of the stand-in for the Hytale server: a world's blocks as section entities. Only sections
// inside the loaded area (x and z within -256..255, y 0..319) exist; they are made on first use.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.EnvironmentSection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChunkStore {

    public static final ComponentRegistry<ChunkStore> REGISTRY = new ComponentRegistry<>();
    private static final int HALF_WIDTH = 256;
    private static final int HEIGHT = 320;

    private final Store<ChunkStore> store = new Store<>(REGISTRY, this);
    private final Map<Long, Ref<ChunkStore>> sections = new ConcurrentHashMap<>();

    public Store<ChunkStore> getStore() {
        return store;
    }

    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        if (x < -HALF_WIDTH || x >= HALF_WIDTH || z < -HALF_WIDTH || z >= HALF_WIDTH || y < 0 || y >= HEIGHT) return null;
        long key = ((long) (x >> 5) & 0xFFFF) << 32 | ((long) (y >> 5) & 0xFFFF) << 16 | ((long) (z >> 5) & 0xFFFF);
        return sections.computeIfAbsent(key, k -> {
            Holder<ChunkStore> h = REGISTRY.newHolder();
            h.ensureComponent(BlockSection.getComponentType());
            h.ensureComponent(EnvironmentSection.getComponentType());
            return store.addEntity(h, AddReason.SPAWN);
        });
    }
}
