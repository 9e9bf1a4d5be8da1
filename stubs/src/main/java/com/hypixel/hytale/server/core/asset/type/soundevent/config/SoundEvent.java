// Part of the stand-in for the Hytale server: a sound that can be played.
package com.hypixel.hytale.server.core.asset.type.soundevent.config;

import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;

public final class SoundEvent implements Asset {

    private static final AssetMap<SoundEvent> ASSETS = new AssetMap<>(null);

    private final String id;

    public SoundEvent(String id) {
        this.id = id;
    }

    public static AssetMap<SoundEvent> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }
}
