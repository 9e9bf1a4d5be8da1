// Part of the stand-in for the Hytale server: a player's 9-slot hotbar and 36 slots of storage,
// with an active hotbar slot.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

public final class Inventory {

    public static final int HOTBAR_SIZE = 9;
    public static final int STORAGE_SIZE = 36;

    private final ItemStack[] slots = new ItemStack[HOTBAR_SIZE + STORAGE_SIZE];
    private final ItemContainer hotbar = new ItemContainer(slots, 0, HOTBAR_SIZE);
    private final ItemContainer combined = new ItemContainer(slots, 0, slots.length);
    private volatile byte activeHotbarSlot;

    public ItemContainer getHotbar() {
        return hotbar;
    }

    /** Hotbar first, then storage. */
    public ItemContainer getCombinedHotbarFirst() {
        return combined;
    }

    public byte getActiveHotbarSlot() {
        return activeHotbarSlot;
    }

    public void setActiveHotbarSlot(byte slot) {
        this.activeHotbarSlot = slot;
    }

    public ItemStack getItemInHand() {
        return hotbar.getItemStack(activeHotbarSlot);
    }
}
