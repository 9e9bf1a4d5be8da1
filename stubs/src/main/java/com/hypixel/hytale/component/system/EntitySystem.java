// Part of the stand-in for the Hytale server: a system that works on the entities its query matches.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.query.Query;

public abstract class EntitySystem<ECS> {

    public abstract Query<ECS> getQuery();
}
