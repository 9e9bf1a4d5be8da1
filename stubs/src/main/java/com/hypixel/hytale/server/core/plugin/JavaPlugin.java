// Part of the stand-in for the Hytale server: the base class of a plugin's main class.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.ComponentRegistry;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.ArrayList;
import java.util.List;

public abstract class JavaPlugin {

    private final JavaPluginInit init;
    private final List<Config<?>> configs = new ArrayList<>();
    private final CommandRegistry commandRegistry = new CommandRegistry();
    private final HytaleLogger logger;

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
        this.logger = new HytaleLogger(init.getName(), init.getConsole());
    }

    /** A config read from {@code <data folder>/<name>.json} before setup, when that file exists. */
    protected <T> Config<T> withConfig(String name, BuilderCodec<T> codec) {
        Config<T> config = new Config<>(init.getDataDirectory().resolve(name + ".json"), codec);
        configs.add(config);
        return config;
    }

    protected void setup() {
    }

    protected void shutdown() {
    }

    public CommandRegistry getCommandRegistry() {
        return commandRegistry;
    }

    public ComponentRegistry<EntityStore> getEntityStoreRegistry() {
        return EntityStore.REGISTRY;
    }

    public HytaleLogger getLogger() {
        return logger;
    }

    List<Config<?>> getConfigs() {
        return configs;
    }
}
