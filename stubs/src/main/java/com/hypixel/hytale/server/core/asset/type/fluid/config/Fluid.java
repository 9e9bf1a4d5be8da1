// Part of the stand-in for the Hytale server: a fluid that can fill a block cell; index 0 is no fluid.
package com.hypixel.hytale.server.core.asset.type.fluid.config;

import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;

public final class Fluid implements Asset {

    private static final AssetMap<Fluid> ASSETS = new AssetMap<>(new Fluid("Empty"));

    private final String id;

    public Fluid(String id) {
        this.id = id;
    }

    public static AssetMap<Fluid> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }
}
