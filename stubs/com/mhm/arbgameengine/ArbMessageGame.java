/*
 * Stand-in for the game engine's message base (com.mhm.arbgameengine is not part of this
 * project); Meg holds the codes.
 */
package com.mhm.arbgameengine;

public class ArbMessageGame {
}
