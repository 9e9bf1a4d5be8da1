// Part of the stand-in for the Hytale server: why an entity was added to a store.
package com.hypixel.hytale.component;

public enum AddReason {
    SPAWN
}
