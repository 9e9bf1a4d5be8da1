// Part of the stand-in for the Hytale server: a custom page that the server builds, updates and
// receives decoded events from.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.google.gson.JsonObject;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class InteractiveCustomUIPage<T> {

    protected final PlayerRef playerRef;
    private final CustomPageLifetime lifetime;
    private final BuilderCodec<T> codec;
    private PageManager manager;

    protected InteractiveCustomUIPage(PlayerRef playerRef, CustomPageLifetime lifetime, BuilderCodec<T> codec) {
        this.playerRef = playerRef;
        this.lifetime = lifetime;
        this.codec = codec;
    }

    public abstract void build(Ref<EntityStore> ref, UICommandBuilder ui, UIEventBuilder events, Store<EntityStore> store);

    public void handleDataEvent(Ref<EntityStore> ref, Store<EntityStore> store, T data) {
    }

    public void onDismiss(Ref<EntityStore> ref, Store<EntityStore> store) {
    }

    public CustomPageLifetime getLifetime() {
        return lifetime;
    }

    protected void sendUpdate(UICommandBuilder ui, boolean clear) {
        if (manager != null) manager.update(this, ui);
    }

    protected void sendUpdate() {
        sendUpdate(new UICommandBuilder(), false);
    }

    protected void close() {
        if (manager != null) manager.close(this);
    }

    void attach(PageManager manager) {
        this.manager = manager;
    }

    void receive(Ref<EntityStore> ref, Store<EntityStore> store, JsonObject event) {
        handleDataEvent(ref, store, codec.decode(event, new ExtraInfo("event")));
    }
}
