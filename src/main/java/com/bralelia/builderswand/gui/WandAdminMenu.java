/*
 * Shows and edits the server-wide wand settings held in a shared Config<BuildersWandConfig>. build
 * appends the admin page, binds every button and both sliders to events that decode into Data,
 * then calls show to paint the stored values. handleDataEvent ignores non-admins and writes the
 * chosen value into the config. A button change then saves and repaints everything, while a slider
 * move only marks the page unsaved and refreshes the labels. Pending slider changes are written on
 * Back, on dismissal, or with the next button change.
 */
package com.bralelia.builderswand.gui;

import com.bralelia.builderswand.config.BuildersWandConfig;
import com.bralelia.builderswand.util.Perms;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import javax.annotation.Nonnull;

/**
 * Server-wide settings for admins: the server's max build size, the default
 * blocks-per-use, and the switches that govern every player — wand enable,
 * durability, building through fluid, and rotation matching.
 *
 * @see WandMenu
 * @see BuildersWandConfig
 */
public class WandAdminMenu extends InteractiveCustomUIPage<WandAdminMenu.Data> {

  /**
   * This same config instance is handed to WandMenu on Back, so both pages edit and save one
   * object.
   */
  private final Config<BuildersWandConfig> config;
  /**
   * True after a slider change that has not been written yet; every save path clears it.
   */
  private boolean unsaved;

  public WandAdminMenu(PlayerRef playerRef, Config<BuildersWandConfig> config) {
    // With a dismissable lifetime the player can close the page, and onDismiss then flushes any
    // pending slider change.
    super(playerRef, CustomPageLifetime.CanDismiss, Data.CODEC);
    this.config = config;
  }

  @Override
  public void build(
      @Nonnull Ref<EntityStore> ref,
      @Nonnull UICommandBuilder ui,
      @Nonnull UIEventBuilder events,
      @Nonnull Store<EntityStore> store) {

    ui.append("Pages/BraleLia_BuildersWand_Admin.ui");

    // In each pair the left button sends "0" and the right sends "1", which handleDataEvent turns
    // into the boolean on.
    Kit.bind(events, "#BtnEnabledOff", "Enabled", "0");
    Kit.bind(events, "#BtnEnabledOn", "Enabled", "1");
    Kit.bind(events, "#BtnDurOff", "Durability", "0");
    Kit.bind(events, "#BtnDurOn", "Durability", "1");
    Kit.bind(events, "#BtnFluidStop", "Fluid", "0");
    Kit.bind(events, "#BtnFluidThrough", "Fluid", "1");
    Kit.bind(events, "#BtnRotAdapt", "Rotation", "0");
    Kit.bind(events, "#BtnRotExact", "Rotation", "1");

    // Back and Close carry an empty Value; only their action is read.
    Kit.bind(events, "#BtnBack", "Back", "");
    Kit.bind(events, "#BtnDone", "Close", "");

    // The "@Number" key paired with "#SliderMax.Value" takes the slider's current value, which the
    // codec decodes into Data.number as an Integer.
    events.addEventBinding(CustomUIEventBindingType.ValueChanged, "#SliderMax",
        new EventData().append("Action", "Max").append("@Number", "#SliderMax.Value"), false);
    events.addEventBinding(CustomUIEventBindingType.ValueChanged, "#SliderDefault",
        new EventData().append("Action", "Default").append("@Number", "#SliderDefault.Value"), false);

    show(ui);
  }

  /**
   * Used on first build and after every button change, so the display always mirrors the stored
   * config. Each slider and its label get the same number, so a max of 64 shows "64" beside the
   * slider.
   */
  private void show(UICommandBuilder ui) {
    BuildersWandConfig cfg = config.get();

    Kit.toggle(ui, "#BtnEnabledOff", "#BtnEnabledOn", cfg.isEnabled());
    Kit.toggle(ui, "#BtnDurOff", "#BtnDurOn", cfg.isUseDurability());
    Kit.toggle(ui, "#BtnFluidStop", "#BtnFluidThrough", cfg.isBuildThroughFluid());
    Kit.toggle(ui, "#BtnRotAdapt", "#BtnRotExact", cfg.isMatchRotation());
    ui.set("#SliderMax.Value", cfg.getServerMaxBuildSize());
    ui.set("#LblMax.Text", String.valueOf(cfg.getServerMaxBuildSize()));
    ui.set("#SliderDefault.Value", cfg.getDefaultLimit());
    ui.set("#LblDefault.Text", String.valueOf(cfg.getDefaultLimit()));
  }

  @Override
  public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store, @Nonnull Data data) {
    // Admin rights are rechecked on every event, not only when the page opens. A null action is
    // dropped before any config is read.
    if (data.action == null || !Perms.isAdmin(playerRef)) return;

    BuildersWandConfig cfg = config.get();
    // Computed once for all four toggles: "1" gives true, and anything else gives false, including
    // a slider event that carries no Value.
    boolean on = "1".equals(data.value);

    switch (data.action) {
      // A slider event without a number returns here, before anything is written or marked
      // unsaved.
      case "Max" -> { if (data.number == null) return; cfg.setServerMaxBuildSize(data.number); }
      case "Default" -> { if (data.number == null) return; cfg.setDefaultLimit(data.number); }
      case "Enabled" -> cfg.setEnabled(on);
      case "Durability" -> cfg.setUseDurability(on);
      case "Fluid" -> cfg.setBuildThroughFluid(on);
      case "Rotation" -> cfg.setDefaultMatchRotation(on);
      case "Back" -> {
        // Pending slider edits are saved before WandMenu replaces this page, and this page is not
        // repainted.
        saveIfNeeded();
        // If the Player component is absent, nothing opens and this page stays up.
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player != null) {
          player.getPageManager().openCustomPage(ref, store, new WandMenu(playerRef, config));
        }
        return;
      }
      case "Close" -> { close(); return; }
      // Unknown actions return before the save, so they never write the config.
      default -> { return; }
    }

    // Slider drags fire often; defer saving and refresh only the labels.
    if (data.action.equals("Max") || data.action.equals("Default")) {
      // This defers the write; the next toggle click saves the whole config and so includes this
      // change.
      unsaved = true;
      UICommandBuilder ui = new UICommandBuilder();
      // Both labels are refreshed whichever slider moved; the slider values themselves are not
      // sent back.
      ui.set("#LblMax.Text", String.valueOf(cfg.getServerMaxBuildSize()));
      ui.set("#LblDefault.Text", String.valueOf(cfg.getDefaultLimit()));
      sendUpdate(ui, false);
      return;
    }

    // Saving here also writes any earlier pending slider change, which is why unsaved is cleared.
    config.save();
    unsaved = false;
    UICommandBuilder ui = new UICommandBuilder();
    // A fresh builder is filled by show, so every toggle, slider and label is repainted from the
    // config.
    show(ui);
    sendUpdate(ui, false);
  }

  private void saveIfNeeded() {
    // Writes only when a slider change is pending, so Back or dismissal without edits causes no
    // save.
    if (unsaved) { config.save(); unsaved = false; }
  }

  @Override
  public void onDismiss(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store) {
    saveIfNeeded();
  }

  /**
   * Decoded event payload. Buttons fill action and value, while the slider bindings fill action
   * and number.
   */
  public static class Data {
    public String action;
    public String value;
    public Integer number;

    public static final BuilderCodec<Data> CODEC =
        BuilderCodec.<Data>builder(Data.class, Data::new)
            .append(new KeyedCodec<>("Action", Codec.STRING), (d, v, x) -> d.action = v, (d, x) -> d.action).add()
            .append(new KeyedCodec<>("Value", Codec.STRING), (d, v, x) -> d.value = v, (d, x) -> d.value).add()
            .append(new KeyedCodec<>("@Number", Codec.INTEGER), (d, v, x) -> d.number = v, (d, x) -> d.number).add()
            .build();
  }
}
