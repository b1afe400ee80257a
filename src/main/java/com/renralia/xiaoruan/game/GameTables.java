/*
 * Static tables of id lists and float weights, plus a flag that Player.draw reads to choose the
 * last argument it passes to drawFlipped.
 */
package com.renralia.xiaoruan.game;

public final class GameTables {
    public static final int[] patternIds = new int[]{0, 1, 2, 3, 4};
    public static final int[] transitionIds = new int[]{5, 7, 6, 8};
    public static final float[] platformWeights = new float[]{50f, 10f, 15f, 10f, 15f};
    public static final float[] pickupWeights = new float[]{10f, 12f, 15f, 20f};
    public static boolean useAltAnimation = false;
}
