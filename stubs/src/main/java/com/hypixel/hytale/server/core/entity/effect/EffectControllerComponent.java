// Part of the stand-in for the Hytale server: the effects put on an entity.
package com.hypixel.hytale.server.core.entity.effect;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EffectControllerComponent implements Component<EntityStore> {

    private static final ComponentType<EntityStore, EffectControllerComponent> TYPE =
            new ComponentType<>(EffectControllerComponent.class, EffectControllerComponent::new);

    private final List<EntityEffect> effects = new CopyOnWriteArrayList<>();

    public static ComponentType<EntityStore, EffectControllerComponent> getComponentType() {
        return TYPE;
    }

    public boolean addEffect(Ref<EntityStore> ref, EntityEffect effect, ComponentAccessor<EntityStore> accessor) {
        return effects.add(effect);
    }

    public List<EntityEffect> getEffects() {
        return effects;
    }
}
