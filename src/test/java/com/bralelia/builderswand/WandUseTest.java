/*
 * Job 2: a right-click with the wand builds in front of the aimed surface, bounded by the limit and
 * the stock, spends material and durability, and refuses with a message where it may not.
 */
package com.bralelia.builderswand;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WandUseTest extends ServerTest {

    /**
     * Counts the cells in plane z whose block report contains ": id ", scanning x -1..5 and y
     * 63..67, one cell past the 5 x 3 wall on every side, so blocks built beyond the wall would be
     * counted too; the spaces around the id keep a longer id that starts with it from matching.
     */
    private int placedAt(int z, String id) {
        int n = 0;
        for (int x = -1; x <= 5; x++) {
            for (int y = 63; y <= 67; y++) {
                if (run("block " + x + " " + y + " " + z).contains(": " + id + " ")) n++;
            }
        }
        return n;
    }

    @Test
    void useBuildsInFrontOfTheWallAndSpendsMaterialAndDurability() {
        run(WALL);
        run("give Rock_Stone 20");
        assertTrue(run("use").contains("[Player] sound SFX_Default_Build"));
        // The 15 wall cells are filled at z = 2, the side facing the player at z = 0.5; 20 - 15
        // leaves 5 stone, and durability falls by one per block, 500 - 15 = 485.
        assertEquals(15, placedAt(2, "Rock_Stone"));
        String inv = run("inv");
        assertTrue(inv.contains("BraleLia_BuildersWand x1 durability 485/500"), inv);
        assertTrue(inv.contains("Rock_Stone x5"), inv);
    }

    @Test
    void stockAndLimitBoundTheBuild() {
        run(WALL);
        // With 15 free cells, 10 stone caps the build at 10; /oops takes them back, and the limit
        // of 4 then caps the next build at 4.
        run("give Rock_Stone 10", "use");
        assertEquals(10, placedAt(2, "Rock_Stone"));
        run("/oops", "/wand -l 4", "use");
        assertEquals(4, placedAt(2, "Rock_Stone"));
    }

    @Test
    void grassPlacesAsDirtOutsideCreativeAndAsItselfInCreative() {
        run("fill 0 64 3 4 64 3 Soil_Grass", "give BraleLia_BuildersWand 1", "tp 2.5 64 0.5", "aim 2 64 3");
        assertTrue(run("use").contains("You need Soil_Dirt in your inventory."));
        run("give Soil_Dirt 5", "use");
        assertEquals(5, placedAt(2, "Soil_Dirt"));
        // The first build spent 5 dirt and 5 durability; undo returns the dirt and the creative
        // build spends neither, so 5 dirt and 495/500 remain.
        run("/oops", "gamemode creative", "use");
        assertEquals(5, placedAt(2, "Soil_Grass"));
        assertTrue(run("inv").contains("Soil_Dirt x5"));
        assertTrue(run("inv").contains("durability 495/500"));
    }

    @Test
    void refusalsPlaceNothing() throws Exception {
        run(WALL);
        assertTrue(run("use").contains("You need Rock_Stone in your inventory."));
        run("give Rock_Stone 20");
        assertTrue(run("perm builderswand.use false", "use").contains("You may not use the wand."));
        run("perm builderswand.use true");
        // Each refusal is checked in turn, with the earlier cause cleared first; settings and the
        // held item are changed through onWorld.
        onWorld(() -> {
            config().setEnabled(false);
            return null;
        });
        assertTrue(run("use").contains("The wand is switched off on this server."));
        onWorld(() -> {
            config().setEnabled(true);
            var player = server.world().getEntityStore().getStore().getComponent(
                    server.world().getEntityStore().getRefFromUUID(server.player().getUuid()),
                    com.hypixel.hytale.server.core.entity.entities.Player.getComponentType());
            var wand = player.getInventory().getItemInHand();
            // Writes the broken copy back to hotbar slot 0, so the wand must be held in that slot.
            player.getInventory().getHotbar().setItemStackForSlot(0, wand.withDurability(0));
            return null;
        });
        assertTrue(run("use").contains("The wand is broken."));
        // None of the four refusals placed a block or took stone.
        assertEquals(0, placedAt(2, "Rock_Stone"));
        assertTrue(run("inv").contains("Rock_Stone x20"));
    }
}
