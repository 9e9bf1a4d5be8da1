/*
 * Translates a block id into the id the wand actually places, turning each grass variant into its
 * matching dirt; any id not listed passes through unchanged.
 */
package com.bralelia.builderswand.core;

import java.util.Map;

/**
 * Maps blocks that the wand should not place as-is to the block it places instead.
 */
public final class Forced {

    // grass variants are placed as the matching dirt
    private static final Map<String, String> MAP = Map.ofEntries(
            Map.entry("Soil_Grass", "Soil_Dirt"),
            Map.entry("Soil_Grass_Full", "Soil_Dirt"),
            Map.entry("Soil_Grass_Deep", "Soil_Dirt"),
            Map.entry("Soil_Grass_Deep_Full", "Soil_Dirt"),
            Map.entry("Soil_Grass_Sunny", "Soil_Dirt"),
            Map.entry("Soil_Grass_Sunny_Full", "Soil_Dirt"),
            Map.entry("Soil_Grass_Cold", "Soil_Dirt_Cold"),
            Map.entry("Soil_Grass_Cold_Full", "Soil_Dirt_Cold"),
            Map.entry("Soil_Grass_Dry", "Soil_Dirt_Dry"),
            Map.entry("Soil_Grass_Dry_Full", "Soil_Dirt_Dry"),
            Map.entry("Soil_Grass_Wet", "Soil_Dirt_Wet"),
            Map.entry("Soil_Grass_Wet_Full", "Soil_Dirt_Wet"),
            Map.entry("Soil_Grass_Burnt", "Soil_Dirt_Burnt"),
            Map.entry("Soil_Grass_Burnt_Full", "Soil_Dirt_Burnt"));

    private Forced() {}

    /**
     * Lookup is single-step: a mapped value is returned as is, not looked up again. The planner
     * calls this for every survival build, and for creative when the target has no item of its
     * own.
     */
    public static String placed(String blockId) {
        return MAP.getOrDefault(blockId, blockId);
    }
}
