/*
 * Collects, breadth-first, the cells that share the start cell's block id (and optionally its
 * rotation), moving only within the plane perpendicular to the clicked face. Every accepted cell
 * must also have a placeable cell in front of it along the face, so the result is the surface the
 * planner can extend outward. Step directions come from planeDirections and are then filtered by
 * the Lock, and the cap keeps the cells found first.
 */
package com.bralelia.builderswand.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.joml.Vector3i;

/**
 * Plane-locked flood fill: grows over blocks identical to the clicked one
 * within the clicked face's plane.
 */
public final class FloodFill {

    private FloodFill() {}

    /**
     * Defaults to no axis lock and no diagonal steps.
     */
    public static List<Vector3i> fill(BlockView view, Vector3i start, Vector3i face, int cap, boolean matchRotation) {
        return fill(view, start, face, cap, matchRotation, Lock.NONE);
    }

    public static List<Vector3i> fill(BlockView view, Vector3i start, Vector3i face, int cap, boolean matchRotation, Lock lock) {
        return fill(view, start, face, cap, matchRotation, lock, false);
    }

    /**
     * Collects up to {@code cap} cells starting at {@code start}. A neighbour joins only if it
     * has the same block id, (when {@code matchRotation} is on) the same rotation, and the cell
     * in front of it along {@code face} can take a block. Nothing is returned if the cell in
     * front of the start cannot take a block.
     */
    public static List<Vector3i> fill(BlockView view, Vector3i start, Vector3i face, int cap, boolean matchRotation, Lock lock, boolean diagonals) {
        List<Vector3i> out = new ArrayList<>();
        int targetId = view.id(start.x, start.y, start.z);
        // An empty start cell (id 0) or a non-positive cap yields an empty list before rotation or
        // placeability is read.
        if (targetId == 0 || cap <= 0) return out;
        int targetRot = view.rotation(start.x, start.y, start.z);
        if (!view.canPlaceAt(start.x + face.x, start.y + face.y, start.z + face.z)) return out;

        // Lock filtering can leave no directions at all: with the face pointing up the plane is
        // X/Z, and VERTICAL rejects every such step, so only the start cell is returned.
        int[][] dirs = Arrays.stream(planeDirections(face, diagonals))
                .filter(lock::allows).toArray(int[][]::new);
        Queue<Vector3i> queue = new ArrayDeque<>();
        Set<Vector3i> visited = new HashSet<>();
        queue.add(start);
        visited.add(start);

        // The cap bounds the output, not the queue; cells still queued when the cap is reached are
        // dropped.
        while (!queue.isEmpty() && out.size() < cap) {
            Vector3i current = queue.poll();
            out.add(current);
            for (int[] d : dirs) {
                Vector3i n = new Vector3i(current.x + d[0], current.y + d[1], current.z + d[2]);
                // A neighbour is marked visited before it is tested, so a rejected cell is never
                // examined again from another side.
                if (!visited.add(n)) continue;
                if (view.id(n.x, n.y, n.z) != targetId) continue;
                if (matchRotation && view.rotation(n.x, n.y, n.z) != targetRot) continue;
                if (!view.canPlaceAt(n.x + face.x, n.y + face.y, n.z + face.z)) continue;
                queue.add(n);
            }
        }
        return out;
    }

    /**
     * The step directions within the plane perpendicular to {@code face}: the four
     * orthogonal ones, plus the four diagonals when {@code diagonals} is set.
     */
    static int[][] planeDirections(Vector3i face, boolean diagonals) {
        // Picks two axes spanning the face's plane, e.g. face (0,1,0) gives a=(1,0,0) and
        // b=(0,0,1), the X/Z plane, while face (1,0,0) gives the Y/Z plane.
        int[] a = face.x != 0 ? new int[]{0, 1, 0} : new int[]{1, 0, 0};
        int[] b = face.z != 0 ? new int[]{0, 1, 0} : new int[]{0, 0, 1};
        List<int[]> out = new ArrayList<>();
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (i == 0 && j == 0) continue;
                if (!diagonals && i != 0 && j != 0) continue;
                out.add(new int[]{a[0] * i + b[0] * j, a[1] * i + b[1] * j, a[2] * i + b[2] * j});
            }
        }
        return out.toArray(new int[0][]);
    }
}
