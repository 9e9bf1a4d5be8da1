// Part of the stand-in for the Hytale server: a handle to one entity, valid until it is removed.
package com.hypixel.hytale.component;

public final class Ref<ECS> {

    private final Store<ECS> store;
    private volatile boolean valid = true;

    Ref(Store<ECS> store) {
        this.store = store;
    }

    public Store<ECS> getStore() {
        return store;
    }

    public boolean isValid() {
        return valid;
    }

    void invalidate() {
        valid = false;
    }
}
