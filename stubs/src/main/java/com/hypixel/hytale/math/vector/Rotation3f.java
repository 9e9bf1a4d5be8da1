// Part of the stand-in for the Hytale server: pitch, yaw and roll in radians.
package com.hypixel.hytale.math.vector;

public record Rotation3f(float pitch, float yaw, float roll) {
}
