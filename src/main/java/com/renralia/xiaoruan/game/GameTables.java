package com.renralia.xiaoruan.game;

/**
 * Shared lookup values; useAltAnimation picks the frame-flip argument passed when the player is
 * drawn.
 */
public final class GameTables {
    public static final int[] stateIds = new int[]{0, 1, 2, 3, 4};
    public static final int[] bitmapIds = new int[]{5, 7, 6, 8};
    public static final float[] heightTable = new float[]{50f, 10f, 15f, 10f, 15f};
    public static final float[] offsetTable = new float[]{10f, 12f, 15f, 20f};
    public static boolean useAltAnimation = false;
}
