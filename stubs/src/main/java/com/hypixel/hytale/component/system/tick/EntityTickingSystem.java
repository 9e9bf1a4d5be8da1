// Part of the stand-in for the Hytale server: a system called for each matching entity every tick.
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.system.EntitySystem;

public abstract class EntityTickingSystem<ECS> extends EntitySystem<ECS> {

    public abstract void tick(float dt, int index, ArchetypeChunk<ECS> chunk, Store<ECS> store,
                              CommandBuffer<ECS> buffer);
}
