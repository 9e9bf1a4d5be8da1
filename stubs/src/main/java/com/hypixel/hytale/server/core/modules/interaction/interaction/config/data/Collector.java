// Part of the stand-in for the Hytale server: gathers what an interaction chain would do.
package com.hypixel.hytale.server.core.modules.interaction.interaction.config.data;

public interface Collector {
}
