/*
 * Registers the wand interaction, the two commands and the preview code at setup, then runs a
 * preview refresh every 50 ms on one daemon scheduler thread. Each tick only queues work onto
 * every world's own thread, where each player holding the wand gets a plan from Planner. The plan
 * is built from the player's target, the rules from rulesFor and a count of matching items in the
 * inventory. It is drawn as ghost blocks, outlines or both, following that player's preview style.
 * The previewing map records who is currently shown something, so stopPreview clears only those
 * viewers and clears them once. Shutdown removes the codec entry, stops the scheduler and clears
 * all previews.
 */
package com.bralelia.builderswand;

import com.bralelia.builderswand.commands.BuildersWandCommand;
import com.bralelia.builderswand.commands.OopsCommand;
import com.bralelia.builderswand.config.BuildersWandConfig;
import com.bralelia.builderswand.core.Planner;
import com.bralelia.builderswand.core.UndoStore;
import com.bralelia.builderswand.core.WandInventory;
import com.bralelia.builderswand.interactions.BuildersWandInteraction;
import com.bralelia.builderswand.preview.GhostBlocks;
import com.bralelia.builderswand.preview.OutlineBlocks;
import com.bralelia.builderswand.preview.Previews;
import com.bralelia.builderswand.util.Perms;
import com.bralelia.builderswand.util.WandMathUtils;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Main plugin class. Registers the wand interaction and commands, and runs the
 * per-player preview loop that shows ghost blocks and/or outlines for what the
 * held wand would place.
 */
public class BuildersWandPlugin extends JavaPlugin {

    /** The wand item id. */
    public static final String WAND_ITEM = "BraleLia_BuildersWand";

    /**
     * Refresh period of the preview loop: 50 ms gives 20 ticks per second, each of which queues
     * one task per world.
     */
    private static final long PREVIEW_INTERVAL_MS = 50;

    /**
     * Assigned in the constructor, so getInstance returns null until the plugin has been
     * constructed.
     */
    private static BuildersWandPlugin instance;

    private final Config<BuildersWandConfig> config;
    /**
     * The single undo history for the plugin; OopsCommand reaches it through
     * getInstance().getUndo().
     */
    private final UndoStore undo = new UndoStore();
    /**
     * A single thread means ticks never overlap one another, and as a daemon thread it does not
     * keep the JVM running on its own.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "BuildersWand-Preview");
        t.setDaemon(true);
        return t;
    });

    /** Viewer -> UUID of a player currently shown a preview. */
    private final Map<Ref<EntityStore>, UUID> previewing = new ConcurrentHashMap<>();

    public BuildersWandPlugin(JavaPluginInit init) {
        super(init);
        instance = this;
        this.config = withConfig("BuildersWand", BuildersWandConfig.CODEC);
    }

    /** Live instance, for commands and interactions that live outside the plugin. */
    public static BuildersWandPlugin getInstance() {
        return instance;
    }

    public Config<BuildersWandConfig> getConfig() {
        return config;
    }

    public UndoStore getUndo() {
        return undo;
    }

    @Override
    protected void setup() {
        config.save();
        Previews.register(this);
        Interaction.CODEC.register("BuildersWandLogic", BuildersWandInteraction.class, BuildersWandInteraction.CODEC);
        this.getCommandRegistry().registerCommand(new BuildersWandCommand(this.config));
        this.getCommandRegistry().registerCommand(new OopsCommand());
        // The initial delay of 0 starts the first tick at once; fixed-rate scheduling keeps the 50
        // ms cadence.
        this.scheduler.scheduleAtFixedRate(this::safePreviewTick, 0, PREVIEW_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void shutdown() {
        Interaction.CODEC.remove(BuildersWandInteraction.class);
        this.scheduler.shutdownNow();
        Previews.clearAll();
        this.previewing.clear();
    }

    /** Snapshots the effective rules for a player's live interaction. */
    public Planner.Rules rulesFor(PlayerRef playerRef, boolean creative) {
        // The fluid and blacklist settings are global, while limit, rotation matching, lock and
        // diagonals are looked up by the player's UUID; the permission-based limit from Perms is
        // passed into the limit lookup.
        String playerUuid = playerRef.getUuid().toString();
        BuildersWandConfig cfg = this.config.get();
        return new Planner.Rules(
                cfg.getPlayerMaxBlocks(playerUuid, Perms.limit(playerRef, cfg)),
                cfg.isBuildThroughFluid(),
                cfg.isMatchRotation(playerUuid),
                cfg.getLock(playerUuid),
                cfg.isDiagonals(playerUuid),
                cfg.getBlacklistedBlocks(),
                creative);
    }

    private void safePreviewTick() {
        try {
            // Entries for entities that are no longer valid are dropped here, because stopPreview
            // is never reached for a player who has left.
            this.previewing.keySet().removeIf(r -> !r.isValid());
            // No universe exists yet, so the tick does nothing.
            if (Universe.get() == null) {
                return;
            }
            for (World world : Universe.get().getWorlds().values()) {
                if (world == null) continue;
                // Store and component access happens inside the task run by world.execute on that
                // world, not on the scheduler thread.
                world.execute(() -> previewWorld(world));
            }
        } catch (Throwable t) {
            this.getLogger().at(Level.WARNING).withCause(t).log("Preview tick failed");
        }
    }

    private void previewWorld(World world) {
        Store<EntityStore> store = world.getEntityStore().getStore();
        for (PlayerRef playerRef : world.getPlayerRefs()) {
            // The entity ref is resolved from the player's UUID; players without a valid entity
            // are skipped.
            Ref<EntityStore> ref = world.getEntityStore().getRefFromUUID(playerRef.getUuid());
            if (ref == null || !ref.isValid()) continue;
            Player player = store.getComponent(ref, Player.getComponentType());
            if (player == null) continue;
            preview(player, playerRef, world, store, ref);
        }
    }

    private void preview(Player player, PlayerRef playerRef, World world,
                         Store<EntityStore> store, Ref<EntityStore> ref) {
        // Only a player holding the wand with permission to use it gets a preview.
        ItemStack held = player.getInventory().getItemInHand();
        // Not holding the wand, or lacking permission, ends any preview this player was being
        // shown.
        if (held == null || !held.getItemId().equals(WAND_ITEM) || !Perms.canUse(playerRef, this.config.get())) {
            stopPreview(playerRef, store, ref);
            return;
        }

        UUIDComponent uuid = store.getComponent(ref, UUIDComponent.getComponentType());
        WandMathUtils.WandTarget target = WandMathUtils.getWandTarget(player, store, ref);
        if (uuid == null || target == null) {
            stopPreview(playerRef, store, ref);
            return;
        }

        boolean creative = player.getGameMode() == GameMode.Creative;
        // The counter lets the planner ask how many of a given item the player's inventory holds;
        // the creative flag travels inside the rules.
        Planner.Plan plan = Planner.plan(world, target, rulesFor(playerRef, creative),
                item -> WandInventory.count(player.getInventory(), item));

        // With nothing to place there is nothing to draw, so any old preview is cleared.
        if (plan.isEmpty()) {
            stopPreview(playerRef, store, ref);
            return;
        }

        String style = this.config.get().getPreviewStyle(uuid.getUuid().toString());
        // "ghost" draws ghosts only, "outline" draws outlines only, and any other style such as
        // "both" draws both; the last argument to GhostBlocks.show is true only for "ghost".
        if (!style.equals("outline")) {
            GhostBlocks.show(store, playerRef,
                    plan.positions().stream()
                            .map(p -> new GhostBlocks.Block(p.pos(), plan.placeId(), p.rotation()))
                            .toList(),
                    style.equals("ghost"));
        } else {
            GhostBlocks.clear(store, playerRef);
        }

        if (!style.equals("ghost")) {
            OutlineBlocks.show(store, playerRef,
                    plan.positions().stream().map(UndoStore.Placed::pos).toList());
        } else {
            OutlineBlocks.clear(store, playerRef);
        }

        // Recorded after drawing, so a later stopPreview knows this viewer has something to clear.
        this.previewing.put(ref, uuid.getUuid());
    }

    /** Clears the ghosts and outlines of a viewer who was being shown a preview. */
    private void stopPreview(PlayerRef playerRef, Store<EntityStore> store, Ref<EntityStore> ref) {
        // remove returns non-null only for a viewer who was previewing, so the clear calls are not
        // repeated every tick for every player who is not holding the wand.
        if (this.previewing.remove(ref) != null) {
            GhostBlocks.clear(store, playerRef);
            OutlineBlocks.clear(store, playerRef);
        }
    }
}
