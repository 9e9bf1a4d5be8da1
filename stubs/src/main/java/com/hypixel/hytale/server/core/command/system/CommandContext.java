// Part of the stand-in for the Hytale server: one run of a command: its sender and parsed arguments.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;

import java.util.Map;

public final class CommandContext {

    private final CommandSender sender;
    private final Map<OptionalArg<?>, Object> values;

    public CommandContext(CommandSender sender, Map<OptionalArg<?>, Object> values) {
        this.sender = sender;
        this.values = values;
    }

    public CommandSender getSender() {
        return sender;
    }

    public void sendMessage(Message message) {
        sender.sendMessage(message);
    }

    /** The parsed value of the argument, or null when it was not given. */
    @SuppressWarnings("unchecked")
    public <T> T get(OptionalArg<T> arg) {
        return (T) values.get(arg);
    }
}
