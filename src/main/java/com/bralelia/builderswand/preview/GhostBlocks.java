/*
 * Turns ghost block descriptions into preview specs on one viewer's "ghost" layer, giving each
 * ghost the same entity effect, and clears that layer on request.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.joml.Vector3i;

/** Ghost block entities previewing the blocks a wand click would place. */
public final class GhostBlocks {

    /**
     * Layer kind, joined to the viewer UUID to key the layer, so it must differ from every other
     * kind's value.
     */
    private static final String KIND = "ghost";
    // Entity effect applied to each ghost.
    private static final String EFFECT = "BraleLia_BuildersWand_Ghost";

    /** One ghost: its cell, the block model to render, and the client rotation index. */
    public record Block(Vector3i pos, String blockId, int rotation) {}

    private GhostBlocks() {
    }

    /** Full size when fullSize is set, otherwise slightly shrunk. */
    public static void show(Store<EntityStore> store, PlayerRef viewer, List<Block> blocks, boolean fullSize) {
        // Scale 0.99 keeps a ghost just inside its cell unless full size is asked for; lift is
        // always 0.
        PreviewEntities.show(store, viewer, KIND, blocks.stream()
                        .map(b -> new PreviewEntities.Spec(b.pos(), b.blockId(), b.rotation(),
                                fullSize ? 1.0f : 0.99f, 0))
                        .toList(),
                EFFECT);
    }

    public static void clear(Store<EntityStore> store, PlayerRef viewer) {
        PreviewEntities.clear(store, viewer, KIND);
    }
}
