/*
 * Undoes a player's last wand build. It takes the build from the plugin's UndoStore and refuses if
 * the build belongs to another world, putting the build back. It then clears only the recorded
 * positions that still hold the placed block type. Outside creative, the cleared count is given
 * back as items. The result text is built by the static undo method and sent by execute.
 */
package com.bralelia.builderswand.commands;

import com.bralelia.builderswand.BuildersWandPlugin;
import com.bralelia.builderswand.core.UndoStore;
import com.bralelia.builderswand.core.WandInventory;
import com.bralelia.builderswand.util.WandMathUtils;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.accessor.SectionReader;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

/**
 * {@code /oops} (alias {@code /wandundo}) - takes back the player's most recent build:
 * removes the blocks (only where they are still as placed) and, outside creative,
 * gives the removed blocks back to the inventory.
 */
public class OopsCommand extends AbstractPlayerCommand {

    public OopsCommand() {
        super("oops", "Take back the last thing the Builder's Wand built.");
        this.addAliases("wandundo");
        this.setPermissionGroups("hytale:Adventurer");
    }

    @Override
    public boolean hasPermission(@Nonnull CommandSender sender) {
        return true;
    }

    @Override
    protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
        context.sendMessage(Message.raw(undo(store, ref, playerRef, world)));
    }

    /** @return human-readable result, e.g. {@code "Removed 42 blocks."} */
    public static String undo(Store<EntityStore> store, Ref<EntityStore> ref,
                              PlayerRef playerRef, World world) {
        // The build comes from take on the plugin-wide UndoStore; null means there is nothing
        // recorded for this player.
        UndoStore.Build build = BuildersWandPlugin.getInstance().getUndo().take(playerRef.getUuid());
        if (build == null) return "Nothing to undo.";
        // Positions are only meaningful in the world they were placed in, and worlds are matched
        // by name; a build refused here is put back, so it can still be undone in its own world.
        if (!build.worldName().equals(world.getName())) {
            BuildersWandPlugin.getInstance().getUndo().remember(playerRef.getUuid(), build);
            return "The last build is in another world.";
        }

        // The block id is turned into the asset index that getBlock returns, so each position can
        // be checked with ==.
        int expected = BlockType.getAssetMap().getIndex(build.blockId());
        SectionReader reader = new SectionReader(world.getChunkStore());
        int removed = 0;
        for (UndoStore.Placed p : build.placed()) {
            // Positions in an unloaded section, or that now hold a different block, are left
            // alone, so later edits by anyone survive the undo.
            boolean unchanged = reader.sectionAt(p.pos().x, p.pos().y, p.pos().z) != null
                    && reader.getBlock(p.pos().x, p.pos().y, p.pos().z) == expected;
            // Only successful clears count; for example, with 50 placed, 8 changed since and 2
            // failed clears, removed is 40.
            if (unchanged && WandMathUtils.clearBlock(world, p.pos().x, p.pos().y, p.pos().z)) removed++;
        }

        int lost = 0;
        Player player = store.getComponent(ref, Player.getComponentType());
        // Creative builds refund nothing; otherwise the refund is the removed count, not the
        // placed count.
        if (!build.creative() && player != null) {
            // give returns how many items did not fit, and that number is reported in the message.
            lost = WandInventory.give(player.getInventory(), build.blockId(), removed);
        }
        // Example result: "Removed 40 blocks (3 did not fit in your inventory)."
        return "Removed " + removed + " blocks"
                + (lost > 0 ? " (" + lost + " did not fit in your inventory)" : "") + ".";
    }
}
