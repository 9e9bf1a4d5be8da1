// Part of the stand-in for the Hytale server: marks an entity that takes no damage.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class Invulnerable implements Component<EntityStore> {

    public static final Invulnerable INSTANCE = new Invulnerable();
    private static final ComponentType<EntityStore, Invulnerable> TYPE = new ComponentType<>(Invulnerable.class, () -> INSTANCE);

    private Invulnerable() {
    }

    public static ComponentType<EntityStore, Invulnerable> getComponentType() {
        return TYPE;
    }
}
