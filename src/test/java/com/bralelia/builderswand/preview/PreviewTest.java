/*
 * Job 3: holding the wand shows its owner what a click would place, in the chosen style, and the
 * preview systems remove what is no longer refreshed or belongs to no preview.
 */
package com.bralelia.builderswand.preview;

import com.bralelia.builderswand.ServerTest;
import com.hypixel.hytale.component.AddReason;
import com.hypixel.hytale.component.Holder;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.BlockEntity;
import com.hypixel.hytale.server.core.modules.entity.component.Intangible;
import com.hypixel.hytale.server.core.modules.entity.component.Invulnerable;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.joml.Vector3i;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PreviewTest extends ServerTest {

    @BeforeEach
    void wall() {
        run(WALL);
        // Each test starts aiming at the wall's middle with the wand held and 20 stone, enough for
        // all 15 cells.
        run("give Rock_Stone 20");
    }

    private String seen() {
        // Waits 250 ms, then lists the entities the player can see.
        return run("wait 250", "entities");
    }

    private Store<EntityStore> store() {
        return server.world().getEntityStore().getStore();
    }

    @Test
    void holdingTheWandShowsGhostsThatFollowTheAim() {
        String seen = seen();
        // One ghost per cell in front of the wall, showing the wall's own block at full scale with
        // the ghost effect.
        assertTrue(seen.contains("15 entities seen by Player."), seen);
        assertTrue(seen.contains("Rock_Stone at 0 64 2 scale 1.0 effect BraleLia_BuildersWand_Ghost"), seen);
        run("setblock 2 67 1 Rock_Stone", "aim 2 67 1");
        // Aiming at a lone block moves the preview to the single cell below it.
        assertTrue(seen().contains("1 entities seen by Player.\nRock_Stone at 2 66 1 "));
        // Switching to hotbar slot 5, away from the wand, clears the preview within 150 ms.
        assertTrue(run("hold 5", "wait 150", "entities").contains("0 entities seen by Player."));
    }

    @Test
    void styleChoosesGhostsOutlinesOrBothAndOnlyTheOwnerSeesThem() {
        run("/wand -p outline");
        String seen = seen();
        // Outlines alone use scale 1.003 and no effect, and no ghost blocks appear.
        assertTrue(seen.contains("15 entities") && seen.contains("BraleLia_BuildersWand_Outline at 2 65 2 scale 1.003 effect none"), seen);
        assertFalse(seen.contains("Rock_Stone at"), seen);
        run("/wand -p both");
        seen = seen();
        // Both styles give 15 + 15 = 30 entities, and the ghosts shrink to 0.99, inside the
        // outlines.
        assertTrue(seen.contains("30 entities") && seen.contains("Rock_Stone at 2 65 2 scale 0.99 effect BraleLia_BuildersWand_Ghost"), seen);
        // A second player sees none of the owner's preview.
        assertTrue(run("player Other", "entities").contains("0 entities seen by Other."));
    }

    @Test
    void unrefreshedPreviewsExpireAndOrphansAreRemoved() throws Exception {
        // Slot 4 is away from the wand, so the player's own preview is not refreshed; one ghost is
        // then shown by hand, and a bare block entity owned by no preview is added.
        run("hold 4", "wait 100");
        onWorld(() -> {
            GhostBlocks.show(store(), server.player(), List.of(new GhostBlocks.Block(new Vector3i(9, 64, 9), "Rock_Stone", 0)), true);
            Holder<EntityStore> h = store().getRegistry().newHolder();
            h.addComponent(BlockEntity.getComponentType(), new BlockEntity("Rock_Stone"));
            h.addComponent(Intangible.getComponentType(), Intangible.INSTANCE);
            h.addComponent(Invulnerable.getComponentType(), Invulnerable.INSTANCE);
            return store().addEntity(h, AddReason.SPAWN);
        });
        run("wait 200");
        // Only one of the two remains after 200 ms, and none after 1700 ms.
        assertEquals(1, store().query(BlockEntity.getComponentType()).size());
        run("wait 1500");
        List<Ref<EntityStore>> left = onWorld(() -> store().query(BlockEntity.getComponentType()));
        assertEquals(0, left.size());
    }

    @Test
    void aViewerWhoChangesWorldsIsShownThePreviewInTheNewWorld() throws Exception {
        run("hold 4", "wait 100");
        List<GhostBlocks.Block> ghost = List.of(new GhostBlocks.Block(new Vector3i(9, 64, 9), "Rock_Stone", 0));
        onWorld(() -> {
            GhostBlocks.show(store(), server.player(), ghost, true);
            return null;
        });
        // A second world for the same viewer: showing the ghost there spawns it in that world's
        // store, even though the viewer's preview was shown in the first.
        World other = new World("other", System.out);
        Store<EntityStore> there = other.getEntityStore().getStore();
        try {
            other.call(() -> {
                GhostBlocks.show(there, server.player(), ghost, true);
                return null;
            });
            assertEquals(1, there.query(BlockEntity.getComponentType()).size());
        } finally {
            // Stops the extra world even when the assertion fails.
            other.stop();
        }
    }
}
