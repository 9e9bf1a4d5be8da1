// Part of the stand-in for the Hytale server: a codec bound to the JSON key it reads and writes.
package com.hypixel.hytale.codec;

public final class KeyedCodec<T> {

    private final String key;
    private final Codec<T> codec;

    public KeyedCodec(String key, Codec<T> codec) {
        this.key = key;
        this.codec = codec;
    }

    public String getKey() {
        return key;
    }

    public Codec<T> getCodec() {
        return codec;
    }
}
