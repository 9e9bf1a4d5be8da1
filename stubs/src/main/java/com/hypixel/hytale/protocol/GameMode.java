// Part of the stand-in for the Hytale server: the game mode of a player.
package com.hypixel.hytale.protocol;

public enum GameMode {
    Adventure, Creative
}
