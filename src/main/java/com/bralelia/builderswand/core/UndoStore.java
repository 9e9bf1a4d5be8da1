/*
 * Keeps one build per player in a concurrent map, and remembering a new build replaces the
 * previous one, so only the latest can be undone.
 */
package com.bralelia.builderswand.core;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Vector3i;

/**
 * Per-player memory of the last build, so it can be undone.
 */
public final class UndoStore {

    public record Placed(Vector3i pos, int rotation) {}

    public record Build(String worldName, String blockId, List<Placed> placed, boolean creative) {}


    private final Map<UUID, Build> last = new ConcurrentHashMap<>();

    public void remember(UUID player, Build build) {
        last.put(player, build);
    }

    /** Take and clear the last build: a build undoes exactly once. */
    public Build take(UUID player) {
        // Returns null when the player has no remembered build.
        return last.remove(player);
    }
}
