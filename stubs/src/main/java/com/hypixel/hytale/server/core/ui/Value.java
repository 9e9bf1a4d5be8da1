// Part of the stand-in for the Hytale server: a UI value given by reference to a named expression
// (@Name) of a UI document.
package com.hypixel.hytale.server.core.ui;

public final class Value<T> {

    private final String document;
    private final String name;

    private Value(String document, String name) {
        this.document = document;
        this.name = name;
    }

    public static <T> Value<T> ref(String document, String name) {
        return new Value<>(document, name);
    }

    public String getDocument() {
        return document;
    }

    public String getName() {
        return name;
    }
}
