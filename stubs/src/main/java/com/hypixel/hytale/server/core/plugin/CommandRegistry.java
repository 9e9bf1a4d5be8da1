// Part of the stand-in for the Hytale server: the commands a plugin registered, by name and alias.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.server.core.command.system.AbstractCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommandRegistry {

    private final Map<String, AbstractCommand> byName = new ConcurrentHashMap<>();

    public void registerCommand(AbstractCommand command) {
        byName.put(command.getName(), command);
        for (String alias : command.getAliases()) byName.put(alias, command);
    }

    public AbstractCommand find(String name) {
        return byName.get(name);
    }
}
