/*
 * Shared mode flags, cleared by restartTypeGames and set by Mang.reloadTypeGames, plus search and
 * random counts derived from the level: level 3 gives 8 and 16.
 */
package com.jalralia.funnyfruit2;

import com.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {
	public static boolean isDown = false;
	public static boolean isMove = false;
	public static boolean isJewels = false;
	public static boolean isCandy = false;
	public static boolean isFruit = false;
	public static boolean isPet = false;

	public static int getRefreshSearch() {
		return levelIndex + 5;
	}

	public static int getRandomCount() {
		return getRefreshSearch() * 2;
	}

	public static void restartTypeGames() {
		isDown = false;
		isMove = false;
		isJewels = false;
		isCandy = false;
		isFruit = false;
		isPet = false;
	}

}
