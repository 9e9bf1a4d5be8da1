// Part of the stand-in for the Hytale server: an argument a command may be given by name or alias.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

import java.util.ArrayList;
import java.util.List;

public final class OptionalArg<T> {

    private final String name;
    private final String description;
    private final ArgumentType<T> type;
    private final List<String> aliases = new ArrayList<>();

    public OptionalArg(String name, String description, ArgumentType<T> type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public OptionalArg<T> addAliases(String... names) {
        aliases.addAll(List.of(names));
        return this;
    }

    public ArgumentType<T> getType() {
        return type;
    }

    /** True for "--name" and for "-alias". */
    public boolean matches(String flag) {
        return flag.equals("--" + name) || flag.startsWith("-") && !flag.startsWith("--") && aliases.contains(flag.substring(1));
    }

    /** The value given in this run of the command, or null. */
    public T get(CommandContext context) {
        return context.get(this);
    }
}
