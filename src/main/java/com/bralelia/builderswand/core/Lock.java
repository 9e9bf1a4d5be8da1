/*
 * Restricts flood-fill steps by which components may be non-zero; a diagonal step passes only when
 * every axis it moves on is allowed.
 */
package com.bralelia.builderswand.core;

/**
 * Axis locks restricting which step directions the flood fill may take.
 */
public enum Lock {
    NONE, HORIZONTAL, VERTICAL, NORTH_SOUTH, EAST_WEST;

    /**
     * For example HORIZONTAL admits (1,0,1), while EAST_WEST admits only (1,0,0) and (-1,0,0).
     */
    public boolean allows(int[] step) {
        return switch (this) {
            case NONE -> true;
            case HORIZONTAL -> step[1] == 0;
            case VERTICAL -> step[0] == 0 && step[2] == 0;
            case NORTH_SOUTH -> step[0] == 0 && step[1] == 0;
            case EAST_WEST -> step[1] == 0 && step[2] == 0;
        };
    }

    public static Lock parse(String name) {
        try {
            // Matching ignores case; null or an unrecognised name falls back to NONE instead of
            // throwing.
            return name == null ? NONE : Lock.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return NONE;
        }
    }
}
