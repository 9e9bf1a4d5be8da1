/*
 * Lets the flood fill and planner read block id, rotation, anchor status and placeability at
 * integer cells without touching the world directly.
 */
package com.bralelia.builderswand.core;

/**
 * Read access to the world for the planner, expressed in plain block ids.
 */
public interface BlockView {

    int id(int x, int y, int z);

    int rotation(int x, int y, int z);

    /** True if the cell is the anchor/origin of its block (multiblocks store fillers). */
    boolean isBase(int x, int y, int z);

    /** True if a block could be placed here. */
    boolean canPlaceAt(int x, int y, int z);
}
