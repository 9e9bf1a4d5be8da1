// Part of the stand-in for the Hytale server: the cooldowns of one player's interactions, by id.
package com.hypixel.hytale.server.core.modules.interaction.interaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CooldownHandler {

    /** The cooldown of one root interaction. */
    public static final class Cooldown {
        private volatile float cooldownMax;

        public void setCooldownMax(float seconds) {
            this.cooldownMax = seconds;
        }
    }

    private final Map<String, Cooldown> cooldowns = new ConcurrentHashMap<>();

    /** The cooldown held for the id, or null. */
    public Cooldown getCooldown(String id) {
        return cooldowns.get(id);
    }

    /** Starts holding a cooldown for the id. */
    public Cooldown hold(String id) {
        return cooldowns.computeIfAbsent(id, k -> new Cooldown());
    }
}
