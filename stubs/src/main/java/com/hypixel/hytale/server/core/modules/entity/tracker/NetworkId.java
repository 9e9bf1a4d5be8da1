// Part of the stand-in for the Hytale server: the id an entity is known by to clients.
package com.hypixel.hytale.server.core.modules.entity.tracker;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class NetworkId implements Component<EntityStore> {

    private static final ComponentType<EntityStore, NetworkId> TYPE = new ComponentType<>(NetworkId.class, null);

    private final int id;

    public NetworkId(int id) {
        this.id = id;
    }

    public static ComponentType<EntityStore, NetworkId> getComponentType() {
        return TYPE;
    }
}
