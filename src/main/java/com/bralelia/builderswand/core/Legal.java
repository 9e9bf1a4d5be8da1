/*
 * Decides whether a block may be placed at a cell by locating the cell's chunk section, optionally
 * checking the section's environment for adventure rules, then handing the section's block data to
 * the engine's placement test. Also converts a rotation index into the protocol's yaw, pitch and
 * roll rotation.
 */
package com.bralelia.builderswand.core;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockRotation;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.RotationTuple;
import com.hypixel.hytale.server.core.asset.type.environment.config.Environment;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.BlockOperations;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.chunk.section.EnvironmentSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/**
 * Placement checks backed by the engine's own placement test.
 */
public final class Legal {

    private Legal() {}

    /**
     * True when the engine would accept placing {@code type} at the given cell with
     * rotation {@code rotationIndex}. Unloaded sections are refused; in adventure mode the cell's
     * environment must allow block modification.
     */
    public static boolean canPlace(World world, boolean adventure, int x, int y, int z, BlockType type, int rotationIndex) {
        ChunkStore chunks = world.getChunkStore();
        Ref<ChunkStore> section = chunks.getChunkSectionReferenceAtBlock(x, y, z);
        // A missing or invalidated section reference refuses placement before any component is
        // read.
        if (section == null || !section.isValid()) return false;

        // adventure maps gate block modification through the environment section
        if (adventure) {
            EnvironmentSection env = chunks.getStore().getComponent(section, EnvironmentSection.getComponentType());
            // Without an environment component the cell is read as environment index 0; an
            // environment index with no asset imposes no restriction.
            Environment environment = Environment.getAssetMap().getAsset(env != null ? env.get(x, y, z) : 0);
            if (environment != null && !environment.isBlockModificationAllowed()) return false;
        }

        BlockSection blocks = chunks.getStore().getComponent(section, BlockSection.getComponentType());
        // A section without block data also refuses placement.
        return blocks != null && BlockOperations.testPlaceBlock(chunks.getStore(), blocks, x, y, z, type, rotationIndex);
    }

    public static BlockRotation toBlockRotation(int rotationIndex) {
        // Looks up the rotation tuple for the index and converts each of yaw, pitch and roll to
        // its packet form.
        RotationTuple r = RotationTuple.get(rotationIndex);
        return new BlockRotation(r.yaw().toPacket(), r.pitch().toPacket(), r.roll().toPacket());
    }
}
