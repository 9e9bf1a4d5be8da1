// Part of the stand-in for the Hytale server: marks a class whose instances an entity can hold.
package com.hypixel.hytale.component;

public interface Component<ECS> {
}
