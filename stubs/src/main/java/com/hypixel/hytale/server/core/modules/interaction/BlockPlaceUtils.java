// Part of the stand-in for the Hytale server: places a held block the way a player would.
package com.hypixel.hytale.server.core.modules.interaction;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.BlockRotation;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.chunk.BlockOperations;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public final class BlockPlaceUtils {

    private BlockPlaceUtils() {}

    /**
     * Places the stack's block at {@code pos} with the rotation when the cell can take it. Nothing
     * is taken from the inventory here, and the stand-in reads neither the placer's slot nor the
     * option flags. Returns whether the block was written.
     */
    public static boolean placeBlock(Ref<EntityStore> placer, ItemStack stack, String blockTypeKey, ItemContainer container,
                                     Vector3i face, Vector3i pos, BlockRotation rotation, int slot, boolean consume,
                                     Ref<ChunkStore> section, Store<ChunkStore> chunkStore,
                                     ComponentAccessor<EntityStore> accessor, boolean option1, boolean option2, boolean option3) {
        BlockType type = BlockType.getAssetMap().getAsset(stack.getItemId());
        BlockSection blocks = chunkStore.getComponent(section, BlockSection.getComponentType());
        if (type == null || blocks == null
                || !BlockOperations.testPlaceBlock(chunkStore, blocks, pos.x, pos.y, pos.z, type, rotation.toIndex())) {
            return false;
        }
        blocks.set(pos.x, pos.y, pos.z, BlockType.getAssetMap().getIndex(type.getId()), rotation.toIndex(), 0);
        return true;
    }
}
