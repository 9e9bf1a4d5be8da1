// Part of the stand-in for the Hytale server: the component types and systems of one kind of store.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.system.EntitySystem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public final class ComponentRegistry<ECS> {

    /** Marks an entity that is never written to disk. */
    public static final class NonSerialized {
    }

    private final ComponentType<ECS, NonSerialized> nonSerialized =
            new ComponentType<>(NonSerialized.class, NonSerialized::new);
    private final List<EntitySystem<ECS>> systems = new CopyOnWriteArrayList<>();

    public Holder<ECS> newHolder() {
        return new Holder<>();
    }

    public ComponentType<ECS, NonSerialized> getNonSerializedComponentType() {
        return nonSerialized;
    }

    public <T> ComponentType<ECS, T> registerComponent(Class<T> type, Supplier<T> supplier) {
        return new ComponentType<>(type, supplier);
    }

    public void registerSystem(EntitySystem<ECS> system) {
        systems.add(system);
    }

    public List<EntitySystem<ECS>> getSystems() {
        return systems;
    }

    /** Drops every registered system, as when the plugin that registered them is unloaded. */
    public void clearSystems() {
        systems.clear();
    }
}
