// Part of the stand-in for the Hytale server: reads through to a store and queues removals until
// the system or interaction that holds it has finished.
package com.hypixel.hytale.component;

import java.util.ArrayList;
import java.util.List;

public final class CommandBuffer<ECS> implements ComponentAccessor<ECS> {

    private final Store<ECS> store;
    private final List<Ref<ECS>> removals = new ArrayList<>();

    public CommandBuffer(Store<ECS> store) {
        this.store = store;
    }

    @Override
    public <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        return store.getComponent(ref, type);
    }

    public void removeEntity(Ref<ECS> ref, RemoveReason reason) {
        removals.add(ref);
    }

    /** Carries out the queued removals. */
    public void apply() {
        for (Ref<ECS> ref : removals) store.removeEntity(ref, RemoveReason.REMOVE);
        removals.clear();
    }
}
