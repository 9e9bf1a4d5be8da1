// Part of the stand-in for the Hytale server: an amount of one item; a new stack of an item with a
// MaxDurability starts at full durability.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.server.core.asset.type.item.config.Item;

public final class ItemStack {

    private final String itemId;
    private final int quantity;
    private final double durability;

    public ItemStack(String itemId, int quantity) {
        this(itemId, quantity, maxDurabilityOf(itemId));
    }

    private ItemStack(String itemId, int quantity, double durability) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.durability = durability;
    }

    private static double maxDurabilityOf(String itemId) {
        Item item = Item.getAssetMap().getAsset(itemId);
        return item == null ? 0 : item.getMaxDurability();
    }

    public String getItemId() {
        return itemId;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isEmpty() {
        return quantity <= 0;
    }

    public Item getItem() {
        return Item.getAssetMap().getAsset(itemId);
    }

    public double getDurability() {
        return durability;
    }

    public double getMaxDurability() {
        return maxDurabilityOf(itemId);
    }

    public int getMaxStack() {
        Item item = getItem();
        return item == null ? 100 : item.getMaxStack();
    }

    public ItemStack withQuantity(int quantity) {
        return new ItemStack(itemId, quantity, durability);
    }

    public ItemStack withDurability(double durability) {
        return new ItemStack(itemId, quantity, durability);
    }

    /** Same item and the same wear, so the two may share a slot. */
    public boolean isStackableWith(ItemStack other) {
        return other != null && itemId.equals(other.itemId) && durability == other.durability;
    }
}
