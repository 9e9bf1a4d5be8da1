// Part of the stand-in for the Hytale server: a plugin's settings file, <data folder>/<name>.json.
package com.hypixel.hytale.server.core.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Config<T> {

    private final Path file;
    private final BuilderCodec<T> codec;
    private volatile T value;

    public Config(Path file, BuilderCodec<T> codec) {
        this.file = file;
        this.codec = codec;
        this.value = codec.decode(new JsonObject(), new ExtraInfo(file.toString()));
    }

    /** The loaded value, or the defaults when nothing was loaded. */
    public T get() {
        return value;
    }

    /** Reads the file when it exists. */
    public void load() throws IOException {
        if (Files.exists(file)) {
            value = codec.decode(JsonParser.parseString(Files.readString(file)), new ExtraInfo(file.toString()));
        }
    }

    public synchronized void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create()
                    .toJson(codec.encode(value, new ExtraInfo(file.toString()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
