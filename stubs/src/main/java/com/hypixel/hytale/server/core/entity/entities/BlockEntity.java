// Part of the stand-in for the Hytale server: an entity drawn as a block model.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class BlockEntity implements Component<EntityStore> {

    private static final ComponentType<EntityStore, BlockEntity> TYPE = new ComponentType<>(BlockEntity.class, null);

    private final String blockTypeKey;

    public BlockEntity(String blockTypeKey) {
        this.blockTypeKey = blockTypeKey;
    }

    public static ComponentType<EntityStore, BlockEntity> getComponentType() {
        return TYPE;
    }

    public String getBlockTypeKey() {
        return blockTypeKey;
    }
}
