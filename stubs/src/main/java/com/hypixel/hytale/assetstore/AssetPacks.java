// Part of the stand-in for the Hytale server: loads an asset pack (a folder or a jar) into the
// asset maps and keeps its UI documents.
package com.hypixel.hytale.assetstore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.entityeffect.config.EntityEffect;
import com.hypixel.hytale.server.core.asset.type.environment.config.Environment;
import com.hypixel.hytale.server.core.asset.type.fluid.config.Fluid;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.ui.UiDocument;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

public final class AssetPacks {

    private static final Map<String, UiDocument> UI_DOCUMENTS = new ConcurrentHashMap<>();

    private AssetPacks() {}

    /** Loads every asset under the pack's root; assets of the same id replace earlier ones. */
    public static void load(Path root) throws IOException {
        each(root.resolve("Server/Item/Items"), (id, json) -> {
            Item.getAssetMap().add(new Item(id, json));
            if (json.has("BlockType")) {
                JsonObject block = json.getAsJsonObject("BlockType");
                BlockType.getAssetMap().add(new BlockType(id, block.has("Material")
                        ? BlockMaterial.valueOf(block.get("Material").getAsString()) : BlockMaterial.Solid));
            }
        });
        each(root.resolve("Server/Item/Fluids"), (id, json) -> Fluid.getAssetMap().add(new Fluid(id)));
        each(root.resolve("Server/Entity/Effects"), (id, json) -> EntityEffect.getAssetMap().add(new EntityEffect(id)));
        each(root.resolve("Server/Environments"), (id, json) -> Environment.getAssetMap().add(new Environment(id,
                !json.has("BlockModificationAllowed") || json.get("BlockModificationAllowed").getAsBoolean())));
        each(root.resolve("Server/Audio/SoundEvents"), (id, json) -> SoundEvent.getAssetMap().add(new SoundEvent(id)));
        Path ui = root.resolve("Common/UI/Custom");
        for (Path p : files(ui, ".ui")) UI_DOCUMENTS.put(ui.relativize(p).toString().replace('\\', '/'), UiDocument.parse(Files.readString(p)));
    }

    /** The parsed UI document at its path under Common/UI/Custom, or null. */
    public static UiDocument uiDocument(String path) {
        return UI_DOCUMENTS.get(path);
    }

    public static void clear() {
        Item.getAssetMap().clear();
        BlockType.getAssetMap().clear();
        Fluid.getAssetMap().clear();
        EntityEffect.getAssetMap().clear();
        Environment.getAssetMap().clear();
        SoundEvent.getAssetMap().clear();
        UI_DOCUMENTS.clear();
    }

    private static void each(Path dir, BiConsumer<String, JsonObject> loader) throws IOException {
        for (Path p : files(dir, ".json")) {
            String name = p.getFileName().toString();
            loader.accept(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        }
    }

    private static List<Path> files(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.getFileName().toString().endsWith(suffix)).sorted().toList();
        }
    }
}
