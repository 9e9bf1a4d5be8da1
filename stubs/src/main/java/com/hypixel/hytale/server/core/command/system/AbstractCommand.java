// Part of the stand-in for the Hytale server: a command with a name, aliases and optional
// arguments given as "--name value" or "-alias value".
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.arguments.system.OptionalArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCommand {

    private final String name;
    private final String description;
    private final List<String> aliases = new ArrayList<>();
    private final List<String> permissionGroups = new ArrayList<>();
    private final List<OptionalArg<?>> optionalArgs = new ArrayList<>();

    protected AbstractCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void addAliases(String... names) {
        aliases.addAll(List.of(names));
    }

    public void setPermissionGroups(String... groups) {
        permissionGroups.clear();
        permissionGroups.addAll(List.of(groups));
    }

    protected <T> OptionalArg<T> withOptionalArg(String name, String description, ArgumentType<T> type) {
        OptionalArg<T> arg = new OptionalArg<>(name, description, type);
        optionalArgs.add(arg);
        return arg;
    }

    /** By default a command may be run unless its node "command.<name>" is denied. */
    public boolean hasPermission(CommandSender sender) {
        return sender.hasPermission("command." + name, true);
    }

    protected abstract void execute(CommandContext context);

    /** Checks the permission, parses the arguments and runs the command; errors are told to the sender. */
    public void run(CommandSender sender, List<String> tokens) {
        if (!hasPermission(sender)) {
            sender.sendMessage(Message.raw("You do not have permission to use /" + name + "."));
            return;
        }
        Map<OptionalArg<?>, Object> values = new HashMap<>();
        for (int i = 0; i < tokens.size(); i += 2) {
            String flag = tokens.get(i);
            OptionalArg<?> arg = optionalArgs.stream().filter(a -> a.matches(flag)).findFirst().orElse(null);
            if (arg == null) {
                sender.sendMessage(Message.raw("Unknown argument: " + flag));
                return;
            }
            if (i + 1 >= tokens.size()) {
                sender.sendMessage(Message.raw("Missing value for " + flag));
                return;
            }
            try {
                values.put(arg, arg.getType().parse(tokens.get(i + 1)));
            } catch (IllegalArgumentException e) {
                sender.sendMessage(Message.raw("Invalid " + arg.getType().getName() + " for " + flag + ": " + tokens.get(i + 1)));
                return;
            }
        }
        execute(new CommandContext(sender, values));
    }
}
