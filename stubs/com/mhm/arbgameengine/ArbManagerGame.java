/*
 * Stand-in for the game engine's manager (com.mhm.arbgameengine is not part of this project): the
 * level flow, the clock, drawing a frame and playing sounds.
 */
package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ArbManagerGame {
	private final Context context;
	private final Handler clock = new Handler(Looper.getMainLooper());
	private SoundPool soundPool;
	private final Map<Integer, Integer> soundIds = new HashMap<>();
	View view;
	boolean isReplay = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			ArbGlobalGame.indexAnimation = (ArbGlobalGame.indexAnimation + 1) % 4;
			ArbGlobalGame.timeLevel += 1;
			if (ArbGlobalGame.timeLevel % (ArbConstGame.secondsCount * 1000 / ArbTypeGame.refreshRate) == 0) {
				ArbGlobalGame.animation.onSecondsEvent();
			}
			drawGame();
			clock.postDelayed(this, ArbTypeGame.refreshRate);
		}
	};

	public ArbManagerGame(Context context) {
		this.context = context;
	}

	/**
	 * Nothing to load in the base; Mang sets the mode.
	 */
	public void reloadTypeGames() {
	}

	public void showLevel(final int level) {
		final boolean replay = isReplay;
		isReplay = false;
		ArbGlobalGame.levelIndex = level;
		ArbGlobalGame.scoreLevel = 0;
		ArbGlobalGame.timeLevel = 0;
		ArbGlobalGame.animation.threadCount.set(0);
		new Thread() {
			@Override
			public void run() {
				ArbGlobalGame.animation.beforeLevelThread(level, replay);
				ArbGlobalGame.animation.afterLevelThread(level, replay);
				drawGame();
			}
		}.start();
	}

	public synchronized void drawGame() {
		if (ArbGlobalGame.bmpDraw == null) {
			return;
		}
		if (ArbGlobalGame.animation.bmpBackground != null) {
			new Canvas(ArbGlobalGame.bmpDraw).drawBitmap(ArbGlobalGame.animation.bmpBackground, 0, 0, null);
		}
		ArbGlobalGame.animation.drawLevel();
		if (view != null) {
			view.postInvalidate();
		}
	}

	public void playSound(final int resId) {
		if (ArbTypeGame.isThreadSound) {
			new Thread() {
				@Override
				public void run() {
					playSoundNow(resId);
				}
			}.start();
		} else {
			playSoundNow(resId);
		}
	}

	private synchronized void playSoundNow(int resId) {
		if (soundPool == null) {
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		}
		Integer soundId = soundIds.get(resId);
		if (soundId == null) {
			// On a device the first call may come before the sound is loaded and stay silent.
			soundId = soundPool.load(context, resId, 1);
			soundIds.put(resId, soundId);
		}
		soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	void startClock() {
		ArbGlobalGame.isAutoDraw = true;
		clock.postDelayed(tick, ArbTypeGame.refreshRate);
	}

	void stopClock() {
		clock.removeCallbacks(tick);
		ArbGlobalGame.isAutoDraw = false;
	}
}
