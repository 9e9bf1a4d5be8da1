// Part of the stand-in for the Hytale server: an interaction packet with no data of its own.
package com.hypixel.hytale.protocol;

public class SimpleInteraction extends Interaction {
}
