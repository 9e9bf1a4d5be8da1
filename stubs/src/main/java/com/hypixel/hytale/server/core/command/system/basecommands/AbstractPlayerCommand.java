// Part of the stand-in for the Hytale server: a command only a player can run, executed on the
// player's world thread with the player's entity.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class AbstractPlayerCommand extends AbstractCommand {

    protected AbstractPlayerCommand(String name, String description) {
        super(name, description);
    }

    protected abstract void execute(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref,
                                    PlayerRef playerRef, World world);

    @Override
    protected final void execute(CommandContext context) {
        if (context.getSender() instanceof PlayerRef player && Universe.get() != null) {
            for (World world : Universe.get().getWorlds().values()) {
                if (!world.getPlayerRefs().contains(player)) continue;
                Ref<EntityStore> ref = world.getEntityStore().getRefFromUUID(player.getUuid());
                try {
                    world.call(() -> {
                        execute(context, world.getEntityStore().getStore(), ref, player, world);
                        return null;
                    });
                } catch (Exception e) {
                    context.sendMessage(Message.raw("/" + getName() + " failed: " + e));
                }
                return;
            }
        }
        context.sendMessage(Message.raw("Only a player in a world can use /" + getName() + "."));
    }
}
