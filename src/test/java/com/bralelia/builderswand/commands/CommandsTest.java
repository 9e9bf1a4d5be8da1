/*
 * Jobs 4 and 5: /builderswand sets the preview style and block limit or opens the menu; /oops takes
 * back the last build where it still stands and gives it back outside creative.
 */
package com.bralelia.builderswand.commands;

import com.bralelia.builderswand.BuildersWandPlugin;
import com.bralelia.builderswand.ServerTest;
import com.bralelia.builderswand.core.UndoStore;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest extends ServerTest {

    @Test
    void wandCommandSetsPreviewAndLimitOrOpensTheMenu() throws Exception {
        // The style is saved lower-case whatever case was typed, in a PlayerModes entry whose
        // MaxBlocks stays 0 until a limit is set; /builderswand, /bw and /wand reach the same
        // command.
        assertTrue(run("/builderswand -p Outline").contains("[Player] Preview style: outline"));
        assertTrue(saved().contains("\"UUID\":\"" + uuid() + "\",\"MaxBlocks\":0,\"Preview\":\"outline\""));
        assertTrue(run("/bw --limit 20").contains("[Player] Block limit: 20"));
        assertTrue(saved().contains("\"MaxBlocks\":20"));
        assertTrue(run("/wand").contains("Page opened: WandMenu"));
    }

    @Test
    void wandCommandChecksItsArguments() throws Exception {
        // With the default server maximum of 50, limits outside 1..50 and text that is no number
        // are refused, and no refusal saves anything: the style stays ghost and PlayerModes stays
        // empty.
        assertTrue(run("/wand -p sparkle").contains("preview must be ghost, outline or both"));
        assertTrue(run("/wand -l 100").contains("Limit must be between 1 and 50."));
        assertTrue(run("/wand -l 0").contains("Limit must be between 1 and 50."));
        assertTrue(run("/wand -l many").contains("Invalid integer"));
        assertEquals(config().getPreviewStyle(uuid()), "ghost");
        assertTrue(saved().contains("\"PlayerModes\":[]"));
        assertTrue(run("perm builderswand.menu false", "/wand").contains("You may not change wand settings."));
    }

    @Test
    void limitComesFromTheHighestHeldTierUnderTheServerMaximum() throws Exception {
        // The server maximum is changed in the file while the server is stopped, then loaded by a
        // restart over the same folder.
        server.stop();
        Files.writeString(configFile(), saved().replace("\"ServerMaxBuildSize\":50", "\"ServerMaxBuildSize\":300"));
        start();
        run("perm builderswand.limit.250 true");
        // With tier 250 held the cap is min(250, 300) = 250, so 251 fails; with tier 500 also held
        // the cap is min(500, 300) = 300.
        assertTrue(run("/wand -l 100").contains("Block limit: 100"));
        assertTrue(run("/wand -l 251").contains("between 1 and 250."));
        run("perm builderswand.limit.500 true");
        assertTrue(run("/wand -l 400").contains("between 1 and 300."));
        assertTrue(run("perm builderswand.admin true", "/wand -l 300").contains("Block limit: 300"));
    }

    @Test
    void oopsRemovesWhatStillStandsAndGivesItBack() {
        run(WALL);
        // 15 stone are placed and one is then cleared by hand, so /oops removes 14 and returns
        // them: 20 - 15 + 14 = 19.
        run("give Rock_Stone 20", "use", "setblock 0 64 2 Empty");
        assertTrue(run("/oops").contains("[Player] Removed 14 blocks."));
        assertTrue(run("block 1 64 2").contains("Empty"));
        assertTrue(run("inv").contains("Rock_Stone x19"));
        assertTrue(run("/wandundo").contains("Nothing to undo."));
    }

    @Test
    void oopsUndoBranches() {
        run(WALL);
        // A creative build undone in adventure returns nothing: the inventory is a single line,
        // the wand at full durability.
        run("gamemode creative", "use", "gamemode adventure");
        assertTrue(run("/oops").contains("Removed 15 blocks."));
        assertTrue(run("inv").contains("BraleLia_BuildersWand x1 durability 500/500\n"));
        assertEquals(1, run("inv").lines().count());

        // The extra wands and stone fill the inventory until only 10 of the 15 returned stone fit.
        run("give Rock_Stone 15", "use");
        for (int i = 0; i < 43; i++) run("give BraleLia_BuildersWand 1");
        run("give Rock_Stone 90");
        assertTrue(run("/oops").contains("Removed 15 blocks (5 did not fit in your inventory)."));

        // A remembered build in a world named elsewhere, with no cells, is refused each time; the
        // second identical answer shows that the refusal keeps the record.
        BuildersWandPlugin.getInstance().getUndo().remember(server.player().getUuid(),
                new UndoStore.Build("elsewhere", "Rock_Stone", List.of(), false));
        assertTrue(run("/oops").contains("The last build is in another world."));
        assertTrue(run("/oops").contains("The last build is in another world."));
    }
}
