// Part of the stand-in for the Hytale server: the player component: inventory, game mode, world,
// open pages.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.entity.entities.player.PlayerConfigData;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class Player implements Component<EntityStore> {

    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>(Player.class, null);

    private final World world;
    private final Inventory inventory = new Inventory();
    private final PlayerConfigData configData;
    private final PageManager pageManager;
    private volatile GameMode gameMode = GameMode.Adventure;

    public Player(PlayerRef playerRef, World world) {
        this.world = world;
        this.configData = new PlayerConfigData(world.getName());
        this.pageManager = new PageManager(playerRef);
    }

    public static ComponentType<EntityStore, Player> getComponentType() {
        return TYPE;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public World getWorld() {
        return world;
    }

    public PlayerConfigData getPlayerConfigData() {
        return configData;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    /** Changes the durability of the stack in the slot by {@code change}, kept within 0 and the maximum. */
    public ItemStack updateItemStackDurability(Ref<EntityStore> ref, ItemStack stack, ItemContainer container,
                                               int slot, double change, ComponentAccessor<EntityStore> accessor) {
        if (stack.getMaxDurability() <= 0) return stack;
        ItemStack updated = stack.withDurability(Math.max(0, Math.min(stack.getMaxDurability(), stack.getDurability() + change)));
        container.setItemStackForSlot(slot, updated);
        return updated;
    }
}
