// Part of the stand-in for the Hytale server: the engine's block placement test and block writes.
package com.hypixel.hytale.server.core.universe.world.chunk;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public final class BlockOperations {

    private BlockOperations() {}

    /** True when the cell holds nothing, or a block of material Empty. */
    public static boolean testPlaceBlock(Store<ChunkStore> store, BlockSection section, int x, int y, int z,
                                         BlockType type, int rotation) {
        int id = section.get(x, y, z);
        if (id == 0) return true;
        BlockType there = BlockType.getAssetMap().getAsset(id);
        return there != null && there.getMaterial() == BlockMaterial.Empty;
    }

    /** Writes the cell; the settings flags are not used by the stand-in. */
    public static boolean setBlock(ChunkStore chunks, Ref<ChunkStore> section, int x, int y, int z, int id,
                                   BlockType type, int rotation, int filler, int settings) {
        BlockSection blocks = chunks.getStore().getComponent(section, BlockSection.getComponentType());
        if (blocks == null) return false;
        blocks.set(x, y, z, id, rotation, filler);
        return true;
    }
}
