// Part of the stand-in for the Hytale server: a block's rotation as quarter turns of yaw, pitch, roll.
package com.hypixel.hytale.protocol;

public record BlockRotation(int yaw, int pitch, int roll) {

    /** The rotation index that RotationTuple.get turns back into this rotation. */
    public int toIndex() {
        return yaw + 4 * pitch + 16 * roll;
    }
}
