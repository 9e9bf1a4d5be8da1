/*
 * Spawns, refreshes and removes the block entities behind each preview layer. show compares a hash
 * of the requested specs with the layer stored for that viewer and kind. If they match and all
 * entities still exist in the given store, only the leases are extended; otherwise the old entities
 * are removed (those in another world's store are left to their lease) and new ones spawned with an
 * owner tag, scale, rotation and an optional effect. The static layer map is shared by all stores
 * and threads, and the per-entity lease lets the lease system despawn anything that stops being
 * refreshed.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Rotation3f;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.RotationTuple;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.effect.EffectControllerComponent;
import com.hypixel.hytale.server.core.entity.entities.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.component.EntityScaleComponent;
import com.hypixel.hytale.server.core.modules.entity.component.Intangible;
import com.hypixel.hytale.server.core.modules.entity.component.Invulnerable;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.modules.entity.tracker.NetworkId;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Vector3d;
import org.joml.Vector3i;

/**
 * Shared spawn/refresh/despawn engine for preview entities. Layers are keyed
 * by (viewer, kind) so different preview kinds coexist and vanish independently.
 */
final class PreviewEntities {

    /** Lease granted per spawn or refresh. */
    static final long TTL_MS = 1500L;

    /**
     * pos is the block cell, and lift raises the entity above the cell centre, in blocks.
     */
    record Spec(Vector3i pos, String blockId, int rotation, float scale, double lift) {
    }

    /**
     * key is specs.hashCode(), used to recognise an unchanged preview.
     */
    private record Layer(List<Ref<EntityStore>> entities, int key) {

        boolean isValid() {
            // One despawned entity makes the whole layer invalid and forces a full respawn.
            return entities.stream().allMatch(Ref::isValid);
        }
    }

    /**
     * Keyed by the viewer UUID string with the kind appended, for example the UUID followed by
     * "ghost".
     */
    private static final Map<String, Layer> layers = new ConcurrentHashMap<>();

    private PreviewEntities() {
    }

    static void show(Store<EntityStore> store, PlayerRef viewer, String kind, List<Spec> specs, String effectId) {
        String id = viewer.getUuid() + kind;
        // An empty spec list means the layer is cleared rather than kept with no entities.
        if (specs.isEmpty()) {
            clear(store, viewer, kind);
            return;
        }
        // Record and list hashes combine every field, so a change of position, block, rotation,
        // scale or lift normally changes the key; equal keys are treated as the same preview.
        int key = specs.hashCode();
        Layer old = layers.get(id);
        if (old != null && old.key == key && old.isValid() && old.entities.get(0).getStore() == store) {
            // Same preview: refresh the lease instead of despawning the visible ghosts.
            long expires = System.currentTimeMillis() + TTL_MS;
            for (Ref<EntityStore> ref : old.entities) {
                HologramOwner h = store.getComponent(ref, HologramOwner.TYPE);
                // The lease is updated in place on the live component, not through a command
                // buffer.
                if (h != null) h.expiresAt = expires;
            }
            return;
        }
        // The old layer is removed before spawning, so a viewer never sees two versions of one
        // kind.
        if (old != null) remove(store, old);
        EntityEffect effect = effectId == null ? null
                : EntityEffect.getAssetMap().getAsset(effectId);
        List<Ref<EntityStore>> refs = new ArrayList<>(specs.size());
        for (Spec s : specs) {
            Ref<EntityStore> ref = spawn(store, viewer, s, effect);
            // Failed spawns are dropped; if none succeed no layer is stored, so the next show
            // spawns again.
            if (ref != null) refs.add(ref);
        }
        if (refs.isEmpty()) {
            layers.remove(id);
        } else {
            layers.put(id, new Layer(refs, key));
        }
    }

    static void clear(Store<EntityStore> store, PlayerRef viewer, String kind) {
        Layer l = layers.remove(viewer.getUuid() + kind);
        if (l != null) remove(store, l);
    }

    static void clearAll() {
        // Best effort across stores; anything missed expires through its lease.
        for (String id : layers.keySet().toArray(new String[0])) {
            Layer l = layers.remove(id);
            try {
                if (l != null && !l.entities.isEmpty()) {
                    remove(l.entities.get(0).getStore(), l);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void remove(Store<EntityStore> store, Layer layer) {
        for (Ref<EntityStore> ref : layer.entities) {
            // Refs that are already invalid are skipped, and those in another world's store are
            // left to expire through their lease.
            if (ref.isValid() && ref.getStore() == store) store.removeEntity(ref, RemoveReason.REMOVE);
        }
    }

    private static Ref<EntityStore> spawn(Store<EntityStore> store, PlayerRef owner, Spec s, EntityEffect effect) {
        // The rotation index is resolved to pitch, yaw and roll angles.
        RotationTuple rot = RotationTuple.get(s.rotation());
        // Add a half turn to the yaw so the ghost faces like the placed block.
        Rotation3f rotation = new Rotation3f((float) rot.pitch().getRadians(),
                (float) (rot.yaw().getRadians() + Math.PI), (float) rot.roll().getRadians());

        Holder<EntityStore> h = store.getRegistry().newHolder();
        h.addComponent(NetworkId.getComponentType(),
                new NetworkId(store.getExternalData().takeNextNetworkId()));
        // Adding 0.5 centres the entity in its cell: cell (3,64,-2) with lift 0 gives
        // (3.5,64.5,-1.5).
        h.addComponent(TransformComponent.getComponentType(),
                new TransformComponent(new Vector3d(s.pos().x + 0.5, s.pos().y + 0.5 + s.lift(),
                        s.pos().z + 0.5), rotation));
        h.addComponent(BlockEntity.getComponentType(), new BlockEntity(s.blockId()));
        h.addComponent(EntityScaleComponent.getComponentType(), new EntityScaleComponent(s.scale()));
        h.addComponent(Intangible.getComponentType(), Intangible.INSTANCE);
        h.addComponent(Invulnerable.getComponentType(), Invulnerable.INSTANCE);
        h.ensureComponent(EntityStore.REGISTRY.getNonSerializedComponentType());
        // The lease starts TTL_MS from now, the same length a refresh grants.
        h.addComponent(HologramOwner.TYPE, new HologramOwner(owner.getUuid(),
                System.currentTimeMillis() + TTL_MS));
        h.addComponent(EffectControllerComponent.getComponentType(), new EffectControllerComponent());
        h.ensureComponent(UUIDComponent.getComponentType());

        // Apply the effect, if any, through the spawned entity's effect controller.
        Ref<EntityStore> ref = store.addEntity(h, AddReason.SPAWN);
        if (ref != null && effect != null) {
            EffectControllerComponent controller = store.getComponent(ref,
                    EffectControllerComponent.getComponentType());
            if (controller != null) {
                controller.addEffect(ref, effect, store);
            }
        }
        return ref;
    }
}
