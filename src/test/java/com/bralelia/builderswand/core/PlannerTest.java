/*
 * The planner's rules on a live world: the blacklist, cells a player stands in, filler cells,
 * environments that forbid building outside creative, and fluid in front of the surface.
 */
package com.bralelia.builderswand.core;

import com.bralelia.builderswand.ServerTest;
import com.bralelia.builderswand.util.WandMathUtils;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.EnvironmentSection;

import java.util.Set;

import org.joml.Vector3i;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlannerTest extends ServerTest {

    @BeforeEach
    void wall() {
        run("fill 0 64 3 4 66 3 Rock_Stone");
    }

    /**
     * Runs the plan on the world, aiming at the wall's middle (2, 65, 3) on its face toward -z,
     * with a limit of 50 and 100 of any block in stock, so neither caps the 15 cells.
     */
    private Planner.Plan plan(boolean fluid, Set<String> blacklist, boolean creative) throws Exception {
        World world = server.world();
        return world.call(() -> Planner.plan(world,
                new WandMathUtils.WandTarget(new Vector3i(2, 65, 3), new Vector3i(0, 0, -1)),
                new Planner.Rules(50, fluid, false, Lock.NONE, true, blacklist, creative), id -> 100));
    }

    @Test
    void blacklistRefusesTheTarget() throws Exception {
        assertEquals(Planner.Reason.BLACKLISTED, plan(true, Set.of("Rock_Stone"), false).reason());
        assertEquals(15, plan(true, Set.of("Soil_Dirt"), false).positions().size());
    }

    @Test
    void skipsOccupiedFillerProtectedAndFluidCells() throws Exception {
        run("tp 2.5 64 2.5");
        // The player at 2.5 64 2.5 takes two of the 15 cells in front of the wall.
        assertEquals(13, plan(true, Set.of(), false).positions().size());
        run("tp 20.5 64 20.5");
        run("setblock 4 66 3 Rock_Stone 0 0,1,0");
        // Re-setting wall block (4, 66, 3) with the extra arguments 0 0,1,0 drops one cell from
        // the plan: 14.
        assertEquals(14, plan(true, Set.of(), false).positions().size());
        onWorld(() -> {
            var chunks = server.world().getChunkStore();
            chunks.getStore().getComponent(chunks.getChunkSectionReferenceAtBlock(0, 64, 2),
                    EnvironmentSection.getComponentType()).set(0, 64, 2, 1);
            return null;
        });
        // Environment 1 at (0, 64, 2) removes that cell outside creative only: 13 against 14.
        assertEquals(13, plan(true, Set.of(), false).positions().size());
        assertEquals(14, plan(true, Set.of(), true).positions().size());
        run("setblock 1 64 2 Water");
        // Water at (1, 64, 2) is built through when fluid is allowed; otherwise that cell is also
        // dropped: 13, then 12.
        assertEquals(13, plan(true, Set.of(), false).positions().size());
        assertEquals(12, plan(false, Set.of(), false).positions().size());
    }
}
