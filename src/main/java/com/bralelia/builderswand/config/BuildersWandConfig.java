/*
 * Holds the builder's wand server settings plus per-player preferences, and defines the codec that
 * saves and loads them. Server-wide values are plain fields. Per-player values live in a
 * concurrent map keyed by the uuid string. Per-player getters fall back to server or built-in
 * defaults when a player has no entry or a field is null. Per-player setters create the entry on
 * first write through getEntry. When saved, the map is written as an array of PlayerModeEntry, and
 * on load that array rebuilds the map from scratch.
 */
package com.bralelia.builderswand.config;

import com.bralelia.builderswand.core.Lock;
import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.array.ArrayCodec;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BuildersWandConfig {

    // ── Persisted fields ──────────────────────────────────────────────────

    private boolean enabled             = true;
    private int     serverMaxBuildSize  = 50;
    private int     defaultLimit        = 50;
    private Integer[] limitTiers        = {100, 250, 500};
    private boolean useDurability       = true;
    private boolean buildThroughFluid   = true;
    private boolean matchRotation       = false;
    private String[] blacklistedBlocks  = new String[0];
    private Map<String, PlayerModeEntry> playerSettingsMap = new ConcurrentHashMap<>();

    // ── Getters ───────────────────────────────────────────────────────────

    public int     getServerMaxBuildSize()        { return serverMaxBuildSize; }
    public boolean isUseDurability()              { return useDurability; }
    public boolean isBuildThroughFluid()          { return buildThroughFluid; }
    public boolean isMatchRotation()              { return matchRotation; }
    /**
     * Builds a new immutable set from the array on every call, so duplicate names collapse and
     * callers cannot change the stored array.
     */
    public Set<String> getBlacklistedBlocks()     { return Set.copyOf(Arrays.asList(blacklistedBlocks)); }

    // ── Runtime helpers ───────────────────────────────────────────────────

    /** Returns the max blocks a player can place: per-player override if set,
     *  otherwise the allowed limit, never more than the allowed limit. */
    public int getPlayerMaxBlocks(String uuid, int allowed) {
        PlayerModeEntry e = playerSettingsMap.get(uuid);
        // A stored value of 0 or less counts as no override. With allowed 50: override 30 gives
        // 30, override 80 gives 50 from the min below, and no entry gives 50.
        int val = (e != null && e.playerMaxBlocks > 0) ? e.playerMaxBlocks : allowed;
        return Math.min(val, allowed);
    }

    public boolean isEnabled()                     { return enabled; }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    public void setUseDurability(boolean v) {
        this.useDurability = v;
    }

    public void setBuildThroughFluid(boolean v) {
        this.buildThroughFluid = v;
    }

    public void setDefaultMatchRotation(boolean v) {
        this.matchRotation = v;
    }

    public void setServerMaxBuildSize(int v) {
        // Values below 1 become 1. Existing per-player overrides are not re-clamped here, so
        // getPlayerMaxBlocks still caps them by its allowed argument.
        this.serverMaxBuildSize = Math.max(1, v);
    }

    /**
     * The stored default may exceed the server maximum, for example after lowering that maximum.
     * With defaultLimit 100 and serverMaxBuildSize 50, this returns 50.
     */
    public int getDefaultLimit()                   { return Math.min(defaultLimit, serverMaxBuildSize); }
    public void setDefaultLimit(int v) {
        this.defaultLimit = Math.max(1, v);
    }

    public int[] getLimitTiers() {
        return Arrays.stream(limitTiers).mapToInt(Integer::intValue).toArray();
    }

    public String getPreviewStyle(String uuid) {
        PlayerModeEntry e = playerSettingsMap.get(uuid);
        // "ghost" is returned both when the player has no entry and when the style was loaded as
        // null.
        return (e != null && e.previewStyle != null) ? e.previewStyle : "ghost";
    }

    public void setPreviewStyle(String uuid, String style) {
        getEntry(uuid).previewStyle = style;
    }

    public boolean isMatchRotation(String uuid) {
        PlayerModeEntry e = playerSettingsMap.get(uuid);
        // Rotation is stored as "exact" or "adapt". Any non-null string other than "exact" reads
        // as false rather than falling back to the server default.
        return (e != null && e.rotation != null) ? e.rotation.equals("exact") : matchRotation;
    }

    public void setMatchRotation(String uuid, boolean exact) {
        getEntry(uuid).rotation = exact ? "exact" : "adapt";
    }

    public Lock getLock(String uuid) {
        PlayerModeEntry e = playerSettingsMap.get(uuid);
        // Passes null when the player has no entry, so the default lock is whatever Lock.parse
        // gives for null.
        return Lock.parse(e == null ? null : e.lock);
    }

    public void setLock(String uuid, Lock lock) {
        // Stores the enum constant name, which is the string handed back to Lock.parse on read.
        getEntry(uuid).lock = lock.name();
    }

    /** Diagonals setting; on by default. */
    public boolean isDiagonals(String uuid) {
        PlayerModeEntry e = playerSettingsMap.get(uuid);
        // A null Boolean means never set, which reads as true.
        return e == null || e.diagonals == null || e.diagonals;
    }

    public void setDiagonals(String uuid, boolean on) {
        getEntry(uuid).diagonals = on;
    }

    public void setPlayerMaxBlocks(String uuid, int max) {
        // Clamps into the range 1 to serverMaxBuildSize. With a server maximum of 50, a request of
        // 0 stores 1 and a request of 500 stores 50.
        getEntry(uuid).playerMaxBlocks = Math.max(1, Math.min(max, serverMaxBuildSize));
    }

    private PlayerModeEntry getEntry(String uuid) {
        // New entries get playerMaxBlocks 0 (no override) and previewStyle "ghost", so creating
        // one for a single setter leaves the other settings at their defaults.
        return playerSettingsMap.computeIfAbsent(uuid, k -> new PlayerModeEntry(k, 0));
    }

    private void setPlayerModesFromArray(PlayerModeEntry[] array) {
        // Clearing first makes loading replace the map rather than merge into it. If two entries
        // share a uuid, the later one in the array wins.
        playerSettingsMap.clear();
        if (array != null) for (PlayerModeEntry e : array) playerSettingsMap.put(e.uuid, e);
    }

    private PlayerModeEntry[] getPlayerModesAsArray() {
        // Takes a snapshot of the current entries for the codec to write.
        return playerSettingsMap.values().toArray(new PlayerModeEntry[0]);
    }

    // ── Codec ─────────────────────────────────────────────────────────────

    public static class PlayerModeEntry {
        public String  uuid;
        /**
         * 0 means no per-player cap; getPlayerMaxBlocks then uses the allowed limit.
         */
        public int     playerMaxBlocks = 0;
        public String  previewStyle   = "ghost";
        /**
         * Null in rotation, lock or diagonals means unset, so the matching getter falls back to
         * its default.
         */
        public String  rotation;
        public String  lock;
        public Boolean diagonals;

        public static final BuilderCodec<PlayerModeEntry> CODEC = BuilderCodec
            .builder(PlayerModeEntry.class, PlayerModeEntry::new)
            .append(new KeyedCodec<>("UUID", Codec.STRING),
                (o, v, i) -> o.uuid = v, (o, i) -> o.uuid).add()
            .append(new KeyedCodec<>("MaxBlocks", Codec.INTEGER),
                (o, v, i) -> o.playerMaxBlocks = v, (o, i) -> o.playerMaxBlocks).add()
            .append(new KeyedCodec<>("Preview", Codec.STRING),
                (o, v, i) -> o.previewStyle = v, (o, i) -> o.previewStyle).add()
            .append(new KeyedCodec<>("Rotation", Codec.STRING),
                (o, v, i) -> o.rotation = v, (o, i) -> o.rotation).add()
            .append(new KeyedCodec<>("Lock", Codec.STRING),
                (o, v, i) -> o.lock = v, (o, i) -> o.lock).add()
            .append(new KeyedCodec<>("Diagonals", Codec.BOOLEAN),
                (o, v, i) -> o.diagonals = v, (o, i) -> o.diagonals).add()
            .build();

        public PlayerModeEntry() {}

        public PlayerModeEntry(String uuid, int playerMaxBlocks) {
            this.uuid             = uuid;
            this.playerMaxBlocks  = playerMaxBlocks;
        }
    }

    /**
     * LimitTiers and BlacklistedBlocks setters turn a missing or null array into an empty one, so
     * the getters never work on null. PlayerModes is routed through the map helpers, so the map
     * stays the only live copy.
     */
    public static final BuilderCodec<BuildersWandConfig> CODEC = BuilderCodec
        .builder(BuildersWandConfig.class, BuildersWandConfig::new)
        .append(new KeyedCodec<>("Enabled", Codec.BOOLEAN),
            (o, v, i) -> o.enabled = v, (o, i) -> o.enabled).add()
        .append(new KeyedCodec<>("DefaultLimit", Codec.INTEGER),
            (o, v, i) -> o.defaultLimit = v, (o, i) -> o.defaultLimit).add()
        .append(new KeyedCodec<>("LimitTiers", new ArrayCodec<>(Codec.INTEGER, Integer[]::new)),
            (o, v, i) -> o.limitTiers = (v == null) ? new Integer[0] : v, (o, i) -> o.limitTiers).add()
        .append(new KeyedCodec<>("ServerMaxBuildSize", Codec.INTEGER),
            (o, v, i) -> o.serverMaxBuildSize = v, (o, i) -> o.serverMaxBuildSize).add()
        .append(new KeyedCodec<>("UseDurability", Codec.BOOLEAN),
            (o, v, i) -> o.useDurability = v, (o, i) -> o.useDurability).add()
        .append(new KeyedCodec<>("BuildThroughFluid", Codec.BOOLEAN),
            (o, v, i) -> o.buildThroughFluid = v, (o, i) -> o.buildThroughFluid).add()
        .append(new KeyedCodec<>("MatchRotation", Codec.BOOLEAN),
            (o, v, i) -> o.matchRotation = v, (o, i) -> o.matchRotation).add()
        .append(new KeyedCodec<>("BlacklistedBlocks", new ArrayCodec<>(Codec.STRING, String[]::new)),
            (o, v, i) -> o.blacklistedBlocks = (v == null) ? new String[0] : v, (o, i) -> o.blacklistedBlocks).add()
        .append(new KeyedCodec<>("PlayerModes", new ArrayCodec<>(PlayerModeEntry.CODEC, PlayerModeEntry[]::new)),
            (o, v, i) -> o.setPlayerModesFromArray(v),
            (o, i) -> o.getPlayerModesAsArray()).add()
        .build();
}
