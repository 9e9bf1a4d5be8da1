// Part of the stand-in for the Hytale server: what a plugin is constructed with.
package com.hypixel.hytale.server.core.plugin;

import java.io.PrintStream;
import java.nio.file.Path;

public final class JavaPluginInit {

    private final String name;
    private final Path dataDirectory;
    private final PrintStream console;

    public JavaPluginInit(String name, Path dataDirectory, PrintStream console) {
        this.name = name;
        this.dataDirectory = dataDirectory;
        this.console = console;
    }

    public String getName() {
        return name;
    }

    public Path getDataDirectory() {
        return dataDirectory;
    }

    public PrintStream getConsole() {
        return console;
    }
}
