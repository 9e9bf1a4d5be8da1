/*
 * The flood fill's rules: the face's plane, the free cell in front, locks, diagonals, rotation
 * matching and the cap, over a small map of cells.
 */
package com.bralelia.builderswand.core;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FloodFillTest {

    /**
     * Face normal of every fill here: the cell in front of (x, y, 0) is (x, y, -1).
     */
    private static final Vector3i NORTH = new Vector3i(0, 0, -1);

    /** Cell to {id, rotation}; an absent cell is empty and can take a block. */
    private final Map<Vector3i, int[]> cells = new HashMap<>();

    private final BlockView view = new BlockView() {
        @Override
        public int id(int x, int y, int z) {
            // An absent cell reads as id 0 and rotation 0.
            return cells.getOrDefault(new Vector3i(x, y, z), new int[2])[0];
        }

        @Override
        public int rotation(int x, int y, int z) {
            return cells.getOrDefault(new Vector3i(x, y, z), new int[2])[1];
        }

        @Override
        public boolean isBase(int x, int y, int z) {
            return true;
        }

        @Override
        public boolean canPlaceAt(int x, int y, int z) {
            // Only empty cells take a block, and every cell counts as base.
            return id(x, y, z) == 0;
        }
    };

    private void square(int size) {
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) cells.put(new Vector3i(x, y, 0), new int[]{1, 0});
    }

    private int fill(Lock lock, boolean diagonals) {
        // Starts at (1, 1, 0), the middle of square(3), with a cap of 100 and rotation matching
        // off.
        return FloodFill.fill(view, new Vector3i(1, 1, 0), NORTH, 100, false, lock, diagonals).size();
    }

    @Test
    void growsOnlyInTheFacePlaneOverCellsWithAFreeFront() {
        square(3);
        cells.put(new Vector3i(1, 1, 1), new int[]{1, 0});
        cells.put(new Vector3i(0, 0, -1), new int[]{2, 0});
        var out = FloodFill.fill(view, new Vector3i(1, 1, 0), NORTH, 100, false);
        // The block behind the middle at z = 1 is ignored because the fill stays in z = 0, and the
        // block in front of corner (0, 0) removes that corner: 9 - 1 = 8.
        assertEquals(8, out.size());
        assertTrue(out.stream().allMatch(c -> c.z == 0));
        cells.put(new Vector3i(1, 1, -1), new int[]{2, 0});
        // With the start's own front blocked, nothing is filled.
        assertEquals(0, fill(Lock.NONE, true));
    }

    @Test
    void locksAndDiagonalsChooseTheSteps() {
        square(3);
        assertEquals(9, fill(Lock.NONE, false));
        // HORIZONTAL, VERTICAL and EAST_WEST each leave 3 of the 9 cells; NORTH_SOUTH leaves only
        // the start.
        assertEquals(3, fill(Lock.HORIZONTAL, true));
        assertEquals(3, fill(Lock.VERTICAL, true));
        assertEquals(3, fill(Lock.EAST_WEST, true));
        assertEquals(1, fill(Lock.NORTH_SOUTH, true));
        cells.clear();
        cells.put(new Vector3i(1, 1, 0), new int[]{1, 0});
        cells.put(new Vector3i(2, 2, 0), new int[]{1, 0});
        // (1, 1) and (2, 2) meet only at a corner, so the second is reached only with diagonals.
        assertEquals(1, fill(Lock.NONE, false));
        assertEquals(2, fill(Lock.NONE, true));
    }

    @Test
    void rotationMatchingAndTheCapStopTheFill() {
        for (int x = 0; x < 5; x++) cells.put(new Vector3i(x, 0, 0), new int[]{1, x == 2 ? 1 : 0});
        Vector3i start = new Vector3i(0, 0, 0);
        // The cell at x = 2 has rotation 1, so matching from rotation 0 stops after x = 0..1;
        // without matching all 5 are filled, and a cap of 3 keeps 3.
        assertEquals(2, FloodFill.fill(view, start, NORTH, 100, true).size());
        assertEquals(5, FloodFill.fill(view, start, NORTH, 100, false).size());
        assertEquals(3, FloodFill.fill(view, start, NORTH, 3, false).size());
    }
}
