// Part of the stand-in for the Hytale server: a quarter-turn rotation about one axis.
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

public enum Rotation {
    None, Ninety, OneEighty, TwoSeventy;

    public double getRadians() {
        return ordinal() * Math.PI / 2;
    }

    public int toPacket() {
        return ordinal();
    }
}
