// Part of the stand-in for the Hytale server: walks every cell a ray crosses, in order (a voxel walk).
package com.hypixel.hytale.math.iterator;

public final class BlockIterator {

    /** Called per cell with the ray's entry and exit points; false stops the walk. */
    public interface Visitor {
        boolean visit(int x, int y, int z, double inX, double inY, double inZ, double outX, double outY, double outZ);
    }

    private BlockIterator() {}

    public static void iterate(double ox, double oy, double oz, double dx, double dy, double dz,
                               double maxDistance, Visitor visitor) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len == 0) return;
        double[] o = {ox, oy, oz};
        double[] d = {dx / len, dy / len, dz / len};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(o[a]);
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            tDelta[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[a]);
            double edge = d[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a];
            tMax[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : edge * tDelta[a];
        }
        double t = 0;
        while (t <= maxDistance) {
            int axis = tMax[0] <= tMax[1] ? (tMax[0] <= tMax[2] ? 0 : 2) : (tMax[1] <= tMax[2] ? 1 : 2);
            double exit = Math.min(tMax[axis], maxDistance);
            if (!visitor.visit(cell[0], cell[1], cell[2], o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t,
                    o[0] + d[0] * exit, o[1] + d[1] * exit, o[2] + d[2] * exit)) return;
            if (tMax[axis] > maxDistance) return;
            t = tMax[axis];
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
    }
}
