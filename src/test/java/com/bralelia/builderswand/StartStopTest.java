/*
 * Job 1: the plugin starts by its manifest, writes or keeps its settings, and stops cleanly.
 */
package com.bralelia.builderswand;

import com.google.gson.JsonParser;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.server.core.entity.entities.BlockEntity;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.Interaction;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartStopTest extends ServerTest {

    @Test
    void startWritesDefaultsKeepsStoredValuesAndStopUnregisters() throws Exception {
        // saved() strips all whitespace, so this compares the compact file text exactly, key order
        // included; a fresh server folder gets these defaults, with both the default limit and the
        // server maximum at 50.
        assertEquals("{\"Enabled\":true,\"DefaultLimit\":50,\"LimitTiers\":[100,250,500],\"ServerMaxBuildSize\":50,"
                + "\"UseDurability\":true,\"BuildThroughFluid\":true,\"MatchRotation\":false,"
                + "\"BlacklistedBlocks\":[],\"PlayerModes\":[]}", saved());
        assertTrue(run("/oops").contains("Nothing to undo."));

        run(WALL);
        // The wall, the held wand and 20 stone, followed by a 300 ms wait, leave at least one
        // block entity in the world, which the stop must then remove.
        run("give Rock_Stone 20", "wait 300");
        assertTrue(onWorld(() -> server.world().getEntityStore().getStore().query(BlockEntity.getComponentType()).size()) > 0);
        server.stop();
        assertEquals(0, server.world().getEntityStore().getStore().query(BlockEntity.getComponentType()).size());
        // After the stop, the interaction type BuildersWandLogic is no longer known, so decoding
        // it throws.
        assertThrows(IllegalArgumentException.class, () -> Interaction.CODEC.decode(
                JsonParser.parseString("{\"Type\":\"BuildersWandLogic\"}"), new ExtraInfo("test")));

        // The server is already stopped here and start() reuses the same temp folder, so the
        // edited 80 is loaded and kept rather than reset to 50.
        Files.writeString(configFile(), saved().replace("\"ServerMaxBuildSize\":50", "\"ServerMaxBuildSize\":80"));
        start();
        assertEquals(80, config().getServerMaxBuildSize());
        assertTrue(saved().contains("\"ServerMaxBuildSize\":80"));
    }
}
