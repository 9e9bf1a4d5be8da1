// Part of the stand-in for the Hytale server: the custom page a player has open, as the client
// would show it: its documents, each property's shown value and the bound events. Results are sent
// to the player as chat lines.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hypixel.hytale.assetstore.AssetPacks;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.ui.UiDocument;
import com.hypixel.hytale.server.core.ui.UiDocument.Element;
import com.hypixel.hytale.server.core.ui.Value;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PageManager {

    private record Bound(CustomUIEventBindingType type, Element element, UIEventBuilder.Binding binding) {}

    /** What the client shows of one page. */
    private static final class Shown {
        final List<UiDocument> documents = new ArrayList<>();
        final Map<Element, Map<String, Object>> values = new LinkedHashMap<>();
        final List<Bound> bound = new ArrayList<>();

        Element find(String selector) {
            for (UiDocument d : documents) {
                Element e = d.find(selector);
                if (e != null) return e;
            }
            return null;
        }
    }

    private final PlayerRef player;
    private InteractiveCustomUIPage<?> page;
    private Shown shown;
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;

    public PageManager(PlayerRef player) {
        this.player = player;
    }

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        UICommandBuilder ui = new UICommandBuilder();
        UIEventBuilder events = new UIEventBuilder();
        page.build(ref, ui, events, store);
        Shown next = new Shown();
        String error = apply(next, ui);
        for (UIEventBuilder.Binding b : events.getBindings()) {
            if (error != null) break;
            Element e = next.find(b.selector());
            if (e == null) error = "no element " + b.selector();
            else next.bound.add(new Bound(b.type(), e, b));
        }
        if (error != null) {
            tell("Page did not open: " + error);
            return;
        }
        this.page = page;
        this.shown = next;
        this.ref = ref;
        this.store = store;
        page.attach(this);
        tell("Page opened: " + page.getClass().getSimpleName());
    }

    void update(InteractiveCustomUIPage<?> from, UICommandBuilder ui) {
        if (from != page) return;
        String error = apply(shown, ui);
        if (error != null) tell("UI update failed: " + error);
    }

    void close(InteractiveCustomUIPage<?> from) {
        if (from != page) return;
        page = null;
        shown = null;
        tell("Page closed.");
    }

    /** Applies the commands in order; stops at the first that names nothing, and says which. */
    private static String apply(Shown target, UICommandBuilder ui) {
        for (UICommandBuilder.Command c : ui.getCommands()) {
            if (c.path() == null) {
                UiDocument doc = AssetPacks.uiDocument(c.document());
                if (doc == null) return "no UI document " + c.document();
                target.documents.add(doc);
                for (Element e : doc.elements()) {
                    Map<String, Object> props = new LinkedHashMap<>();
                    e.props.forEach((k, v) -> props.put(k, literal(v)));
                    target.values.put(e, props);
                }
                continue;
            }
            int dot = c.path().lastIndexOf('.');
            Element e = dot < 0 ? null : target.find(c.path().substring(0, dot));
            if (e == null) return "no element for " + c.path();
            Object value = c.value();
            if (value instanceof Value<?> ref) {
                UiDocument doc = AssetPacks.uiDocument(ref.getDocument());
                if (doc == null || !doc.defines(ref.getName())) {
                    return "no @" + ref.getName() + " in " + ref.getDocument();
                }
                value = "@" + ref.getName();
            }
            target.values.get(e).put(c.path().substring(dot + 1), value);
        }
        return null;
    }

    /** A document's property text as the client reads it: number, boolean or string. */
    private static Object literal(String v) {
        if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) return v.substring(1, v.length() - 1);
        if (v.equals("true") || v.equals("false")) return Boolean.parseBoolean(v);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return v;
        }
    }

    /** Lines "#Path.Property = value" for the open page, or null when none is open. */
    public List<String> describe() {
        if (page == null) return null;
        List<String> out = new ArrayList<>();
        shown.values.forEach((e, props) -> props.forEach((k, v) -> {
            if (e.id != null) out.add(e.path() + "." + k + " = " + v);
        }));
        return out;
    }

    /** Presses the element; false when no page is open or the selector names nothing. */
    public boolean click(String selector) {
        return fire(selector, CustomUIEventBindingType.Activating);
    }

    /** Moves a slider to the value, kept within its Min and Max, and fires its change. */
    public boolean slide(String selector, int value) {
        Element e = page == null ? null : shown.find(selector);
        if (e == null) return false;
        Map<String, Object> props = shown.values.get(e);
        if (props.get("Min") instanceof Integer min) value = Math.max(min, value);
        if (props.get("Max") instanceof Integer max) value = Math.min(max, value);
        props.put("Value", value);
        return fire(selector, CustomUIEventBindingType.ValueChanged);
    }

    public boolean dismiss() {
        if (page == null) return false;
        if (page.getLifetime() != CustomPageLifetime.CanDismiss) {
            tell("This page cannot be dismissed.");
            return true;
        }
        InteractiveCustomUIPage<?> closing = page;
        closing.onDismiss(ref, store);
        close(closing);
        return true;
    }

    private boolean fire(String selector, CustomUIEventBindingType type) {
        Element e = page == null ? null : shown.find(selector);
        if (e == null) return false;
        InteractiveCustomUIPage<?> target = page;
        for (Bound b : new ArrayList<>(shown.bound)) {
            if (b.type() != type || b.element() != e) continue;
            JsonObject event = new JsonObject();
            Map<String, Object> sent = new HashMap<>();
            b.binding().data().entries().forEach((k, v) -> {
                if (!k.startsWith("@")) {
                    sent.put(k, v);
                    return;
                }
                int dot = v.lastIndexOf('.');
                Element source = shown.find(v.substring(0, dot));
                sent.put(k, source == null ? null : shown.values.get(source).get(v.substring(dot + 1)));
            });
            sent.forEach((k, v) -> {
                if (v instanceof Number n) event.add(k, new JsonPrimitive(n));
                else if (v instanceof Boolean bool) event.add(k, new JsonPrimitive(bool));
                else if (v != null) event.add(k, new JsonPrimitive(v.toString()));
            });
            target.receive(ref, store, event);
        }
        return true;
    }

    private void tell(String text) {
        player.sendMessage(Message.raw(text));
    }
}
