// Part of the stand-in for the Hytale server: an object codec built from keyed fields, with an
// optional parent codec whose fields come first.
package com.hypixel.hytale.codec.builder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.codec.KeyedCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public final class BuilderCodec<T> implements Codec<T> {

    /** Writes a decoded field value into the object. */
    public interface Setter<T, F> {
        void set(T target, F value, ExtraInfo info);
    }

    private record Field<T, F>(KeyedCodec<F> key, Setter<T, F> setter, BiFunction<T, ExtraInfo, F> getter) {

        void read(T target, JsonObject json) {
            JsonElement e = json.get(key.getKey());
            // An absent key leaves the field at its default.
            if (e == null || e.isJsonNull()) return;
            ExtraInfo info = new ExtraInfo(key.getKey());
            setter.set(target, key.getCodec().decode(e, info), info);
        }

        void write(T source, JsonObject json) {
            ExtraInfo info = new ExtraInfo(key.getKey());
            F v = getter.apply(source, info);
            if (v != null) json.add(key.getKey(), key.getCodec().encode(v, info));
        }
    }

    private final Supplier<T> supplier;
    private final BuilderCodec<? super T> parent;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> supplier, BuilderCodec<? super T> parent, List<Field<T, ?>> fields) {
        this.supplier = supplier;
        this.parent = parent;
        this.fields = List.copyOf(fields);
    }

    /** A null supplier makes an abstract codec, usable only as a parent. */
    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier) {
        return new Builder<>(supplier, null);
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> supplier, BuilderCodec<? super T> parent) {
        return new Builder<>(supplier, parent);
    }

    @Override
    public T decode(JsonElement json, ExtraInfo info) {
        if (supplier == null) throw new IllegalStateException("Abstract codec cannot decode");
        T value = supplier.get();
        read(value, json.getAsJsonObject());
        return value;
    }

    @Override
    public JsonElement encode(T value, ExtraInfo info) {
        JsonObject out = new JsonObject();
        write(value, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private void read(Object target, JsonObject json) {
        if (parent != null) parent.read(target, json);
        for (Field<T, ?> f : fields) f.read((T) target, json);
    }

    @SuppressWarnings("unchecked")
    private void write(Object source, JsonObject json) {
        if (parent != null) parent.write(source, json);
        for (Field<T, ?> f : fields) f.write((T) source, json);
    }

    public static final class Builder<T> {
        private final Supplier<T> supplier;
        private final BuilderCodec<? super T> parent;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> supplier, BuilderCodec<? super T> parent) {
            this.supplier = supplier;
            this.parent = parent;
        }

        public <F> FieldBuilder<T, F> append(KeyedCodec<F> key, Setter<T, F> setter, BiFunction<T, ExtraInfo, F> getter) {
            return new FieldBuilder<>(this, new Field<>(key, setter, getter));
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(supplier, parent, fields);
        }
    }

    public static final class FieldBuilder<T, F> {
        private final Builder<T> owner;
        private final Field<T, F> field;

        private FieldBuilder(Builder<T> owner, Field<T, F> field) {
            this.owner = owner;
            this.field = field;
        }

        public Builder<T> add() {
            owner.fields.add(field);
            return owner;
        }
    }
}
