/*
 * Wraps the player inventory's hotbar-first combined container to count, remove and add items by
 * id, reporting partial results as plain counts.
 */
package com.bralelia.builderswand.core;

import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

/**
 * Inventory accounting for survival builds, using the combined container with the hotbar first.
 */
public final class WandInventory {

    private WandInventory() {}

    private static ItemContainer container(Inventory inv) {
        return inv.getCombinedHotbarFirst();
    }

    public static int count(Inventory inv, String itemId) {
        // Empty stacks are excluded before their id is compared.
        return container(inv).countItemStacks(s -> !s.isEmpty() && s.getItemId().equals(itemId));
    }

    /** Removes up to {@code amount}; returns what was actually removed. */
    public static int take(Inventory inv, String itemId, int amount) {
        if (amount <= 0) return 0;
        ItemStack rest = container(inv).removeItemStack(new ItemStack(itemId, amount)).getRemainder();
        // The removed amount is the request minus any remainder: asking for 10 with a remainder of
        // 3 returns 7, and a null or empty remainder means all of it was removed.
        return amount - (rest == null || rest.isEmpty() ? 0 : rest.getQuantity());
    }

    /** Adds what fits; returns what did not fit (full inventory). */
    public static int give(Inventory inv, String itemId, int amount) {
        if (amount <= 0) return 0;
        ItemStack rest = container(inv).addItemStack(new ItemStack(itemId, amount)).getRemainder();
        // The non-zero result is the remainder quantity that was not added.
        return rest == null || rest.isEmpty() ? 0 : rest.getQuantity();
    }
}
