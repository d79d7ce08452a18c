/*
 * Stand-in for the game engine's animation base (com.mhm.arbgameengine is not part of this
 * project): the level background, the level flow, the thread count and the debug log.
 */
package com.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class ArbAnimationGame {
	public Rect rectMain;
	public boolean isStartMath = false;
	public Random random = new Random();
	Bitmap bmpBackground;
	final AtomicInteger threadCount = new AtomicInteger();
	private final StringBuilder hold = new StringBuilder();

	public void startMath() {
		isStartMath = true;
	}

	public void beforeLevelThread(int level, boolean isReplay) {
	}

	public void afterLevelThread(int level, boolean isReplay) {
	}

	public void onDownEvent(float x, float y) {
	}

	public void onMoveEvent(float x, float y) {
	}

	public void onUpEvent(float x, float y) {
	}

	public void onSecondsEvent() {
	}

	public void destroy() {
		ArbGlobalGame.freeBitmap(bmpBackground);
		bmpBackground = null;
	}

	public void setLevelBackground(int matchIndex) {
		if (bmpBackground == null) {
			bmpBackground = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
		}
		setLevelBackground(new Canvas(bmpBackground), matchIndex);
	}

	public void setLevelBackground(Canvas canvas, int matchIndex) {
		canvas.drawColor(ArbTypeGame.levelBackground);
	}

	/**
	 * Draws nothing: drawGame has already drawn the level background.
	 */
	public void drawLevel() {
	}

	public void showNextLevel() {
		ArbGlobalGame.mag.showLevel(ArbGlobalGame.levelIndex + 1);
	}

	public void showFailedLevel() {
		ArbGlobalGame.mag.isReplay = true;
		ArbGlobalGame.mag.showLevel(ArbGlobalGame.levelIndex);
	}

	public void startThread() {
		threadCount.incrementAndGet();
	}

	public void endThread() {
		threadCount.decrementAndGet();
	}

	public void addScoreValue(int value) {
		ArbGlobalGame.scoreLevel += value;
	}

	/**
	 * Stand-in for the ad view: there is none.
	 */
	public void setVisibilityAds(boolean isVisible) {
	}

	public void addMes(String mes) {
		ArbGlobalGame.AddMessage(mes);
	}

	public void addHold(String mes) {
		hold.append(mes).append('\n');
	}

	public void clearHold() {
		hold.setLength(0);
	}

	public void addMesHold(String title) {
		ArbGlobalGame.AddMessage(title + "\n" + hold);
	}
}
