// Part of the stand-in for the Hytale server: a filler cell's offset from its block's origin,
// packed as three signed 5-bit numbers; 0 marks the origin itself.
package com.hypixel.hytale.server.core.util;

public final class FillerBlockUtil {

    private FillerBlockUtil() {}

    public static int pack(int x, int y, int z) {
        return (x & 31) | (y & 31) << 5 | (z & 31) << 10;
    }

    public static int unpackX(int filler) {
        return filler << 27 >> 27;
    }

    public static int unpackY(int filler) {
        return filler << 22 >> 27;
    }

    public static int unpackZ(int filler) {
        return filler << 17 >> 27;
    }
}
