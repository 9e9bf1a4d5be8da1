/*
 * Starts the plugin in the stand-in server from target/classes with a fresh server folder, as the
 * start command does, and stops it after each test. Console lines go through run.
 */
package com.bralelia.builderswand;

import com.bralelia.builderswand.config.BuildersWandConfig;
import com.hypixel.hytale.server.core.plugin.StandInServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

public abstract class ServerTest {

    /** A 5 x 3 stone wall at z = 3, the wand in hand and the player aiming at its middle. */
    protected static final String[] WALL = {"fill 0 64 3 4 66 3 Rock_Stone", "give BraleLia_BuildersWand 1",
            "tp 2.5 64 0.5", "aim 2 65 3"};

    @TempDir
    protected Path dir;
    protected StandInServer server;

    @BeforeEach
    protected void start() throws Exception {
        server = StandInServer.start(Path.of("target/classes"), dir, new PrintStream(OutputStream.nullOutputStream()));
    }

    @AfterEach
    protected void stop() throws Exception {
        server.stop();
    }

    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(server.run(line));
        return out.toString();
    }

    protected BuildersWandConfig config() {
        return BuildersWandPlugin.getInstance().getConfig().get();
    }

    protected String uuid() {
        return server.player().getUuid().toString();
    }

    protected Path configFile() {
        return dir.resolve("mods/BraleLia_BuildersWand/BuildersWand.json");
    }

    protected String saved() throws Exception {
        return Files.readString(configFile()).replaceAll("\\s", "");
    }

    protected <T> T onWorld(Callable<T> task) throws Exception {
        return server.world().call(task);
    }
}
