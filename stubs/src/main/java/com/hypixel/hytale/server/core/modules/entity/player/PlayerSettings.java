// Part of the stand-in for the Hytale server: settings a player's client sends.
package com.hypixel.hytale.server.core.modules.entity.player;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public record PlayerSettings(CreativeSettings creativeSettings) implements Component<EntityStore> {

    /** The creative-mode part of the settings. */
    public record CreativeSettings(float creativeInteractionDistance) {
    }
}
