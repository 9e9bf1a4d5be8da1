// Part of the stand-in for the Hytale server: the components of an entity before it is added.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Holder<ECS> {

    final Map<ComponentType<ECS, ?>, Object> components = new LinkedHashMap<>();

    public <T> void addComponent(ComponentType<ECS, T> type, T component) {
        components.put(type, component);
    }

    /** Adds the type's default instance unless the holder already has one. */
    public <T> T ensureComponent(ComponentType<ECS, T> type) {
        return type.cast(components.computeIfAbsent(type, t -> type.create()));
    }
}
