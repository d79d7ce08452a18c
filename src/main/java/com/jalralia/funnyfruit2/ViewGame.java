/*
 * Game view whose startViewGame installs a new Mang manager and an AnimationMang animation into
 * Global.
 */
package com.jalralia.funnyfruit2;

import android.content.Context;

import com.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

	public ViewGame(Context context) {
		super(context);
	}

	@Override
	public void startViewGame(Context context) {
		Global.mag = new Mang(context);
		Global.animation = new AnimationMang();
	}

}
