// Part of the stand-in for the Hytale server: a run of inventory slots; several containers may be
// views over parts of one inventory.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackTransaction;

import java.util.function.Predicate;

public final class ItemContainer {

    private final ItemStack[] slots;
    private final int offset;
    private final int capacity;

    public ItemContainer(ItemStack[] slots, int offset, int capacity) {
        this.slots = slots;
        this.offset = offset;
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public ItemStack getItemStack(int slot) {
        return slots[offset + slot];
    }

    public void setItemStackForSlot(int slot, ItemStack stack) {
        slots[offset + slot] = stack == null || stack.isEmpty() ? null : stack;
    }

    /** The number of items in the stacks that match. */
    public int countItemStacks(Predicate<ItemStack> filter) {
        int n = 0;
        for (int i = 0; i < capacity; i++) {
            ItemStack s = getItemStack(i);
            if (s != null && filter.test(s)) n += s.getQuantity();
        }
        return n;
    }

    /** Takes up to the stack's quantity of its item, slot by slot. */
    public synchronized ItemStackTransaction removeItemStack(ItemStack request) {
        int left = request.getQuantity();
        for (int i = 0; i < capacity && left > 0; i++) {
            ItemStack s = getItemStack(i);
            if (s == null || !s.getItemId().equals(request.getItemId())) continue;
            int taken = Math.min(left, s.getQuantity());
            setItemStackForSlot(i, s.withQuantity(s.getQuantity() - taken));
            left -= taken;
        }
        return new ItemStackTransaction(left > 0 ? request.withQuantity(left) : null);
    }

    /** Tops up matching stacks to the item's MaxStack, then fills empty slots. */
    public synchronized ItemStackTransaction addItemStack(ItemStack stack) {
        int left = stack.getQuantity();
        int max = stack.getMaxStack();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < capacity && left > 0; i++) {
                ItemStack s = getItemStack(i);
                if (pass == 0 ? !stack.isStackableWith(s) : s != null) continue;
                int have = s == null ? 0 : s.getQuantity();
                int put = Math.min(left, max - have);
                if (put <= 0) continue;
                setItemStackForSlot(i, stack.withQuantity(have + put));
                left -= put;
            }
        }
        return new ItemStackTransaction(left > 0 ? stack.withQuantity(left) : null);
    }
}
