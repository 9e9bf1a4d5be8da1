// Part of the stand-in for the Hytale server: the mixer channel of a sound.
package com.hypixel.hytale.protocol;

public enum SoundCategory {
    SFX
}
