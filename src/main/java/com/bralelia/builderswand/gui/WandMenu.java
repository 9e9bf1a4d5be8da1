/*
 * Shows and edits one player's wand settings, stored by UUID in the shared BuildersWandConfig.
 * build appends the page, binds the segmented buttons, slider and command buttons to events that
 * decode into Data, then calls show. handleDataEvent writes a setting, saves, and repaints through
 * show. Slider drags are the exception: they only mark the page unsaved and refresh one label, and
 * they are saved on dismissal, on switching to the admin page, or with the next setting change.
 * Undo, Close and Server act without repainting; Server reopens the shared config in WandAdminMenu
 * for admins.
 */
package com.bralelia.builderswand.gui;

import com.bralelia.builderswand.commands.OopsCommand;
import com.bralelia.builderswand.config.BuildersWandConfig;
import com.bralelia.builderswand.core.Lock;
import com.bralelia.builderswand.util.Perms;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The wand's per-player settings panel. Settings are stored per player UUID in
 * {@link BuildersWandConfig}.
 *
 * <p>Every selection is shown by switching segment styles from
 * {@code Pages/BraleLia_Theme.ui}, and the explanatory line under each control
 * follows the current selection.
 *
 * <p>Change handling: every action mutates {@link BuildersWandConfig}, and
 * {@link #show} re-derives every selection from that config.
 *
 * @see BuildersWandConfig
 * @see WandAdminMenu
 */
public class WandMenu extends InteractiveCustomUIPage<WandMenu.Data> {

  /**
   * Layout appended at the start of build; every selector below names an element in it.
   */
  private static final String PAGE = "Pages/BraleLia_BuildersWand_Menu.ui";

  /** Selector lookup for the preview segmented control. */
  private static final Map<String, String> PREVIEW = Map.of(
      "outline", "#BtnPrevOutline",
      "ghost", "#BtnPrevGhost",
      "both", "#BtnPrevBoth");

  /** Selector lookup for the fill-lock segmented control. */
  private static final Map<Lock, String> LOCK = Map.of(
      Lock.NONE, "#BtnLockNone",
      Lock.HORIZONTAL, "#BtnLockHorizontal",
      Lock.VERTICAL, "#BtnLockVertical",
      Lock.NORTH_SOUTH, "#BtnLockNorthSouth",
      Lock.EAST_WEST, "#BtnLockEastWest");

  /** Explanation shown under the preview control, keyed by selection. */
  private static final Map<String, String> PREVIEW_HINT = Map.of(
      "outline", "Thin white frame around each block.",
      "ghost", "See-through copy of each block.",
      "both", "Ghost blocks with a frame.");

  /** Explanation shown under the lock control, keyed by selection. */
  private static final Map<Lock, String> LOCK_HINT = Map.of(
      Lock.NONE, "Spreads in every direction on the wall you click.",
      Lock.HORIZONTAL, "Spreads sideways only, never up or down.",
      Lock.VERTICAL, "Spreads up and down only.",
      Lock.NORTH_SOUTH, "Spreads north and south only.",
      Lock.EAST_WEST, "Spreads east and west only.");

  /**
   * Shared with WandAdminMenu when Server is pressed, so both pages edit one object.
   */
  private final Config<BuildersWandConfig> config;
  /**
   * True while a slider value has been set in the config but not yet saved.
   */
  private boolean unsaved;

  public WandMenu(PlayerRef playerRef, Config<BuildersWandConfig> config) {
    super(playerRef, CustomPageLifetime.CanDismiss, Data.CODEC);
    this.config = config;
  }

  @Override
  public void build(
      @Nonnull Ref<EntityStore> ref,
      @Nonnull UICommandBuilder ui,
      @Nonnull UIEventBuilder events,
      @Nonnull Store<EntityStore> store) {

    ui.append(PAGE);

    // Each PREVIEW key doubles as the event value, so the ghost button sends Value "ghost", and
    // handleDataEvent can check it with containsKey. Binding order does not matter, so Map.of's
    // unspecified iteration order is harmless.
    PREVIEW.forEach((id, sel) -> Kit.bind(events, sel, "Preview", id));
    // Lock buttons send the enum constant's name, for example "NORTH_SOUTH", which handleDataEvent
    // passes to Lock.parse.
    LOCK.forEach((lock, sel) -> Kit.bind(events, sel, "Lock", lock.name()));

    // Rotation travels as "adapt"/"exact", diagonals as "0"/"1".
    Kit.bind(events, "#BtnRotAdapt", "Rotation", "adapt");
    Kit.bind(events, "#BtnRotExact", "Rotation", "exact");
    Kit.bind(events, "#BtnDiagOff", "Diagonals", "0");
    Kit.bind(events, "#BtnDiagOn", "Diagonals", "1");

    // These three carry an empty Value; only the action is read.
    Kit.bind(events, "#BtnUndo", "Undo", "");
    Kit.bind(events, "#BtnDone", "Close", "");
    Kit.bind(events, "#BtnServer", "Server", "");

    // The "@Limit" key takes the slider's current value, which the codec decodes into Data.limit.
    events.addEventBinding(CustomUIEventBindingType.ValueChanged, "#SliderLimit",
        new EventData().append("Action", "Limit").append("@Limit", "#SliderLimit.Value"), false);

    show(ui);
  }

  /** Re-derives every selection and hint from the config. */
  private void show(UICommandBuilder ui) {
    // Every per-player getter and setter is keyed by this UUID string.
    String uuid = playerRef.getUuid().toString();
    BuildersWandConfig cfg = config.get();

    String style = cfg.getPreviewStyle(uuid);
    // Only the segment whose key equals the stored style is lit. If the stored style matches none
    // of the keys, all three stay idle and getOrDefault leaves the hint empty.
    PREVIEW.forEach((id, sel) -> Kit.segment(ui, sel, id.equals(style)));
    ui.set("#RowPreview #Hint.Text", PREVIEW_HINT.getOrDefault(style, ""));

    boolean exact = cfg.isMatchRotation(uuid);
    // Adapt is the off half and Exact the on half, so exact=true lights #BtnRotExact.
    Kit.toggle(ui, "#BtnRotAdapt", "#BtnRotExact", exact);
    ui.set("#RowRotation #Hint.Text", exact
        ? "Only blocks turned like the one you click."
        : "Every matching block, turned like its neighbour.");

    boolean diagonals = cfg.isDiagonals(uuid);
    Kit.toggle(ui, "#BtnDiagOff", "#BtnDiagOn", diagonals);
    ui.set("#RowDiagonals #Hint.Text", diagonals
        ? "Blocks touching only at a corner join in."
        : "Only blocks that touch side to side.");

    Lock lock = cfg.getLock(uuid);
    // Lock values are enum constants, so == picks exactly one of the five selectors to light.
    LOCK.forEach((l, sel) -> Kit.segment(ui, sel, l == lock));
    ui.set("#RowLock #Hint.Text", LOCK_HINT.get(lock));

    // The cap from Perms.limit is passed to getPlayerMaxBlocks and becomes the slider's upper
    // bound and the hint. For example, a cap of 128 shows "Your maximum: 128.".
    int max = Perms.limit(playerRef, cfg);
    int limit = cfg.getPlayerMaxBlocks(uuid, max);
    ui.set("#SliderLimit.Max", max);
    ui.set("#SliderLimit.Value", limit);
    ui.set("#LblLimit.Text", String.valueOf(limit));
    ui.set("#RowLimit #Hint.Text", "Your maximum: " + max + ".");

    // The Server button is hidden from non-admins; handleDataEvent checks admin rights again
    // anyway.
    ui.set("#BtnServer.Visible", Perms.isAdmin(playerRef));
  }

  @Override
  public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store, @Nonnull Data data) {
    if (data.action == null) return;

    String uuid = playerRef.getUuid().toString();
    BuildersWandConfig cfg = config.get();

    switch (data.action) {
      // A value outside the three PREVIEW keys writes nothing but still reaches the save and
      // repaint below.
      case "Preview" -> { if (PREVIEW.containsKey(data.value)) cfg.setPreviewStyle(uuid, data.value); }
      // Any value other than "exact", including null, stores adapt.
      case "Rotation" -> cfg.setMatchRotation(uuid, "exact".equals(data.value));
      case "Lock" -> cfg.setLock(uuid, Lock.parse(data.value));
      case "Diagonals" -> cfg.setDiagonals(uuid, "1".equals(data.value));
      case "Limit" -> {
        // Slider drags fire often; defer saving and refresh only the label.
        if (data.limit != null) cfg.setPlayerMaxBlocks(uuid, data.limit);
        unsaved = true;
        UICommandBuilder ui = new UICommandBuilder();
        // The label reads the stored value back through getPlayerMaxBlocks with the current cap
        // rather than echoing the raw slider number.
        ui.set("#LblLimit.Text", String.valueOf(cfg.getPlayerMaxBlocks(uuid, Perms.limit(playerRef, cfg))));
        sendUpdate(ui, false);
        return;
      }
      case "Undo" -> {
        // Runs OopsCommand.undo with the world taken from the store's external data and sends the
        // returned text to the player. The config is not touched, so nothing is saved.
        playerRef.sendMessage(Message.raw(OopsCommand.undo(store, ref, playerRef,
            store.getExternalData().getWorld())));
        sendUpdate();
        return;
      }
      case "Close" -> { close(); return; }
      case "Server" -> {
        // Admin rights are checked here as well, not only through the button's visibility.
        if (!Perms.isAdmin(playerRef)) return;
        // Pending slider changes are written before WandAdminMenu replaces this page.
        if (unsaved) { config.save(); unsaved = false; }
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player != null) {
          player.getPageManager().openCustomPage(ref, store, new WandAdminMenu(playerRef, config));
        }
        return;
      }
      default -> { return; }
    }

    // Each setting change saves at once, which also writes a pending slider value, and then show
    // repaints every control and hint.
    config.save();
    unsaved = false;
    UICommandBuilder ui = new UICommandBuilder();
    show(ui);
    sendUpdate(ui, false);
  }

  @Override
  public void onDismiss(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
    // A slider change that was never followed by another save is written when the page closes.
    if (unsaved) { config.save(); unsaved = false; }
  }

  /**
   * Decoded event payload. Buttons fill action and value, and only the slider binding fills limit.
   */
  public static class Data {
    public String action;
    public String value;
    public Integer limit;

    public static final BuilderCodec<Data> CODEC =
        BuilderCodec.<Data>builder(Data.class, Data::new)
            .append(new KeyedCodec<>("Action", Codec.STRING), (d, v, x) -> d.action = v, (d, x) -> d.action).add()
            .append(new KeyedCodec<>("Value", Codec.STRING), (d, v, x) -> d.value = v, (d, x) -> d.value).add()
            .append(new KeyedCodec<>("@Limit", Codec.INTEGER), (d, v, x) -> d.limit = v, (d, x) -> d.limit).add()
            .build();
  }
}
