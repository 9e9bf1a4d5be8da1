// Part of the stand-in for the Hytale server: how the text of an argument becomes a value.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import java.util.function.Function;

public final class ArgumentType<T> {

    private final String name;
    private final Function<String, T> parser;

    public ArgumentType(String name, Function<String, T> parser) {
        this.name = name;
        this.parser = parser;
    }

    public String getName() {
        return name;
    }

    /** Throws IllegalArgumentException for text that is not a value of this type. */
    public T parse(String text) {
        return parser.apply(text);
    }
}
