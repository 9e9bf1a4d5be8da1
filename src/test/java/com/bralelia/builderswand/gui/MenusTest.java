/*
 * Jobs 6 and 7: the settings menu and the admins' server settings menu show the stored settings,
 * save each change, and save slider moves when the page is left.
 */
package com.bralelia.builderswand.gui;

import com.bralelia.builderswand.ServerTest;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenusTest extends ServerTest {

    @Test
    void settingsMenuShowsAndSavesEachChoice() throws Exception {
        run("/wand");
        // The page dump shows the defaults: ghost preview, adapted rotation, diagonals on, no
        // lock, a slider up to the server maximum of 50, and no server button without the admin
        // permission.
        String page = run("page");
        for (String shown : new String[]{"#RowPreview #BtnPrevGhost.Style = @SegActive",
                "#RowPreview #Hint.Text = See-through copy of each block.", "#RowRotation #BtnRotAdapt.Style = @SegActive",
                "#RowDiagonals #BtnDiagOn.Style = @SegActive", "#RowLock #BtnLockNone.Style = @SegActive",
                "#RowLimit #SliderLimit.Max = 50", "#RowLimit #SliderLimit.Value = 50", "#BtnServer.Visible = false"}) {
            assertTrue(page.contains(shown), shown);
        }
        run("click #BtnPrevOutline", "click #BtnLockVertical", "click #BtnDiagOff", "click #BtnRotExact");
        // Each click is saved at once; the entry keeps the order Preview, Rotation, Lock,
        // Diagonals and stores the lock upper-case.
        assertTrue(saved().contains("\"Preview\":\"outline\",\"Rotation\":\"exact\",\"Lock\":\"VERTICAL\",\"Diagonals\":false"));
        page = run("page");
        assertTrue(page.contains("#RowPreview #BtnPrevOutline.Style = @SegActive") && page.contains("#RowLock #Hint.Text = Spreads up and down only."));
        // The undo button answers like /oops when there is nothing to undo.
        assertTrue(run("click #BtnUndo").contains("[Player] Nothing to undo."));
        assertTrue(run("click #BtnDone").contains("Page closed."));
    }

    @Test
    void adminMenuSwitchesServerSettings() throws Exception {
        run("perm builderswand.admin true", "/wand");
        assertTrue(run("page").contains("#BtnServer.Visible = true"));
        assertTrue(run("click #BtnServer").contains("Page opened: WandAdminMenu"));
        // On the admin page each button writes its server setting at once; BtnRotExact here sets
        // MatchRotation to true.
        run("click #BtnEnabledOff", "click #BtnDurOff", "click #BtnFluidStop", "click #BtnRotExact");
        assertTrue(saved().contains("\"Enabled\":false,\"DefaultLimit\":50,\"LimitTiers\":[100,250,500],\"ServerMaxBuildSize\":50,"
                + "\"UseDurability\":false,\"BuildThroughFluid\":false,\"MatchRotation\":true"));
        // The slider updates its label right away but is saved only on leaving through Back.
        run("slide #SliderMax 80");
        assertTrue(run("page").contains("#LblMax.Text = 80"));
        assertTrue(run("click #BtnBack").contains("Page opened: WandMenu"));
        assertTrue(saved().contains("\"ServerMaxBuildSize\":80"));
        run("click #BtnDone");
        run(WALL);
        // Enabled was switched off above, so the wand now refuses.
        assertTrue(run("use").contains("The wand is switched off on this server."));
    }

    @Test
    void sliderMovesAreSavedOnLeavingOrWithTheNextChange() throws Exception {
        run("/wand", "slide #SliderLimit 12");
        assertTrue(run("page").contains("#RowLimit #LblLimit.Text = 12"));
        // Not saved until the page is dismissed.
        assertFalse(saved().contains("\"MaxBlocks\":12"));
        run("dismiss");
        assertTrue(saved().contains("\"MaxBlocks\":12"));
        // A slider move is also saved with the next button change, here Diagonals off.
        run("/wand", "slide #SliderLimit 7", "click #BtnDiagOff");
        assertTrue(saved().contains("\"MaxBlocks\":7"));
        run("perm builderswand.admin true", "/wand", "click #BtnServer", "slide #SliderDefault 30");
        // The admin page's default-limit slider follows the same rule.
        assertFalse(saved().contains("\"DefaultLimit\":30"));
        run("dismiss");
        assertTrue(saved().contains("\"DefaultLimit\":30"));
    }

    @Test
    void serverSettingsNeedTheAdminPermissionOnEveryEvent() throws Exception {
        run("/wand");
        // Without the admin permission, the server button opens nothing.
        assertFalse(run("click #BtnServer").contains("WandAdminMenu"));
        // The permission is granted to open the admin page and revoked before the click, which is
        // then refused: Enabled stays true.
        run("perm builderswand.admin true", "click #BtnServer", "perm builderswand.admin false", "click #BtnEnabledOff");
        assertTrue(saved().contains("\"Enabled\":true"));
    }
}
