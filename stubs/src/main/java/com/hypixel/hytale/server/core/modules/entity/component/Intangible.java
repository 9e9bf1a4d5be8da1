// Part of the stand-in for the Hytale server: marks an entity that nothing collides with.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class Intangible implements Component<EntityStore> {

    public static final Intangible INSTANCE = new Intangible();
    private static final ComponentType<EntityStore, Intangible> TYPE = new ComponentType<>(Intangible.class, () -> INSTANCE);

    private Intangible() {
    }

    public static ComponentType<EntityStore, Intangible> getComponentType() {
        return TYPE;
    }
}
