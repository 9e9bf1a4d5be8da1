// Part of the stand-in for the Hytale server: reads cells of a chunk store; cells of sections that
// do not exist read as zero.
package com.hypixel.hytale.server.core.universe.world.accessor;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class SectionReader {

    private final ChunkStore chunks;

    public SectionReader(ChunkStore chunks) {
        this.chunks = chunks;
    }

    public Ref<ChunkStore> sectionAt(int x, int y, int z) {
        return chunks.getChunkSectionReferenceAtBlock(x, y, z);
    }

    private BlockSection blocks(int x, int y, int z) {
        Ref<ChunkStore> ref = sectionAt(x, y, z);
        return ref == null ? null : chunks.getStore().getComponent(ref, BlockSection.getComponentType());
    }

    public int getBlock(int x, int y, int z) {
        BlockSection s = blocks(x, y, z);
        return s == null ? 0 : s.get(x, y, z);
    }

    public int getRotationIndex(int x, int y, int z) {
        BlockSection s = blocks(x, y, z);
        return s == null ? 0 : s.getRotationIndex(x, y, z);
    }

    public int getFiller(int x, int y, int z) {
        BlockSection s = blocks(x, y, z);
        return s == null ? 0 : s.getFiller(x, y, z);
    }

    public int getFluidId(int x, int y, int z) {
        BlockSection s = blocks(x, y, z);
        return s == null ? 0 : s.getFluidId(x, y, z);
    }
}
