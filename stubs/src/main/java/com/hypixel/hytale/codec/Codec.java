// Part of the stand-in for the Hytale server: a two-way mapping between a value and JSON (Gson).
package com.hypixel.hytale.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

public interface Codec<T> {

    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);
    Codec<Integer> INTEGER = of(JsonElement::getAsInt, JsonPrimitive::new);
    Codec<Boolean> BOOLEAN = of(JsonElement::getAsBoolean, JsonPrimitive::new);

    T decode(JsonElement json, ExtraInfo info);

    JsonElement encode(T value, ExtraInfo info);

    private static <T> Codec<T> of(Function<JsonElement, T> decoder, Function<T, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public T decode(JsonElement json, ExtraInfo info) {
                if (!json.isJsonPrimitive()) throw new IllegalArgumentException("Not a plain value at " + info.getKey());
                return decoder.apply(json);
            }

            @Override
            public JsonElement encode(T value, ExtraInfo info) {
                return encoder.apply(value);
            }
        };
    }
}
