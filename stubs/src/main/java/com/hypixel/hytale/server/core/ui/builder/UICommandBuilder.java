// Part of the stand-in for the Hytale server: the commands a page sends to the client: append a
// document, set a property ("#Selector.Property") to a value.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.ui.Value;

import java.util.ArrayList;
import java.util.List;

public final class UICommandBuilder {

    /** An append when path is null, else a property set. */
    public record Command(String document, String path, Object value) {}

    private final List<Command> commands = new ArrayList<>();

    public void append(String document) {
        commands.add(new Command(document, null, null));
    }

    public void set(String path, Value<?> value) {
        commands.add(new Command(null, path, value));
    }

    public void set(String path, String value) {
        commands.add(new Command(null, path, value));
    }

    public void set(String path, int value) {
        commands.add(new Command(null, path, value));
    }

    public void set(String path, boolean value) {
        commands.add(new Command(null, path, value));
    }

    public List<Command> getCommands() {
        return commands;
    }
}
