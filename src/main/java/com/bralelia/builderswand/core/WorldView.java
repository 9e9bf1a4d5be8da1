/*
 * Implements BlockView on a SectionReader over the world's chunk store, guarding every read with a
 * height and loaded-section check so that out-of-range cells look empty. The buildThroughFluid
 * flag decides whether cells holding fluid count as placeable.
 */
package com.bralelia.builderswand.core;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.accessor.SectionReader;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

/**
 * BlockView over live chunks. Cells outside the height range or in unloaded
 * sections read as id 0 and cannot be placed into.
 */
public final class WorldView implements BlockView {

    /** Build-height extent in block Y. */
    public static final int MIN_Y = 0;
    public static final int MAX_Y = 319;

    private final SectionReader reader;

    private final boolean buildThroughFluid;


    public WorldView(World world, boolean buildThroughFluid) {
        this.reader = new SectionReader(world.getChunkStore());
        this.buildThroughFluid = buildThroughFluid;
    }

    /** True when the cell is within the height range and its section is loaded. */
    private boolean loaded(int x, int y, int z) {
        // Checked first so cells above MAX_Y or below MIN_Y never reach the section reader.
        if (y < MIN_Y || y > MAX_Y) return false;
        Ref<ChunkStore> section = reader.sectionAt(x, y, z);
        return section != null && section.isValid();
    }

    @Override
    public int id(int x, int y, int z) {
        return loaded(x, y, z) ? reader.getBlock(x, y, z) : 0;
    }

    @Override
    public int rotation(int x, int y, int z) {
        return loaded(x, y, z) ? reader.getRotationIndex(x, y, z) : 0;
    }

    /**
     * Unloaded cells report true here, but they read as id 0, so the flood fill never yields them.
     */
    @Override
    public boolean isBase(int x, int y, int z) {
        // a zero filler marks the anchor cell of a block
        return !loaded(x, y, z) || reader.getFiller(x, y, z) == 0;
    }

    @Override
    public boolean canPlaceAt(int x, int y, int z) {
        if (!loaded(x, y, z) || !replaceable(reader.getBlock(x, y, z))) return false;
        // A replaceable cell still refuses placement while it holds fluid, unless
        // buildThroughFluid is set.
        return buildThroughFluid || reader.getFluidId(x, y, z) == 0;
    }

    public static boolean replaceable(int blockId) {
        // Id 0 is accepted without an asset lookup; an id with no asset counts as not replaceable.
        if (blockId == 0) return true;
        BlockType type = BlockType.getAssetMap().getAsset(blockId);
        return type != null && type.getMaterial() == BlockMaterial.Empty;
    }
}
