// Stand-in for the PSGN SDK (billing, leaderboard, sign-in), which can't be had here: the
// property keys, actions and value keys that the game names.
package com.playphone.psgn;

public final class PSGNConst {
	public static final String PROPERTY_SECRET_KEY = "secret_key";
	public static final String PROPERTY_ICON_GRAVITY = "icon_gravity";
	public static final String PROPERTY_ICON = "icon";
	public static final String PROPERTY_VALUE_ICON_SHOW = "show";

	public static final String PSGN_SHOW_ICON = "show_icon";
	public static final String PSGN_PURCHASE = "purchase";
	public static final String PSGN_ADD_LEADERBOARD_SCORE = "add_leaderboard_score";

	public static final String HASH_VALUES_ACTIVITY = "activity";
	public static final String HASH_VALUES_PURCHASE_PSGN_ITEM_ID = "psgn_item_id";
	public static final String HASH_VALUES_LEADERBOARD_ID = "leaderboard_id";
	public static final String HASH_VALUES_LEADERBOARD_SCORE = "leaderboard_score";
	public static final String PURCHASE_GAME_ITEM_ID = "game_item_id";
	public static final String PURCHASE_ITEM_QUANTITY = "item_quantity";
}
