// Part of the stand-in for the Hytale server: the argument types commands use.
package com.hypixel.hytale.server.core.command.system.arguments.types;

public final class ArgTypes {

    public static final ArgumentType<Integer> INTEGER = new ArgumentType<>("integer", Integer::parseInt);
    public static final ArgumentType<String> STRING = new ArgumentType<>("string", s -> s);

    private ArgTypes() {}
}
