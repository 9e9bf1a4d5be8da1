// Part of the stand-in for the Hytale server: how far an item reaches when used.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config;

import com.hypixel.hytale.protocol.GameMode;

public final class InteractionConfiguration {

    public static final InteractionConfiguration DEFAULT = new InteractionConfiguration(5f);

    private final float useDistance;

    public InteractionConfiguration(float useDistance) {
        this.useDistance = useDistance;
    }

    /** The item sets one distance for every game mode. */
    public float getUseDistance(GameMode mode) {
        return useDistance;
    }
}
