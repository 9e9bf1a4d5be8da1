/*
 * Holds the small UI steps that both menus repeat. The first binds an activation to a fixed
 * Action/Value payload, and the other two set a segment's style to one of two theme references.
 * Pages call bind while building, and segment or toggle whenever they redraw a selection, so every
 * chosen option carries the same two styles.
 */
package com.bralelia.builderswand.gui;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.ui.Value;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;

/**
 * Shared UI-step helpers for the wand menu and the admin menu.
 *
 * <p>Both menus draw their options as segmented controls. Selecting a state
 * only swaps the segment's style, applied through {@link #segment}.
 *
 * @see #segment
 * @see #toggle
 */
final class Kit {

  /** Neutral segment — the "off" side / an unselected option. */
  private static final Value<String> SEG_IDLE = Value.ref("Pages/BraleLia_Theme.ui", "SegIdle");

  /** Selected segment — the "on" side. */
  private static final Value<String> SEG_ACTIVE = Value.ref("Pages/BraleLia_Theme.ui", "SegActive");

  /**
   * The class holds only static helpers and is never instantiated.
   */
  private Kit() {}

  /**
   * Binds {@code Activating} on {@code selector} to an event carrying
   * {@code Action} and {@code Value}, so a handler can tell which button fired.
   */
  static void bind(UIEventBuilder events, String selector, String action, String value) {
    // Every button sends the same two keys, so each page's Data codec can decode any of its
    // buttons with one Action/Value pair. For example, the Value can be "1" for an on button or an
    // option id such as "ghost".
    events.addEventBinding(CustomUIEventBindingType.Activating, selector,
        EventData.of("Action", action).put("Value", value), false);
  }

  /** Lights one segment of a segmented control — selection is the only change. */
  static void segment(UICommandBuilder ui, String selector, boolean active) {
    // The property path is the selector plus ".Style", so "#BtnDurOn" becomes "#BtnDurOn.Style".
    ui.set(selector + ".Style", active ? SEG_ACTIVE : SEG_IDLE);
  }

  /**
   * Lights the half that {@code value} selects; the other goes dark. Call
   * {@link #segment} directly instead when a control has more than two options.
   */
  static void toggle(UICommandBuilder ui, String off, String on, boolean value) {
    // Both halves are written on every call, so a redraw can never leave both lit. With value
    // true, the off selector gets SEG_IDLE and the on selector gets SEG_ACTIVE.
    segment(ui, off, !value);
    segment(ui, on, value);
  }
}
