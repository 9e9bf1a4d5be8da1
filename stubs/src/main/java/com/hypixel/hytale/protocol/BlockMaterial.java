// Part of the stand-in for the Hytale server: the material class of a block type.
package com.hypixel.hytale.protocol;

public enum BlockMaterial {
    Empty, Solid
}
