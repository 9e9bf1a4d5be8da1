// Part of the stand-in for the Hytale server: where a player looks from, and where to.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.component.ComponentAccessor;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

public final class TargetUtil {

    /** Eye height above the feet. */
    public static final double EYE_HEIGHT = 1.6;

    private TargetUtil() {}

    /** The eye position and the look direction of the player entity. */
    public static Transform getLook(Ref<EntityStore> ref, ComponentAccessor<EntityStore> accessor) {
        Transform t = accessor.getComponent(ref, PlayerRef.getComponentType()).getTransform();
        return new Transform(new Vector3d(t.getPosition()).add(0, EYE_HEIGHT, 0), new Vector3d(t.getDirection()));
    }
}
