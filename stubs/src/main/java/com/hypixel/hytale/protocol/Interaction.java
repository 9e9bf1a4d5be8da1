// Part of the stand-in for the Hytale server: the network form of an interaction.
package com.hypixel.hytale.protocol;

public abstract class Interaction {
}
