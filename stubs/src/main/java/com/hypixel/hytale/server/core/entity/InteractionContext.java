// Part of the stand-in for the Hytale server: what a running interaction is given: the entity that
// owns it, a command buffer, and the id of the root interaction started by the input.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class InteractionContext {

    private final Ref<EntityStore> owner;
    private final CommandBuffer<EntityStore> buffer;
    private final InteractionType type;
    private final String rootId;

    public InteractionContext(Ref<EntityStore> owner, CommandBuffer<EntityStore> buffer, InteractionType type, String rootId) {
        this.owner = owner;
        this.buffer = buffer;
        this.type = type;
        this.rootId = rootId;
    }

    public Ref<EntityStore> getOwningEntity() {
        return owner;
    }

    public CommandBuffer<EntityStore> getCommandBuffer() {
        return buffer;
    }

    /** The root interaction id started by that input, or null for another input. */
    public String getRootInteractionId(InteractionType type) {
        return type == this.type ? rootId : null;
    }
}
