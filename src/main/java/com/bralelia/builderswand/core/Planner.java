/*
 * Turns a wand target into a plan. It resolves the looked-at block, rejects blacklisted or
 * non-solid ones, picks the id to place, and bounds the count by settings and stock. It then walks
 * the flood fill, keeping only cells whose outward neighbour passes the player and engine
 * placement checks. Each early exit returns a Reason for the caller to report, and a non-empty
 * position list always comes with OK.
 */
package com.bralelia.builderswand.core;

import com.bralelia.builderswand.util.WandMathUtils;
import com.hypixel.hytale.protocol.BlockMaterial;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.universe.world.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.ToIntFunction;

import org.joml.Vector3i;

/**
 * The full plan for a wand use: what block is placed after forced mapping, and
 * which surface cells receive it. {@code plan} only reads the world and the
 * inventory count.
 */
public final class Planner {

    public enum Reason { OK, NOTHING_TO_BUILD, BLACKLISTED, NOT_BUILDABLE, NO_MATERIAL }

    /** {@code placeId} is null when no block to place was chosen. */
    public record Plan(Reason reason, String placeId, List<UndoStore.Placed> positions) {
        /**
         * Failure plans carry no id and an immutable empty list.
         */
        static Plan none(Reason r) { return new Plan(r, null, List.of()); }

        public boolean isEmpty() { return positions.isEmpty(); }
    }

    /**
     * The subset of the settings the planner reads.
     */
    public record Rules(
            int maxBlocks,
            boolean buildThroughFluid,
            boolean matchRotation,
            Lock lock,
            boolean diagonals,
            Set<String> blacklist,
            boolean creative) {}


    private Planner() {}

    /**
     * Plans a build on the target's face. Survival is limited by the item count
     * returned from {@code countItems}; creative is limited only by {@code maxBlocks}.
     */
    public static Plan plan(World world, WandMathUtils.WandTarget target, Rules rules, ToIntFunction<String> countItems) {
        BlockView view = new WorldView(world, rules.buildThroughFluid());
        Vector3i p = target.blockPos();
        BlockType looked = BlockType.getAssetMap().getAsset(view.id(p.x, p.y, p.z));
        if (looked == null) return Plan.none(Reason.NOTHING_TO_BUILD);
        if (rules.blacklist().contains(looked.getId())) return Plan.none(Reason.BLACKLISTED);
        if (looked.getMaterial() != BlockMaterial.Solid) return Plan.none(Reason.NOT_BUILDABLE);

        // creative places the target block itself when it exists as an item; otherwise forced mapping applies
        String placeId = rules.creative() && Item.getAssetMap().getAsset(looked.getId()) != null
                ? looked.getId() : Forced.placed(looked.getId());
        // In survival the target always goes through Forced, so looking at grass places dirt.
        BlockType placeType = BlockType.getAssetMap().getAsset(placeId);
        // the placed block must exist both as a block type and as an item
        if (placeType == null || Item.getAssetMap().getAsset(placeId) == null) return Plan.none(Reason.NOT_BUILDABLE);

        // survival is bounded by the stock; creative is exempt
        int affordable = rules.creative() ? Integer.MAX_VALUE : countItems.applyAsInt(placeId);
        // Stock is counted for the placed id, not the looked-at one; NO_MATERIAL still reports
        // that id so the caller can name the missing item.
        if (affordable <= 0) return new Plan(Reason.NO_MATERIAL, placeId, List.of());
        // Example: maxBlocks 64 with 10 items in stock gives a limit of 10.
        int limit = Math.min(rules.maxBlocks(), affordable);

        List<UndoStore.Placed> out = new ArrayList<>();
        // The fill is capped by maxBlocks, not by limit, because cells are still dropped below
        // (fillers, occupied or illegal destinations), and the larger pool lets the plan reach
        // limit.
        for (Vector3i cell : FloodFill.fill(view, p, target.face(), rules.maxBlocks(), rules.matchRotation(), rules.lock(), rules.diagonals())) {
            if (out.size() >= limit) break;
            // Filler cells of multiblocks are skipped so only anchor cells are extended.
            if (!view.isBase(cell.x, cell.y, cell.z)) continue;
            Vector3i dest = new Vector3i(cell).add(target.face());
            // The new block takes the rotation of the block it extends.
            int dRot = view.rotation(cell.x, cell.y, cell.z);
            // never place into a cell a player is standing in
            if (WandMathUtils.isOccupiedByAnyPlayer(world, dest.x, dest.y, dest.z)) continue;
            // Adventure environment rules apply to every build that is not creative.
            if (!Legal.canPlace(world, !rules.creative(), dest.x, dest.y, dest.z, placeType, dRot)) continue;
            out.add(new UndoStore.Placed(dest, dRot));
        }
        return new Plan(out.isEmpty() ? Reason.NOTHING_TO_BUILD : Reason.OK, placeId, out);
    }
}
