/*
 * Handles a wand click on the server. On the first tick it checks permission, wand durability and
 * the aimed target, then asks the planner for positions and places each one through the engine's
 * block placement. It charges inventory material and wand durability only for blocks that are
 * confirmed in the world afterwards, and records them for undo. tick0 wraps the whole flow so any
 * throwable is logged instead of propagated. Every refusal goes through feedback as a sound plus a
 * chat line. Client simulation does nothing, and the interaction waits for client data and asks
 * for remote sync.
 */
package com.bralelia.builderswand.interactions;

import com.bralelia.builderswand.BuildersWandPlugin;
import com.bralelia.builderswand.config.BuildersWandConfig;
import com.bralelia.builderswand.core.Legal;
import com.bralelia.builderswand.core.Planner;
import com.bralelia.builderswand.core.UndoStore;
import com.bralelia.builderswand.core.WandInventory;
import com.bralelia.builderswand.util.Perms;
import com.bralelia.builderswand.util.WandMathUtils;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.SimpleInteraction;
import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.protocol.WaitForDataFrom;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.entity.InteractionContext;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.interaction.BlockPlaceUtils;
import com.hypixel.hytale.server.core.modules.interaction.interaction.CooldownHandler;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.data.Collector;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.SoundUtil;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.annotation.Nonnull;

/**
 * Right-click with the wand: places the planned blocks at the aimed position,
 * consuming inventory material and wand durability where that applies.
 */
public class BuildersWandInteraction extends Interaction {

    /**
     * Cooldown in seconds, written onto the root interaction's cooldown on every click, which
     * allows about twenty clicks per second.
     */
    private static final float COOLDOWN_S = 0.05f;

    /**
     * The codec builds instances with the no-argument constructor and takes all fields from the
     * abstract interaction codec; it adds none of its own.
     */
    public static final BuilderCodec<BuildersWandInteraction> CODEC =
            BuilderCodec.builder(BuildersWandInteraction.class, BuildersWandInteraction::new, Interaction.ABSTRACT_CODEC).build();

    public BuildersWandInteraction() {
    }

    public BuildersWandInteraction(String id) {
        super(id);
    }

    @Override
    public WaitForDataFrom getWaitForDataFrom() {
        return WaitForDataFrom.Client;
    }

    @Override
    protected void tick0(boolean firstRun, float time, @Nonnull InteractionType type,
                         @Nonnull InteractionContext context, @Nonnull CooldownHandler cooldownHandler) {
        // Only the first tick of a click does work, so a multi-tick interaction places blocks
        // once.
        if (!firstRun) return;
        try {
            use(type, context, cooldownHandler);
        } catch (Throwable t) {
            // Never let a wand bug crash the item's whole interaction chain.
            BuildersWandPlugin.getInstance().getLogger()
                    .at(Level.WARNING).withCause(t).log("Wand click failed");
        }
    }

    private void use(@Nonnull InteractionType type, @Nonnull InteractionContext context,
                     @Nonnull CooldownHandler cooldownHandler) {
        // The cooldown is set before any check, so refused clicks also get the short cooldown;
        // without a root id or cooldown entry the existing cooldown stays.
        String rootId = context.getRootInteractionId(type);
        if (rootId != null) {
            CooldownHandler.Cooldown c = cooldownHandler.getCooldown(rootId);
            if (c != null) c.setCooldownMax(COOLDOWN_S);
        }

        CommandBuffer<EntityStore> cmd = context.getCommandBuffer();
        Ref<EntityStore> ref = context.getOwningEntity();
        BuildersWandPlugin plugin = BuildersWandPlugin.getInstance();
        // A missing buffer, entity or plugin instance ends the click silently, with no feedback.
        if (cmd == null || ref == null || plugin == null) return;
        Player player = cmd.getComponent(ref, Player.getComponentType());
        UUIDComponent uuid = cmd.getComponent(ref, UUIDComponent.getComponentType());
        if (player == null || uuid == null) return;
        // The world is looked up by the name in the player's config data, not taken from the
        // context; an unknown name aborts.
        World world = Universe.get().getWorlds().get(player.getPlayerConfigData().getWorld());
        if (world == null) return;

        Store<EntityStore> store = world.getEntityStore().getStore();
        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        BuildersWandConfig config = plugin.getConfig().get();
        // Without a PlayerRef no permission check or message is possible, so the click stops here.
        if (playerRef == null) return;

        // The refusal text depends on the config switch, so the player can tell a permission
        // refusal from a server-wide disable.
        if (!Perms.canUse(playerRef, config)) {
            feedback(playerRef, "SFX_Hit_Stone", 0.5f, 0.5f,
                    config.isEnabled() ? "You may not use the wand." : "The wand is switched off on this server.");
            return;
        }

        boolean creative = player.getGameMode() == GameMode.Creative;
        // Creative players never spend durability, whatever the config says; they also never lose
        // material below.
        boolean useDurability = !creative && config.isUseDurability();

        // Broken wand: refuse to place.
        ItemStack wand = player.getInventory().getItemInHand();
        // Only items with a positive max durability can count as broken: max 100 with durability 0
        // is refused, while max 0 is never treated as broken.
        if (useDurability && wand != null && wand.getMaxDurability() > 0
                && wand.getDurability() <= 0) {
            feedback(playerRef, "SFX_Hit_Stone", 0.5f, 0.5f, "The wand is broken.");
            return;
        }

        // No target means nothing is aimed at, and the click ends without feedback.
        WandMathUtils.WandTarget target = WandMathUtils.getWandTarget(player, store, ref);
        if (target == null) return;

        // The planner gets the per-player rules and a callback counting how many of a block id the
        // inventory holds, so it can limit or refuse the plan by the available material.
        Planner.Plan plan = Planner.plan(world, target, plugin.rulesFor(playerRef, creative),
                id -> WandInventory.count(player.getInventory(), id));
        // Only a missing-material plan produces a message; every other empty-plan reason ends
        // silently.
        if (plan.isEmpty()) {
            if (plan.reason() == Planner.Reason.NO_MATERIAL) {
                feedback(playerRef, "SFX_Hit_Stone", 0.5f, 0.5f, "You need " + plan.placeId() + " in your inventory.");
            }
            return;
        }

        // Place each position through the engine; only positions that actually changed count.
        ItemStack stack = new ItemStack(plan.placeId(), 1);
        ItemContainer hotbar = player.getInventory().getHotbar();
        byte slot = player.getInventory().getActiveHotbarSlot();
        List<UndoStore.Placed> placed = new ArrayList<>();
        for (UndoStore.Placed p : plan.positions()) {
            Ref<ChunkStore> section = world.getChunkStore()
                    .getChunkSectionReferenceAtBlock(p.pos().x, p.pos().y, p.pos().z);
            // Positions in an absent or invalid chunk section are skipped and never charged.
            if (section == null || !section.isValid()) continue;
            // The planner's rotation is converted through Legal; a false result drops the
            // position.
            boolean ok = BlockPlaceUtils.placeBlock(ref, stack, plan.placeId(), hotbar, target.face(),
                    p.pos(), Legal.toBlockRotation(p.rotation()), slot, false, section, world.getChunkStore().getStore(),
                    cmd, false, false, false);
            // Verify by the block actually present, so material is only taken for blocks that really appeared.
            if (ok) {
                // Compares the asset index of the planned block with the id read back at the cell:
                // if placement reported success but something else is there, the indices differ
                // and the position is not counted.
                ok = BlockType.getAssetMap().getIndex(plan.placeId())
                        == WandMathUtils.blockIdAt(world, p.pos().x, p.pos().y, p.pos().z);
            }
            if (ok) placed.add(p);
        }
        // When nothing appeared, no material, durability or undo entry is spent.
        if (placed.isEmpty()) {
            feedback(playerRef, "SFX_Hit_Stone", 0.5f, 0.5f, "Nothing could be placed here (protected area, or another mod refused it).");
            return;
        }

        // Material only leaves the inventory for what was actually placed.
        if (!creative) WandInventory.take(player.getInventory(), plan.placeId(), placed.size());
        if (useDurability) damageWand(player, ref, cmd, placed.size());

        // The undo entry holds the world name, block id, the confirmed positions and the creative
        // flag, keyed by the player's UUID.
        plugin.getUndo().remember(uuid.getUuid(),
                new UndoStore.Build(world.getName(), plan.placeId(), placed, creative));
        // Success sound.
        feedback(playerRef, "SFX_Default_Build", 3.0f, 1.0f, null);
    }

    // Wears the item in hand by the number of blocks placed.
    private void damageWand(Player player, Ref<EntityStore> ref,
                            ComponentAccessor<EntityStore> accessor, int placed) {
        // The item in hand is read again here rather than reusing the earlier reference, and an
        // empty hand skips wear.
        ItemStack tool = player.getInventory().getItemInHand();
        if (tool == null || tool.isEmpty()) return;
        ItemContainer hotbar = player.getInventory().getHotbar();
        short slot = player.getInventory().getActiveHotbarSlot();
        // Durability changes by minus the placed count, so 7 blocks cost 7 points.
        player.updateItemStackDurability(ref, tool, hotbar, slot, -placed, accessor);
    }

    private void feedback(PlayerRef ref, String sound, float volume, float pitch, String message) {
        if (ref == null) return;
        // Failures while playing the sound are swallowed so they never block the chat line; a null
        // message means sound only.
        try {
            SoundUtil.playSoundEvent2dToPlayer(ref, SoundEvent.getAssetMap().getIndex(sound),
                    SoundCategory.SFX, volume, pitch);
        } catch (Exception ignored) {
        }
        if (message != null) ref.sendMessage(Message.raw(message));
    }

    @Override
    protected void simulateTick0(boolean firstRun, float time, @Nonnull InteractionType type,
                                 @Nonnull InteractionContext context,
                                 @Nonnull CooldownHandler cooldownHandler) {
        // Nothing to simulate; placement happens in tick0.
    }

    @Override
    public boolean walk(@Nonnull Collector collector, @Nonnull InteractionContext context) {
        return false;
    }

    @Override
    public boolean needsRemoteSync() {
        return true;
    }

    @Nonnull
    @Override
    protected com.hypixel.hytale.protocol.Interaction generatePacket() {
        // Sends a plain SimpleInteraction packet with no wand-specific data.
        return new SimpleInteraction();
    }
}
