// Part of the stand-in for the Hytale server: the UI events a page can bind.
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomUIEventBindingType {
    Activating, ValueChanged
}
