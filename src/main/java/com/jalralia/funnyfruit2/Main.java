/*
 * Activity that applies the TypeGame settings before the engine's onCreate runs and shows a
 * ViewGame as its content.
 */
package com.jalralia.funnyfruit2;

import android.os.Bundle;

import com.mhm.arbgameengine.ArbActivityGame;

public class Main extends ArbActivityGame {
	@Override
	public void startActivityGame() {
		setContentView(new ViewGame(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TypeGame.startSetting(this);
		super.onCreate(savedInstanceState);
	}
}
