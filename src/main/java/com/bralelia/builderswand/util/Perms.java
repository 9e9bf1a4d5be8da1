/*
 * Decides what a player may do with the wand, based on the config and on permission nodes. canUse
 * and canOpenMenu are yes/no gates. limit turns the admin node, the configured tiers and the
 * server-wide maximum into one numeric fill cap. Permissions are read afresh on every call, and
 * nothing is stored between calls.
 */
package com.bralelia.builderswand.util;

import com.bralelia.builderswand.config.BuildersWandConfig;
import com.hypixel.hytale.server.core.universe.PlayerRef;

/**
 * Permission checks for the wand.
 *
 * <p>Permissions are checked with {@code PlayerRef.hasPermission(String, boolean)}, whose second
 * argument is the result when the node is not set. {@link #canUse} additionally requires the
 * server-wide {@link BuildersWandConfig#isEnabled() enabled} switch, and a player with
 * {@link #ADMIN} gets the server-wide cap in {@link #limit}.</p>
 */
public final class Perms {

    /** Gates the wand itself ({@link #canUse}). Bulk builds are separately size-capped in {@link #limit}. */
    public static final String USE = "builderswand.use";

    /** Gates opening the wand's settings menu ({@link #canOpenMenu}); held by everyone by default. */
    public static final String MENU = "builderswand.menu";

    /** Admin node: grants the server-wide cap in {@link #limit}. */
    public static final String ADMIN = "builderswand.admin";

    /** {@code builderswand.limit.N} grants fill cap {@code N}; the highest held wins. */
    public static final String LIMIT = "builderswand.limit.";

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Perms() {}

    /** May build — requires the wand to be enabled and the <em>use</em> permission (granted by default). */
    public static boolean canUse(PlayerRef player, BuildersWandConfig config) {
        // Server-wide kill-switch first: if `enabled` is false nobody may build, and the permission
        // lookup is skipped.
        return config.isEnabled() && player.hasPermission(USE, true);
    }

    /** May open the wand's settings menu — gated by its own permission, independent of whether they can build. */
    public static boolean canOpenMenu(PlayerRef player) {
        // The default here is true, so only an explicit denial of the node blocks the menu. The
        // enabled switch is not consulted.
        return player.hasPermission(MENU, true);
    }

    /** Whether the player holds the admin permission. */
    public static boolean isAdmin(PlayerRef player) {
        // Not granted by default — only an explicit "builderswand.admin" grant counts.
        return player.hasPermission(ADMIN, false);
    }

    /**
     * The fill cap a player may use. {@link #isAdmin Admins} get the server cap.
     * Others: the default limit, raised by the highest held {@code builderswand.limit.N} in the
     * configured tiers, capped to the server cap.
     */
    public static int limit(PlayerRef player, BuildersWandConfig config) {
        // Admins return the server maximum directly, without the tier scan or the default limit.
        if (isAdmin(player)) return config.getServerMaxBuildSize();
        int best = config.getDefaultLimit();
        // A tier at or below the current best is skipped without a permission lookup. Because of
        // that, tier order does not change the result, and duplicate tiers do no harm. Example:
        // default 100, tiers 500, 250, 1000, and a player holding limit.250 and limit.500 ends
        // with best 500.
        for (int tier : config.getLimitTiers()) {
            if (tier > best && player.hasPermission(LIMIT + tier, false)) best = tier;   // highest held tier wins
        }
        // The server cap overrides both the default and the tiers, so best 500 with a server
        // maximum of 300 returns 300.
        return Math.min(best, config.getServerMaxBuildSize());
    }
}
