/*
 * Shows one outline entity per position on one viewer's "outline" layer, all with the same block
 * model and no effect, and clears that layer on request.
 */
package com.bralelia.builderswand.preview;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.joml.Vector3i;

/** Outline entities marking the given positions. */
public final class OutlineBlocks {

    private static final String KIND = "outline";
    private static final String OUTLINE_BLOCK = "BraleLia_BuildersWand_Outline";

    private OutlineBlocks() {
    }

    public static void show(Store<EntityStore> store, PlayerRef viewer, List<Vector3i> positions) {
        PreviewEntities.show(store, viewer, KIND, positions.stream()
                        .map(p -> new PreviewEntities.Spec(p, OUTLINE_BLOCK, 0, 1.003f, 0))
                        .toList(),
                null);
    }

    public static void clear(Store<EntityStore> store, PlayerRef viewer) {
        PreviewEntities.clear(store, viewer, KIND);
    }
}
