// Part of the stand-in for the Hytale server: the key of one kind of component, and a query that
// matches the entities holding it.
package com.hypixel.hytale.component;

import com.hypixel.hytale.component.query.Query;

import java.util.Set;
import java.util.function.Supplier;

public final class ComponentType<ECS, T> implements Query<ECS> {

    private final Class<T> type;
    /** Makes a default instance for ensureComponent; null where the type has none. */
    private final Supplier<T> supplier;

    public ComponentType(Class<T> type, Supplier<T> supplier) {
        this.type = type;
        this.supplier = supplier;
    }

    T cast(Object component) {
        return type.cast(component);
    }

    T create() {
        if (supplier == null) throw new IllegalStateException(type.getSimpleName() + " has no default");
        return supplier.get();
    }

    @Override
    public boolean test(Set<ComponentType<ECS, ?>> present) {
        return present.contains(this);
    }
}
