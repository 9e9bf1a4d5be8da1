/*
 * Handles the wand settings command for players. Access is decided by Perms.canOpenMenu inside
 * execute, not by the command framework. The optional preview and limit arguments are each
 * validated, stored in the shared config under the player's UUID and saved at once. With neither
 * argument given, the command opens WandMenu with the same Config object. Preview is applied
 * before limit, so one call can set both.
 */
package com.bralelia.builderswand.commands;

import com.bralelia.builderswand.config.BuildersWandConfig;
import com.bralelia.builderswand.gui.WandMenu;
import com.bralelia.builderswand.util.Perms;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;

/** {@code /builderswand} (aliases {@code /wand}, {@code /bw}) - opens the wand settings menu. */
public class BuildersWandCommand extends AbstractPlayerCommand {

    private final Config<BuildersWandConfig> config;
    private final OptionalArg<Integer> limitArg;
    private final OptionalArg<String> previewArg;

    public BuildersWandCommand(Config<BuildersWandConfig> config) {
        super("builderswand", "Opens the Builder's Wand menu (preview, rotation, extend mode, limit).");
        this.addAliases("wand", "bw");
        this.setPermissionGroups("hytale:Adventurer");
        this.config = config;
        // Maximum blocks per click for this player, also reachable as -l.
        this.limitArg = withOptionalArg("limit", "Block limit per click", ArgTypes.INTEGER).addAliases("l");
        // Preview style argument, also reachable as -p, checked against the three allowed words in
        // execute.
        this.previewArg = withOptionalArg("preview", "ghost, outline or both", ArgTypes.STRING).addAliases("p");
    }

    @Override
    public boolean hasPermission(@Nonnull CommandSender sender) {
        // Always true, so every sender reaches execute, where canOpenMenu decides access and can
        // reply with a message.
        return true;
    }

    @Override
    protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
        if (!Perms.canOpenMenu(playerRef)) {
            context.sendMessage(Message.raw("You may not change wand settings."));
            return;
        }

        String uuid = playerRef.getUuid().toString();
        BuildersWandConfig cfg = this.config.get();
        // Each argument reads as null when it was not given on the command line.
        Integer limit = this.limitArg.get(context);
        String preview = this.previewArg.get(context);

        // Either argument changes its setting directly; with neither, the menu opens.
        if (preview != null) {
            // Lower-casing accepts input such as "Ghost" and stores the style in the lower-case
            // form the preview loop compares against.
            String style = preview.toLowerCase();
            if (!style.equals("ghost") && !style.equals("outline") && !style.equals("both")) {
                context.sendMessage(Message.raw("preview must be ghost, outline or both"));
                // Returning here also skips a limit given in the same call.
                return;
            }
            cfg.setPreviewStyle(uuid, style);
            // Each change is saved on its own, so a valid preview change stays saved even if the
            // limit below is then rejected.
            this.config.save();
            context.sendMessage(Message.raw("Preview style: " + style));
        }
        if (limit != null) {
            int max = Perms.limit(playerRef, cfg);
            // The allowed range is 1 to the permission limit; with a limit of 64, 100 is rejected
            // and 64 is accepted.
            if (limit < 1 || limit > max) {
                context.sendMessage(Message.raw("Limit must be between 1 and " + max + "."));
                return;
            }
            cfg.setPlayerMaxBlocks(uuid, limit);
            this.config.save();
            context.sendMessage(Message.raw("Block limit: " + limit));
        }

        // The menu opens only when no argument was given.
        if (preview == null && limit == null) {
            Player player = store.getComponent(ref, Player.getComponentType());
            if (player != null) {
                player.getPageManager().openCustomPage(ref, store, new WandMenu(playerRef, this.config));
            }
        }
    }
}
