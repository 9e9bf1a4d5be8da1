/*
 * Three engine systems keep preview entities private and short-lived. A visibility filter hides
 * each owner-tagged entity from every viewer whose UUID differs from the owner. A lease system
 * removes tagged entities once the clock passes their expiry. An orphan system removes every block
 * entity that is intangible and invulnerable but has no owner tag. All three need
 * HologramOwner.TYPE to be registered first, and the lease is what cleans up entities that no
 * preview layer refreshes any more.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.component.Intangible;
import com.hypixel.hytale.server.core.modules.entity.component.Invulnerable;
import com.hypixel.hytale.server.core.modules.entity.tracker.EntityVisibilityFilter;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

/** Hologram enforcement: owner-only visibility, lease reaping, orphan cleanup. */
final class HologramSystems {

    private HologramSystems() {
    }

    /** Hides each hologram from everyone but its owner. */
    static final class OwnerOnly extends EntityVisibilityFilter {

        private final ComponentType<EntityStore, UUIDComponent> uuidType = UUIDComponent.getComponentType();

        @Nonnull
        @Override
        public Query<EntityStore> getQuery() {
            // Only owner-tagged entities are candidates for hiding.
            return HologramOwner.TYPE;
        }

        @Override
        public boolean appliesTo(@Nonnull ArchetypeChunk<EntityStore> viewerChunk, int viewerIndex,
                                 @Nonnull CommandBuffer<EntityStore> buffer) {
            // The filter only applies to viewers that carry a UUID component.
            return viewerChunk.getComponent(viewerIndex, uuidType) != null;
        }

        @Override
        public boolean isHidden(@Nonnull ArchetypeChunk<EntityStore> viewerChunk, int viewerIndex,
                                @Nonnull Ref<EntityStore> targetRef,
                                @Nonnull CommandBuffer<EntityStore> buffer) {
            UUIDComponent self = viewerChunk.getComponent(viewerIndex, uuidType);
            HologramOwner owner = buffer.getComponent(targetRef, HologramOwner.TYPE);
            // A target is hidden when it has an owner that isn't this viewer; untagged targets are
            // never hidden here.
            return owner != null && (self == null || !owner.owner.equals(self.getUuid()));
        }
    }

    /** Despawns intangible, invulnerable block entities that carry no owner tag. */
    static final class Orphans extends EntityTickingSystem<EntityStore> {

        @Nonnull
        @Override
        public Query<EntityStore> getQuery() {
            // Preview-style block entities without an owner tag belong to no live preview.
            return Query.and(BlockEntity.getComponentType(), Intangible.getComponentType(),
                    Invulnerable.getComponentType(), Query.not(HologramOwner.TYPE));
        }

        @Override
        public void tick(float dt, int index, @Nonnull ArchetypeChunk<EntityStore> chunk,
                         @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> buffer) {
            // Removal goes through the command buffer rather than the store while the chunk is
            // being ticked. It matches any block entity with this component set, whether or not
            // the preview code spawned it.
            buffer.removeEntity(chunk.getReferenceTo(index), RemoveReason.REMOVE);
        }
    }

    /** Despawns holograms whose lease has expired. */
    static final class Lease extends EntityTickingSystem<EntityStore> {

        @Nonnull
        @Override
        public Query<EntityStore> getQuery() {
            // A single-type query, so it matches every owner-tagged entity.
            return Query.and(HologramOwner.TYPE);
        }

        @Override
        public void tick(float dt, int index, @Nonnull ArchetypeChunk<EntityStore> chunk,
                         @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> buffer) {
            HologramOwner h = chunk.getComponent(index, HologramOwner.TYPE);
            // The comparison is strict, so an entity spawned at time t with the 1500 ms lease is
            // removed on the first tick after t+1500 unless show refreshed it.
            if (h != null && System.currentTimeMillis() > h.expiresAt) {
                buffer.removeEntity(chunk.getReferenceTo(index), RemoveReason.REMOVE);
            }
        }
    }
}
