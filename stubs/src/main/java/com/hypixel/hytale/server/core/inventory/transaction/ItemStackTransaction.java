// Part of the stand-in for the Hytale server: the result of adding or removing a stack: what was
// left over, or null when all of it went through.
package com.hypixel.hytale.server.core.inventory.transaction;

import com.hypixel.hytale.server.core.inventory.ItemStack;

public final class ItemStackTransaction {

    private final ItemStack remainder;

    public ItemStackTransaction(ItemStack remainder) {
        this.remainder = remainder;
    }

    public ItemStack getRemainder() {
        return remainder;
    }
}
