package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jewels puzzle, game type 2: swap play, hints, bombs, levels and time. */
public class JewelsTest extends GameCase {

	@Test
	public void swapThatFormsALineRemovesItAndRefills() {
		startMove(2);
		place(6, 5, 0, 5, 1, 4, 2);
		swap(4, 2, 5, 2);
		// The line's cells drop a level, 25 points each; the columns fall by one and new
		// jewels (0, 2, 4 from the scripted random) fill the top row.
		assertEquals(Arrays.asList(50, 51, 52), cleared());
		assertEquals(75, Global.scoreLevel);
		assertEquals(3, kind(5, 0));
		assertEquals(4, kind(5, 1));
		assertEquals(2, kind(5, 2));
		assertEquals(Arrays.asList(0, 2, 4), Arrays.asList(kind(0, 0), kind(0, 1), kind(0, 2)));
		waitPlayed(R.raw.pop);
	}

	@Test
	public void refusedSwapAndTapOutsideLeaveTheBoard() {
		startMove(2);
		String before = board((r, c) -> '0' + kind(r, c));
		swap(4, 2, 4, 3);
		touch(MotionEvent.ACTION_DOWN, 5f, 5f);
		touch(MotionEvent.ACTION_UP, 5f, 5f);
		tap(4, 2);
		touch(MotionEvent.ACTION_DOWN, 5f, 5f);
		touch(MotionEvent.ACTION_UP, 5f, 5f);
		waitQuiet();
		assertEquals(before, board((r, c) -> '0' + kind(r, c)));
		assertEquals(0, cleared().size());
		assertEquals(0, Global.scoreLevel);
		waitPlayed(R.raw.move_jewels);
	}

	/** Each case: the cell that moves, where it goes, and the two cells it lines up with. */
	@Test
	public void swapFindsEveryKindOfLine() {
		int[][] cases = {
				{4, 2, 4, 3, 5, 3, 6, 3}, // down
				{4, 2, 4, 3, 3, 3, 2, 3}, // up
				{4, 2, 4, 3, 3, 3, 5, 3}, // middle of a column
				{3, 3, 4, 3, 4, 4, 4, 5}, // right
				{3, 3, 4, 3, 4, 2, 4, 1}, // left
				{3, 3, 4, 3, 4, 2, 4, 4}, // middle of a row
				{3, 5, 4, 5, 4, 6, 4, 7}, // a line that ends at the last column
				{6, 2, 6, 3, 7, 3, 8, 3}, // a line that ends at the last row
		};
		start(2);
		for (int[] t : cases) {
			scriptRandom();
			pattern(1);
			place(6, t[0], t[1], t[4], t[5], t[6], t[7]);
			// The first case is swapped from the other side: the jewel that moves in is then
			// the one that lines up, and the bomb on the other one goes with it.
			if (t == cases[0]) {
				anim.playCubic[t[2]][t[3]].bomb = Animation.TBombType.Bomb;
				swap(t[2], t[3], t[0], t[1]);
				assertEquals(Animation.TBombType.Bomb, anim.playCubic[t[0]][t[1]].bomb);
			} else {
				swap(t[0], t[1], t[2], t[3]);
			}
			List<Integer> line = Arrays.asList(t[2] * 10 + t[3], t[4] * 10 + t[5], t[6] * 10 + t[7]);
			List<Integer> cleared = cleared();
			assertEquals(Arrays.toString(t), 3, cleared.size());
			assertTrue(Arrays.toString(t), cleared.containsAll(line));
		}
	}

	@Test
	public void hintMarksACellThatCompletesALine() {
		startMove(2);
		place(6, 5, 0, 5, 1, 4, 2);
		clock(Duration.ofSeconds(9));
		assertEquals(0, whitePixels(5, 2));
		clock(Duration.ofSeconds(1));
		assertTrue(whitePixels(5, 2) > 0);
		tap(0, 7);
		assertEquals(0, whitePixels(5, 2));
	}

	@Test
	public void hintFindsAColumn() {
		startMove(2);
		place(6, 2, 3, 3, 3, 4, 4);
		clock(Duration.ofSeconds(10));
		assertTrue(whitePixels(4, 3) > 0);
	}

	@Test
	public void bombAndThunderRemoveTheirCells() {
		startMove(2);
		place(6, 6, 2, 6, 3, 5, 4);
		anim.playCubic[5][4].bomb = Animation.TBombType.Bomb;
		swap(5, 4, 6, 4);
		assertEquals(Arrays.asList(53, 54, 55, 62, 63, 64, 65, 73, 74, 75), cleared());
		waitPlayed(R.raw.bomb);

		scriptRandom();
		pattern(1);
		place(6, 3, 0, 3, 1, 2, 2);
		anim.playCubic[2][2].bomb = Animation.TBombType.Thunder;
		// Slow fire frames, so the bolt across row 3 is still in the frame after the swap.
		Const.sleepFire = 500;
		tap(2, 2);
		touch(MotionEvent.ACTION_DOWN, 3, 2);
		assertEquals(0xFFFFEB3B, pixel(2, anim.playCubic[3][0].rect.centerY()));
		touch(MotionEvent.ACTION_UP, 3, 2);
		waitQuiet();
		assertEquals(Arrays.asList(30, 31, 32, 33, 34, 35, 36, 37), cleared());
		waitPlayed(R.raw.thunder);
	}

	@Test
	public void clearingEveryLevelStartsTheNextLevel() {
		startMove(2);
		pattern(0);
		place(6, 5, 0, 5, 1, 4, 2);
		anim.playCubic[5][0].level = 1;
		anim.playCubic[5][1].level = 1;
		anim.playCubic[5][2].level = 1;
		waitNewLevel(() -> swap(4, 2, 5, 2));
		assertEquals(2, Global.levelIndex);
		assertEquals(0, Global.scoreLevel);
		// Level 2: the outer ring one level more.
		assertEquals("22222222\n21111112\n21111112\n21111112\n21111112\n21111112\n21111112\n21111112\n22222222\n", levels());
	}

	@Test
	public void setBackLevelAddsARingPerStep() {
		// The scripted random fills boards with no lines, so no level is lowered at the start.
		start(2);
		scriptRandom();
		waitNewLevel(() -> Global.mag.showLevel(7));
		assertEquals("33333333\n33333333\n33222233\n33222233\n33222233\n33222233\n33222233\n33333333\n33333333\n", levels());
		scriptRandom();
		waitNewLevel(() -> Global.mag.showLevel(9));
		assertEquals("33333333\n33333333\n33333333\n33333333\n33333333\n33333333\n33333333\n33333333\n33333333\n", levels());
		// More kinds of jewel after levels 10 and 20.
		for (int level : new int[] {10, 11, 21}) {
			scriptRandom();
			waitNewLevel(() -> Global.mag.showLevel(level));
			int kinds = board((r, c) -> '0' + kind(r, c)).chars().filter(Character::isDigit).max().getAsInt() - '0' + 1;
			assertEquals("level " + level, level > 20 ? 7 : level > 10 ? 6 : 5, kinds);
		}
	}

	@Test
	public void timeUpStartsTheLevelAgain() {
		startMove(2);
		int limit = 1500 + 3000;
		int barX = anim.rectMain.width() * 3 / 5;
		int barY = (anim.rectMain.height() + anim.playCubic[anim.rowCount - 1][0].rect.bottom) / 2;
		Global.mag.drawGame();
		assertEquals(0xFFFFA000, pixel(barX, barY));
		Global.timeLevel = limit * 2 / 3;
		clock(Duration.ofMillis(200));
		assertEquals(0xFF37474F, pixel(barX, barY));
		anim.playCubic[5][5].level = 0;
		Global.timeLevel = limit - 2;
		clock(Duration.ofMillis(200));
		assertEquals(0, anim.playCubic[5][5].level);
		waitNewLevel(() -> clock(Duration.ofMillis(200)));
		assertEquals(1, Global.levelIndex);
		assertTrue(Global.timeLevel < 10);
		assertEquals(1, anim.playCubic[5][5].level);
	}
}
