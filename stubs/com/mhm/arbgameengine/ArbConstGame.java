/*
 * Stand-in for the game engine's constants (com.mhm.arbgameengine is not part of this project).
 */
package com.mhm.arbgameengine;

public class ArbConstGame {
	/**
	 * The clock calls onSecondsEvent every secondsCount seconds.
	 */
	public static int secondsCount;
}
