package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mhm.arbgameengine.ArbAnimationGame;
import com.mhm.arbgameengine.ArbManagerGame;
import com.mhm.arbgameengine.ArbSettingGame;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts Main with a game type chosen, as the engine's menu would, and plays it with touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameCase {
	ActivityController<Main> controller;
	AnimationMang anim;

	void start(int type) {
		ArbSettingGame.typeGames = type;
		controller = Robolectric.buildActivity(Main.class).setup();
		waitUntil("the view starts the game", () -> Global.animation != null && Global.animation.isStartMath);
		anim = (AnimationMang) Global.animation;
		waitQuiet();
	}

	/** Starts the type on the pattern board with scripted refills and the score at 0. */
	void startMove(int type) {
		start(type);
		scriptRandom();
		pattern(1);
		// Lines that the first fill made have already scored.
		Global.scoreLevel = 0;
	}

	@After
	public void close() {
		if (controller != null) {
			waitQuiet();
			controller.pause().stop().destroy();
		}
	}

	View view() {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the level clock on for the given time. */
	static void clock(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	static void waitUntil(String what, BooleanSupplier ok) {
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** No animation thread runs, and every cell on the board holds a jewel that is not going. */
	boolean quiet() {
		if (anim == null) {
			return true;
		}
		if (anim.isFullLevel || ((AtomicInteger) field(ArbAnimationGame.class, anim, "threadCount")).get() > 0) {
			return false;
		}
		for (int r = 0; r < anim.rowCount; r++) {
			for (int c = 0; c < Const.colCount; c++) {
				Animation.TPlayCubic cell = anim.playCubic[r][c];
				if (!cell.isNull && (cell.index == -1 || cell.isDelete)) {
					return false;
				}
			}
		}
		return true;
	}

	void waitQuiet() {
		waitUntil("the board settles", this::quiet);
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		waitUntil("the board settles", this::quiet);
	}

	/** Runs what starts a level, then waits until that level's board is full. */
	void waitNewLevel(Runnable trigger) {
		anim.playCubic[0][0].level = -5;
		trigger.run();
		waitUntil("a new level starts", () -> anim.playCubic[0][0].level != -5);
		waitQuiet();
	}

	/**
	 * New jewels come in the order 0, 1, 2, ... (bombs and thunders by the same count), so what
	 * falls in is known.
	 */
	void scriptRandom() {
		anim.random = new Random() {
			int n = 0;

			@Override
			public int nextInt(int bound) {
				return n++ % bound;
			}
		};
	}

	/**
	 * Every cell on the board gets kind (2 * row + col) % 5, which puts no two of a kind side by
	 * side, and the given level.
	 */
	void pattern(int level) {
		for (int r = 0; r < anim.rowCount; r++) {
			for (int c = 0; c < Const.colCount; c++) {
				put(r, c, (2 * r + c) % 5);
				anim.playCubic[r][c].level = level;
			}
		}
	}

	void put(int r, int c, int kind) {
		Animation.TPlayCubic cell = anim.playCubic[r][c];
		cell.index = kind;
		cell.bomb = Animation.TBombType.None;
		cell.isDelete = false;
		cell.num = 0;
	}

	/** Puts one kind on each cell given as row, col pairs. */
	void place(int kind, int... cells) {
		for (int i = 0; i < cells.length; i += 2) {
			put(cells[i], cells[i + 1], kind);
		}
	}

	int kind(int r, int c) {
		return anim.playCubic[r][c].index;
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	void touch(int action, int r, int c) {
		touch(action, anim.playCubic[r][c].rect.exactCenterX(), anim.playCubic[r][c].rect.exactCenterY());
	}

	void tap(int r, int c) {
		touch(MotionEvent.ACTION_DOWN, r, c);
		touch(MotionEvent.ACTION_UP, r, c);
	}

	/** A tap on a cell, then a tap on the other. */
	void swap(int r1, int c1, int r2, int c2) {
		tap(r1, c1);
		tap(r2, c2);
		waitQuiet();
	}

	/** Presses the first cell, drags through the others and lets go on the last. */
	void drag(int... cells) {
		touch(MotionEvent.ACTION_DOWN, cells[0], cells[1]);
		for (int i = 2; i < cells.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, cells[i], cells[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, cells[cells.length - 2], cells[cells.length - 1]);
		waitQuiet();
	}

	/** Waits until the engine's SoundPool has played that sound. */
	static void waitPlayed(int resId) {
		waitUntil("sound " + resId + " plays", () -> {
			SoundPool pool = (SoundPool) field(ArbManagerGame.class, Global.mag, "soundPool");
			return pool != null && shadowOf(pool).wasResourcePlayed(resId);
		});
	}

	/** A row of text a board row: what each cell shows, from the given function. */
	String board(java.util.function.IntBinaryOperator show) {
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < anim.rowCount; r++) {
			for (int c = 0; c < Const.colCount; c++) {
				s.append((char) show.applyAsInt(r, c));
			}
			s.append('\n');
		}
		return s.toString();
	}

	String levels() {
		return board((r, c) -> '0' + anim.playCubic[r][c].level);
	}

	/** The cells with level 0, as row * 10 + col. */
	java.util.List<Integer> cleared() {
		java.util.List<Integer> cells = new java.util.ArrayList<>();
		for (int r = 0; r < anim.rowCount; r++) {
			for (int c = 0; c < Const.colCount; c++) {
				if (anim.playCubic[r][c].level == 0) {
					cells.add(r * 10 + c);
				}
			}
		}
		return cells;
	}

	/** A pixel of the last whole frame: drawGame draws one frame at a time. */
	static int pixel(int x, int y) {
		synchronized (Global.mag) {
			return Global.bmpDraw.getPixel(x, y);
		}
	}

	/** How many pure white pixels the last frame has in the cell. */
	int whitePixels(int r, int c) {
		android.graphics.Rect rect = anim.playCubic[r][c].rect;
		int count = 0;
		synchronized (Global.mag) {
			for (int x = rect.left; x < rect.right; x++) {
				for (int y = rect.top; y < rect.bottom; y++) {
					if (Global.bmpDraw.getPixel(x, y) == 0xFFFFFFFF) {
						count++;
					}
				}
			}
		}
		return count;
	}
}
