// Part of the stand-in for the Hytale server: the yaw, pitch and roll of a block's rotation index.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

public record RotationTuple(Rotation yaw, Rotation pitch, Rotation roll) {

    /** Index = yaw + 4 * pitch + 16 * roll, each in quarter turns. */
    public static RotationTuple get(int index) {
        Rotation[] r = Rotation.values();
        return new RotationTuple(r[index & 3], r[(index >> 2) & 3], r[(index >> 4) & 3]);
    }
}
