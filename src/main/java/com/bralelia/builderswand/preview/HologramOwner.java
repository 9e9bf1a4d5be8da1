/*
 * Component tagging each preview entity with the owning player's UUID and a lease expiry in epoch
 * milliseconds; the visibility filter and the lease system both read it.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

/** Marks a preview entity with its owning player and lease expiry. */
public final class HologramOwner implements Component<EntityStore> {

    /**
     * Assigned once during preview registration and null before that.
     */
    static ComponentType<EntityStore, HologramOwner> TYPE;

    final UUID owner;
    /**
     * Volatile so an expiry refreshed by the preview code is seen by the lease system.
     */
    volatile long expiresAt;

    HologramOwner(UUID owner, long expiresAt) {
        this.owner = owner;
        this.expiresAt = expiresAt;
    }

    @Override
    public Component<EntityStore> clone() {
        return new HologramOwner(owner, expiresAt);
    }
}
