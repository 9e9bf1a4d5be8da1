// Part of the stand-in for the Hytale server: a world's entities (players and preview blocks).
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.universe.world.World;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class EntityStore {

    public static final ComponentRegistry<EntityStore> REGISTRY = new ComponentRegistry<>();

    private final World world;
    private final Store<EntityStore> store = new Store<>(REGISTRY, this);
    private final AtomicInteger nextNetworkId = new AtomicInteger(1);

    public EntityStore(World world) {
        this.world = world;
    }

    public Store<EntityStore> getStore() {
        return store;
    }

    public World getWorld() {
        return world;
    }

    public int takeNextNetworkId() {
        return nextNetworkId.getAndIncrement();
    }

    /** The entity whose UUIDComponent holds the uuid, or null. */
    public Ref<EntityStore> getRefFromUUID(UUID uuid) {
        for (Ref<EntityStore> ref : store.query(UUIDComponent.getComponentType())) {
            UUIDComponent c = store.getComponent(ref, UUIDComponent.getComponentType());
            if (c != null && c.getUuid().equals(uuid)) return ref;
        }
        return null;
    }
}
