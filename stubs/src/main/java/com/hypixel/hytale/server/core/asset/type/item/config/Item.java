// Part of the stand-in for the Hytale server: an item type read from its JSON.
package com.hypixel.hytale.server.core.asset.type.item.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hypixel.hytale.assetstore.Asset;
import com.hypixel.hytale.assetstore.AssetMap;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.InteractionConfiguration;

public final class Item implements Asset {

    private static final AssetMap<Item> ASSETS = new AssetMap<>(null);

    private final String id;
    private final JsonObject json;

    public Item(String id, JsonObject json) {
        this.id = id;
        this.json = json;
    }

    public static AssetMap<Item> getAssetMap() {
        return ASSETS;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getMaxStack() {
        return json.has("MaxStack") ? json.get("MaxStack").getAsInt() : 100;
    }

    public double getMaxDurability() {
        return json.has("MaxDurability") ? json.get("MaxDurability").getAsDouble() : 0;
    }

    public InteractionConfiguration getInteractionConfig() {
        JsonObject config = json.getAsJsonObject("InteractionConfig");
        return config != null && config.has("UseDistance")
                ? new InteractionConfiguration(config.get("UseDistance").getAsFloat()) : InteractionConfiguration.DEFAULT;
    }

    /** The JSON of the interactions bound to an input such as "Secondary", or an empty array. */
    public JsonArray getInteractions(String input) {
        JsonObject all = json.getAsJsonObject("Interactions");
        JsonElement bound = all == null ? null : all.get(input);
        return bound == null ? new JsonArray() : bound.getAsJsonObject().getAsJsonArray("Interactions");
    }
}
