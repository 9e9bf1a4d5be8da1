// Part of the stand-in for the Hytale server: decides, per viewer, whether an entity that its
// query matches is hidden from that viewer.
package com.hypixel.hytale.server.core.modules.entity.tracker;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.system.EntitySystem;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class EntityVisibilityFilter extends EntitySystem<EntityStore> {

    public abstract boolean appliesTo(ArchetypeChunk<EntityStore> viewerChunk, int viewerIndex,
                                      CommandBuffer<EntityStore> buffer);

    public abstract boolean isHidden(ArchetypeChunk<EntityStore> viewerChunk, int viewerIndex,
                                     Ref<EntityStore> targetRef, CommandBuffer<EntityStore> buffer);
}
