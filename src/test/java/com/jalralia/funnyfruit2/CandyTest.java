/*
 * Plays game type 4 through the GameCase helpers and reads the board back as text, one line per
 * board row. The first test checks level 1's holes and a swap played beside one. The second steps
 * through levels 2 to 13 with showLevel and matches each board against a table of twelve layouts,
 * then checks the cell levels of level 16.
 */
package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Candy journey, game type 4: swap play on boards with cells taken off by level. */
public class CandyTest extends GameCase {

	private String holes() {
		return board((r, c) -> anim.playCubic[r][c].isNull ? 'X' : '.');
	}

	@Test
	public void swapPlayOnABoardWithHoles() {
		startMove(4);
		assertEquals("XXXXXXXX\nXXXXXXXX\nXX....XX\nX......X\nX......X\nX......X\nXX....XX\nXXXXXXXX\nXXXXXXXX\n", holes());
		// Two of a kind beside a hole that holds the same kind out of sight are no line.
		place(6, 4, 0, 4, 1, 4, 2);
		// (4, 0) is a hole, so only (4, 1) and (4, 2) show kind 6. Swapping (4, 5) down puts kind
		// 5 at (5, 5), next to (5, 3) and (5, 4).
		place(5, 5, 3, 5, 4, 4, 5);
		swap(4, 5, 5, 5);
		// cleared() gives row * 10 + col, and 75 is 3 cells at 25 points each.
		assertEquals(Arrays.asList(53, 54, 55), cleared());
		assertEquals(75, Global.scoreLevel);
		assertEquals(6, kind(4, 1));
		assertEquals(6, kind(4, 2));
	}

	@Test
	public void setPlaceLevelLayoutsRepeatEveryTwelveLevels() {
		String full = "........\n........\n........\n........\n........\n........\n........\n........\n........\n";
		String[] layouts = {
				"XXXXXXXX\nXXXXXXXX\nXX....XX\nX......X\nX......X\nX......X\nXX....XX\nXXXXXXXX\nXXXXXXXX\n",
				"XXXXXXXX\nXX....XX\nXX....XX\nX......X\nX......X\nX......X\nXX....XX\nXX....XX\nXXXXXXXX\n",
				"XXXXXXXX\nXXXXXXXX\nX......X\n........\n........\n........\nX......X\nXXXXXXXX\nXXXXXXXX\n",
				"XXXXXXXX\nX......X\nX......X\n........\n........\n........\nX......X\nX......X\nXXXXXXXX\n",
				"XXXXXXXX\nXXXXXXXX\n.X....X.\n........\n........\n........\n.X....X.\nXXXXXXXX\nXXXXXXXX\n",
				"XXXXXXXX\n.X....X.\n.X....X.\n........\n........\n........\n.X....X.\n.X....X.\nXXXXXXXX\n",
				"........\n.X....X.\n.X....X.\n.X....X.\n........\n.X....X.\n.X....X.\n.X....X.\n........\n",
				"........\n........\n..XXXX..\n..XXXX..\n..XXXX..\n..XXXX..\n..XXXX..\n........\n........\n",
				"........\n........\n........\n...XX...\n...XX...\n...XX...\n........\n........\n........\n",
				full, full, full, };
		start(4);
		for (int level = 2; level <= 13; level++) {
			final int next = level;
			waitNewLevel(() -> Global.mag.showLevel(next));
			// The index is (level - 1) % 12: level 2 reads entry 1, and level 13 wraps to entry 0,
			// the layout of level 1.
			assertEquals("level " + level, layouts[(level - 1) % 12], holes());
		}
		// Cell levels follow the level / 8: level 16 has the outer ring of level 2.
		scriptRandom();
		// levels() prints every cell, holes included.
		waitNewLevel(() -> Global.mag.showLevel(16));
		assertEquals("22222222\n21111112\n21111112\n21111112\n21111112\n21111112\n21111112\n21111112\n22222222\n", levels());
	}
}
