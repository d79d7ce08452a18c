/*
 * Plays type 0 by drawing a chain with down, move and up touches, and type 1 by tapping a cell to
 * take its connected group. Kind 6 lies outside the pattern's kinds 0 to 4, so only placed cells
 * hold it, and kindsLeft counts what stayed. Points go into Global.scoreLevel. box reads the score
 * or target box under the board from a freshly drawn frame.
 */
package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;

/** Crazy fruit (type 0) and pet (type 1): chains and groups chosen by touch. */
public class FruitTest extends GameCase {

	private int kindsLeft(int kind) {
		return (int) board((r, c) -> kind(r, c) == kind ? 'k' : '.').chars().filter(ch -> ch == 'k').count();
	}

	@Test
	public void fruitChainOfThreeGoesAndOfTwoStays() {
		startMove(0);
		// (3, 1) to (4, 2) is a diagonal step, and the chain accepts it.
		place(6, 3, 1, 4, 2, 4, 3);
		// Slow fire frames, so the removed cells still show their "+5" after the release.
		Const.sleepFire = 500;
		touch(MotionEvent.ACTION_DOWN, 3, 1);
		touch(MotionEvent.ACTION_MOVE, 4, 2);
		touch(MotionEvent.ACTION_MOVE, 4, 3);
		touch(MotionEvent.ACTION_UP, 4, 3);
		assertTrue(whitePixels(4, 2) > 0);
		waitQuiet();
		// (3 - 2) * 5 a cell; the columns fall by one.
		assertEquals(15, Global.scoreLevel);
		assertEquals(0, kindsLeft(6));
		// (3, 1) now holds what fell from (2, 1): pattern kind (2 * 2 + 1) % 5 = 0.
		assertEquals((2 * 2 + 1) % 5, kind(3, 1));
		place(6, 6, 0, 6, 1);
		drag(6, 0, 6, 1);
		assertEquals(15, Global.scoreLevel);
		assertEquals(2, kindsLeft(6));
	}

	@Test
	public void movingBackOntoTheChainCutsItThere() {
		startMove(0);
		place(6, 3, 1, 4, 2, 4, 3, 5, 1);
		// Back onto (4, 2) drops (4, 3) from the chain; (5, 1) then follows (4, 2).
		drag(3, 1, 4, 2, 4, 3, 4, 2, 5, 1);
		assertEquals(15, Global.scoreLevel);
		assertEquals(1, kindsLeft(6));
		assertEquals(6, kind(4, 3));
	}

	@Test
	public void petPressTakesTheWholeGroup() {
		startMove(1);
		place(6, 2, 2, 2, 3, 3, 3);
		tap(2, 2);
		waitQuiet();
		assertEquals(15, Global.scoreLevel);
		assertEquals(0, kindsLeft(6));
		place(6, 6, 0, 6, 1);
		tap(6, 0);
		waitQuiet();
		assertEquals(15, Global.scoreLevel);
		assertEquals(2, kindsLeft(6));
	}

	@Test
	public void petGroupGrowsAcrossDiagonals() {
		startMove(1);
		place(6, 5, 0, 6, 1, 7, 2, 6, 3, 2, 6);
		tap(5, 0);
		waitQuiet();
		// Four linked cells at (4 - 2) * 5 = 10 points each; (2, 6) touches none of them and
		// stays.
		assertEquals(4 * 10, Global.scoreLevel);
		assertEquals(1, kindsLeft(6));
		assertEquals(6, kind(2, 6));
	}

	@Test
	public void scoreAtTheTargetStartsTheNextLevel() {
		startMove(0);
		// The score starts 15 below the target, so the three-cell chain's 15 points reach it
		// exactly.
		Global.scoreLevel = Const.scoreLevel - 15;
		place(6, 3, 1, 4, 2, 4, 3);
		waitNewLevel(() -> drag(3, 1, 4, 2, 4, 3));
		assertEquals(2, Global.levelIndex);
		assertEquals(0, Global.scoreLevel);
	}

	private int[] box(boolean isTarget) {
		int top = anim.playCubic[anim.rowCount - 1][0].rect.bottom;
		int half = anim.rectMain.width() / 2;
		int[] pixels = new int[half * anim.width];
		synchronized (Global.mag) {
			Global.mag.drawGame();
			// With stride half, the box read is half the main width wide and anim.width rows high;
			// isTarget takes the right half.
			Global.bmpDraw.getPixels(pixels, 0, half, isTarget ? half : 0, top, half, anim.width);
		}
		return pixels;
	}

	@Test
	public void scoreBoxesShowScoreAndTarget() {
		startMove(0);
		int[] score = box(false);
		int[] target = box(true);
		place(6, 3, 1, 4, 2, 4, 3);
		drag(3, 1, 4, 2, 4, 3);
		assertFalse(Arrays.equals(score, box(false)));
		assertArrayEquals(target, box(true));
		waitNewLevel(() -> Global.mag.showLevel(2));
		// With the score back at 0, the first box looks as it did at the start, while the new
		// level's target changes the second box.
		assertArrayEquals(score, box(false));
		assertFalse(Arrays.equals(target, box(true)));
	}
}
