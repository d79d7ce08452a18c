/*
 * Stand-in for the game engine's activity (com.mhm.arbgameengine is not part of this project and
 * is not served anywhere): it starts the game, has no ad view, and stops the game when destroyed.
 */
package com.mhm.arbgameengine;

import android.app.Activity;
import android.os.Bundle;

public abstract class ArbActivityGame extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArbGlobalGame.act = this;
		startActivityGame();
	}

	public abstract void startActivityGame();

	/**
	 * There is no ad view, so Animation sizes the top strip from the cell width.
	 */
	public int getHeightAds() {
		return 0;
	}

	/**
	 * Nothing to fit without an ad view.
	 */
	public void checkHeightAds(int bottom) {
	}

	@Override
	protected void onDestroy() {
		ArbGlobalGame.mag.stopClock();
		ArbGlobalGame.animation.destroy();
		super.onDestroy();
	}
}
