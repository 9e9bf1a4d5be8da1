// Part of the stand-in for the Hytale server: a JSON array of values of one codec.
package com.hypixel.hytale.codec.codecs.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;

import java.util.function.IntFunction;

public final class ArrayCodec<T> implements Codec<T[]> {

    private final Codec<T> element;
    private final IntFunction<T[]> factory;

    public ArrayCodec(Codec<T> element, IntFunction<T[]> factory) {
        this.element = element;
        this.factory = factory;
    }

    @Override
    public T[] decode(JsonElement json, ExtraInfo info) {
        JsonArray array = json.getAsJsonArray();
        T[] out = factory.apply(array.size());
        for (int i = 0; i < out.length; i++) out[i] = element.decode(array.get(i), info);
        return out;
    }

    @Override
    public JsonElement encode(T[] value, ExtraInfo info) {
        JsonArray out = new JsonArray();
        for (T v : value) out.add(element.encode(v, info));
        return out;
    }
}
