// Part of the stand-in for the Hytale server: a codec that picks a registered codec by a type name.
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Decodes {@code {"<typeKey>": name, ...}} with the codec registered under that name. */
public final class TypeRegistryCodec<T> implements Codec<T> {

    private record Entry<T>(Class<? extends T> type, Codec<? extends T> codec) {}

    private final String typeKey;
    private final Map<String, Entry<T>> byName = new ConcurrentHashMap<>();

    public TypeRegistryCodec(String typeKey) {
        this.typeKey = typeKey;
    }

    public <S extends T> void register(String name, Class<S> type, Codec<S> codec) {
        byName.put(name, new Entry<>(type, codec));
    }

    public void remove(Class<? extends T> type) {
        byName.values().removeIf(e -> e.type() == type);
    }

    @Override
    public T decode(JsonElement json, ExtraInfo info) {
        JsonElement name = json.getAsJsonObject().get(typeKey);
        Entry<T> entry = name == null ? null : byName.get(name.getAsString());
        if (entry == null) throw new IllegalArgumentException("Unknown " + typeKey + ": " + name);
        return entry.codec().decode(json, info);
    }

    @Override
    @SuppressWarnings("unchecked")
    public JsonElement encode(T value, ExtraInfo info) {
        for (Map.Entry<String, Entry<T>> e : byName.entrySet()) {
            if (e.getValue().type() == value.getClass()) {
                JsonObject out = ((Codec<T>) e.getValue().codec()).encode(value, info).getAsJsonObject();
                out.add(typeKey, new JsonPrimitive(e.getKey()));
                return out;
            }
        }
        throw new IllegalArgumentException("Unregistered type " + value.getClass().getName());
    }
}
