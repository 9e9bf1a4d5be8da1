// Part of the stand-in for the Hytale server: read access to the components of entities.
package com.hypixel.hytale.component;

public interface ComponentAccessor<ECS> {

    <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type);
}
