/*
 * Holds the world geometry the wand relies on. It reads and clears single blocks, casts the
 * player's view ray to a target block and face, and checks whether a block cell overlaps any
 * player's body. getWandTarget combines reach, which picks the ray length from the held item and
 * game mode, with baseBlock, which resolves multi-cell models to their origin. Every read goes
 * through a SectionReader or the world's ChunkStore at the moment of the call, and nothing is
 * cached across calls.
 */
package com.bralelia.builderswand.util;

import com.bralelia.builderswand.core.WorldView;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.iterator.BlockIterator;
import com.hypixel.hytale.math.util.MathUtil;
import com.hypixel.hytale.math.vector.Transform;
import com.hypixel.hytale.protocol.GameMode;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.entity.EntityModule;
import com.hypixel.hytale.server.core.modules.entity.player.PlayerSettings;
import com.hypixel.hytale.server.core.modules.interaction.interaction.config.InteractionConfiguration;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.accessor.SectionReader;
import com.hypixel.hytale.server.core.universe.world.chunk.BlockOperations;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.FillerBlockUtil;
import com.hypixel.hytale.server.core.util.TargetUtil;

import org.joml.Vector3d;
import org.joml.Vector3i;

public final class WandMathUtils {

    /** A resolved wand target: the base block of the struck model plus the face normal. */
    public record WandTarget(Vector3i blockPos, Vector3i face) {}

    /**
     * Static helpers only; the class is never instantiated.
     */
    private WandMathUtils() {}

    /**
     * Reads the block id at the given position through a fresh {@link SectionReader}.
     * Returns {@code 0} when the section is not loaded ({@code sectionAt → null}) or invalid.
     */
    public static int blockIdAt(World world, int x, int y, int z) {
        SectionReader reader = new SectionReader(world.getChunkStore());
        Ref<ChunkStore> section = reader.sectionAt(x, y, z);
        // An unloaded section and a block whose id is 0 both return 0, so callers cannot tell them
        // apart.
        return (section != null && section.isValid()) ? reader.getBlock(x, y, z) : 0;
    }

    /**
     * Clears the block at the given position to {@link BlockType#EMPTY} via
     * {@code BlockOperations.setBlock}. Returns {@code false} when the section is not loaded.
     */
    public static boolean clearBlock(World world, int x, int y, int z) {
        ChunkStore chunkStore = world.getChunkStore();
        Ref<ChunkStore> sectionRef = chunkStore.getChunkSectionReferenceAtBlock(x, y, z);
        // Nothing is written when the section is absent, and the caller gets false instead of an
        // exception.
        if (sectionRef == null || !sectionRef.isValid()) return false;
        // The result of setBlock is returned unchanged, so a false here can also come from the
        // write itself.
        return BlockOperations.setBlock(chunkStore, sectionRef, x, y, z, 0, BlockType.EMPTY, 0, 0, 256);
    }

    /**
     * The targeting reach distance for the player's current held item and game mode. In Creative
     * the player's creative interaction distance (clamped to 0..128, default 10) is used when larger.
     */
    private static double reach(Player player, Store<EntityStore> store, Ref<EntityStore> ref) {
        ItemStack held = player.getInventory().getItemInHand();
        // An empty hand uses the default interaction configuration rather than the item's own.
        InteractionConfiguration config = (held == null || held.isEmpty())
                ? InteractionConfiguration.DEFAULT
                : held.getItem().getInteractionConfig();
        GameMode mode = player.getGameMode();
        float dist = config.getUseDistance(mode);
        if (mode == GameMode.Creative) {
            float creativeReach = 10f;
            PlayerSettings settings =
                    store.getComponent(ref, EntityModule.get().getPlayerSettingsComponentType());
            if (settings != null) {
                creativeReach = MathUtil.clamp(settings.creativeSettings().creativeInteractionDistance(),
                        0.0f, 128.0f);
            }
            // The larger value wins. Example: item distance 5 and creative setting 20 give 20. A
            // setting of 200 is clamped to 128. With no settings component the floor is 10.
            dist = Math.max(dist, creativeReach);
        }
        return dist;
    }

    /**
     * Raycasts the player's view to the first block that is not {@link WorldView#replaceable replaceable}.
     *
     * <p>Walks block space from the eye one cell at a time with {@link BlockIterator} over a
     * {@link SectionReader}. Cells in unloaded sections are passed through; the walk stops below
     * {@code y = 0} or at {@code y = 320}.</p>
     *
     * <p>Also returns the <b>face normal</b>: the offset from the struck cell to the cell the ray
     * entered it from, or up when the ray starts inside the struck cell.</p>
     *
     * <p>Returns the model's <b>base</b> cell: a filler cell of a multi-cell block is mapped back to
     * the block's origin.</p>
     *
     * @return the struck block + its normal, or {@code null} when nothing is hit within reach.
     */
    public static WandTarget getWandTarget(Player player, Store<EntityStore> store, Ref<EntityStore> ref) {
        Transform look = TargetUtil.getLook(ref, store);
        Vector3d origin = look.getPosition();
        Vector3d dir = look.getDirection();
        SectionReader reader = new SectionReader(player.getWorld().getChunkStore());
        // The lambda cannot assign a local variable, so the hit travels out through this one-slot
        // array. It stays null when the iterator exhausts the reach without a hit.
        WandTarget[] result = { null };
        // Block space: the struck cell plus the one it was entered from — the face normal falls out
        // of the pair.
        Vector3i lastPos = new Vector3i(
                (int) Math.floor(origin.x), (int) Math.floor(origin.y), (int) Math.floor(origin.z));

        BlockIterator.iterate(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z, reach(player, store, ref),
                (bx, by, bz, px, py, pz, qx, qy, qz) -> {
                    if (by < WorldView.MIN_Y || by > WorldView.MAX_Y) return false;   // outside the world's height — stop
                    Ref<ChunkStore> section = reader.sectionAt(bx, by, bz);
                    if (section == null || !section.isValid() || WorldView.replaceable(reader.getBlock(bx, by, bz))) {
                        // Unloaded cells also update lastPos, so a face can point into an unloaded
                        // neighbour.
                        lastPos.set(bx, by, bz);   // unloaded or replaceable — keep walking
                        return true;
                    }
                    // First non-replaceable block the ray reaches. The normal points to the cell we
                    // just left; a start already inside the block has no face to give.
                    Vector3i face = new Vector3i(lastPos.x - bx, lastPos.y - by, lastPos.z - bz);
                    if (face.x == 0 && face.y == 0 && face.z == 0) face.set(0, 1, 0);
                    // The face is taken from the struck cell, but the position is moved to the
                    // model's base. For multi-cell blocks the two can belong to different cells.
                    result[0] = new WandTarget(baseBlock(reader, bx, by, bz), face);
                    return false;
                });
        return result[0];
    }

    /** Maps a struck cell to its model's base cell using the filler offset. A plain block is its own base. */
    private static Vector3i baseBlock(SectionReader reader, int x, int y, int z) {
        int filler = reader.getFiller(x, y, z);
        if (filler == 0) return new Vector3i(x, y, z);
        // Subtracts the packed offset. Example: struck (10,66,4) with an unpacked filler of
        // (1,2,0) gives base (9,64,4).
        return new Vector3i(x - FillerBlockUtil.unpackX(filler),
                            y - FillerBlockUtil.unpackY(filler),
                            z - FillerBlockUtil.unpackZ(filler));
    }

    /** True when any player in the world overlaps the 1x1x1 block at the given position. */
    public static boolean isOccupiedByAnyPlayer(World world, int x, int y, int z) {
        // Every player in the world counts, including the one using the wand.
        for (PlayerRef p : world.getPlayerRefs()) {
            if (isBlockOccupiedByPlayer(p.getTransform().getPosition(), x, y, z)) return true;
        }
        return false;
    }

    /** AABB-vs-AABB overlap test for a single block at (bx, by, bz), footprint 1x1x1. */
    public static boolean isBlockOccupiedByPlayer(Vector3d playerPos, int bx, int by, int bz) {
        // The comparisons are strict, so touching only at a face is not overlap. Example: a player
        // at x = 5.3 spans 5.0 to 5.6, which overlaps block 5 but not block 4, whose far edge is
        // exactly 5.
        return playerPos.x - PLAYER_HALF_WIDTH < bx + 1
                && playerPos.x + PLAYER_HALF_WIDTH > bx
                && playerPos.y < by + 1
                && playerPos.y + PLAYER_HEIGHT > by
                && playerPos.z - PLAYER_HALF_WIDTH < bz + 1
                && playerPos.z + PLAYER_HALF_WIDTH > bz;
    }

    /** Player collider half-width and height (from the feet) used by the overlap test. */
    private static final double PLAYER_HALF_WIDTH = 0.3;

    /**
     * The height is measured from the feet. A player standing with feet at y = 64 reaches 65.8, so
     * the player overlaps cells 64 and 65 but not 66.
     */
    private static final double PLAYER_HEIGHT = 1.8;
}
