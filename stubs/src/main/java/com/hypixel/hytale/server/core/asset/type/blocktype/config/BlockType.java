// Part of the stand-in for the Hytale server: a kind of block; index 0 is Empty.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.protocol.BlockMaterial;

public final class BlockType implements Asset {

    public static final BlockType EMPTY = new BlockType("Empty", BlockMaterial.Empty);
    private static final AssetMap<BlockType> ASSETS = new AssetMap<>(EMPTY);

    private final String id;
    private final BlockMaterial material;

    public BlockType(String id, BlockMaterial material) {
        this.id = id;
        this.material = material;
    }

    public static AssetMap<BlockType> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }

    public BlockMaterial getMaterial() {
        return material;
    }
}
