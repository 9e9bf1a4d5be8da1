// Part of the stand-in for the Hytale server: the size an entity is drawn at.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class EntityScaleComponent implements Component<EntityStore> {

    private static final ComponentType<EntityStore, EntityScaleComponent> TYPE =
            new ComponentType<>(EntityScaleComponent.class, () -> new EntityScaleComponent(1f));

    private final float scale;

    public EntityScaleComponent(float scale) {
        this.scale = scale;
    }

    public static ComponentType<EntityStore, EntityScaleComponent> getComponentType() {
        return TYPE;
    }

    public float getScale() {
        return scale;
    }
}
