// Part of the stand-in for the Hytale server: the environment of a region, which may forbid
// players outside creative to change blocks.
package com.hypixel.hytale.server.core.asset.type.environment.config;

import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;

public final class Environment implements Asset {

    private static final AssetMap<Environment> ASSETS = new AssetMap<>(null);

    private final String id;
    private final boolean blockModificationAllowed;

    public Environment(String id, boolean blockModificationAllowed) {
        this.id = id;
        this.blockModificationAllowed = blockModificationAllowed;
    }

    public static AssetMap<Environment> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }

    public boolean isBlockModificationAllowed() {
        return blockModificationAllowed;
    }
}
