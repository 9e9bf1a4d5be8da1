// Part of the stand-in for the Hytale server: the entity module's component types.
package com.hypixel.hytale.server.core.modules.entity;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class EntityModule {

    private static final EntityModule INSTANCE = new EntityModule();

    private final ComponentType<EntityStore, PlayerSettings> playerSettings =
            new ComponentType<>(PlayerSettings.class, null);

    public static EntityModule get() {
        return INSTANCE;
    }

    public ComponentType<EntityStore, PlayerSettings> getPlayerSettingsComponentType() {
        return playerSettings;
    }
}
