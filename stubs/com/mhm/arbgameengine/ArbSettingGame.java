/*
 * Stand-in for the game engine's saved settings (com.mhm.arbgameengine is not part of this
 * project): the game type the player chose, 0 to 4.
 */
package com.mhm.arbgameengine;

public class ArbSettingGame {
	public static int typeGames = 0;
}
