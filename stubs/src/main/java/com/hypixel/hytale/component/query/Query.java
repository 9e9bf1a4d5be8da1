// Part of the stand-in for the Hytale server: a test on the set of component types an entity has.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.ComponentType;

import java.util.Arrays;
import java.util.Set;

public interface Query<ECS> {

    boolean test(Set<ComponentType<ECS, ?>> present);

    @SafeVarargs
    static <ECS> Query<ECS> and(Query<ECS>... parts) {
        return present -> Arrays.stream(parts).allMatch(q -> q.test(present));
    }

    static <ECS> Query<ECS> not(Query<ECS> query) {
        return present -> !query.test(present);
    }
}
