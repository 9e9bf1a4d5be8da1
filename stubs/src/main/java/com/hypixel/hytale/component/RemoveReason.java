// Part of the stand-in for the Hytale server: why an entity was removed from a store.
package com.hypixel.hytale.component;

public enum RemoveReason {
    REMOVE
}
