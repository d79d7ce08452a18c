/*
 * Stand-in for the game engine's shared state (com.mhm.arbgameengine is not part of this
 * project): the running game's objects, the level's figures, the log and small helpers.
 */
package com.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class ArbGlobalGame {
	private static final String TAG = "ArbGameEngine";
	public static ArbActivityGame act;
	public static ArbManagerGame mag;
	public static ArbAnimationGame animation;
	public static Bitmap bmpDraw;
	/**
	 * 0 to 3, moved on by the clock.
	 */
	public static int indexAnimation = 0;
	public static boolean isAutoDraw = false;
	public static boolean isDeveloper = false;
	public static int levelIndex = 0;
	public static int scoreLevel = 0;
	/**
	 * Clock ticks since the level started.
	 */
	public static int timeLevel = 0;

	public static void Error(String code, Exception e) {
		Log.e(TAG, "Error " + code, e);
	}

	public static void AddMessage(String mes) {
		Log.d(TAG, mes);
	}

	public static void AddProcessor(String name, String mes) {
		Log.d(TAG, name + ": " + mes);
	}

	public static void addMesCreate(String name) {
		Log.d(TAG, "create: " + name);
	}

	public static void addMesDestroy(String name) {
		Log.d(TAG, "destroy: " + name);
	}

	public static boolean checkRect(Rect rect, float x, float y) {
		return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
	}

	public static void freeBitmap(Bitmap bmp) {
		if (bmp != null) {
			bmp.recycle();
		}
	}

	/**
	 * A cell's row and column in one int. The -1 of no cell decodes to row -1, column 999: no cell
	 * and next to none.
	 */
	public static int encodeNumber(int row, int col) {
		return row * 1000 + col;
	}

	public static int decodeNumber(int data, boolean isCol) {
		return isCol ? Math.floorMod(data, 1000) : Math.floorDiv(data, 1000);
	}
}
