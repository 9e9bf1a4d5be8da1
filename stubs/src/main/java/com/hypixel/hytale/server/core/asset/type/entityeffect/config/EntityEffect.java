// Part of the stand-in for the Hytale server: an effect that can be put on an entity.
package com.hypixel.hytale.server.core.asset.type.entityeffect.config;

import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;

public final class EntityEffect implements Asset {

    private static final AssetMap<EntityEffect> ASSETS = new AssetMap<>(null);

    private final String id;

    public EntityEffect(String id) {
        this.id = id;
    }

    public static AssetMap<EntityEffect> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }
}
