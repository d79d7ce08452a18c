/*
 * Stand-in for the game engine's view (com.mhm.arbgameengine is not part of this project): it
 * starts the first level once it has its size, shows Global.bmpDraw and hands touches on.
 */
package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public abstract class ArbViewGame extends View {
	private boolean isStarted = false;

	public ArbViewGame(Context context) {
		super(context);
		startViewGame(context);
	}

	public abstract void startViewGame(Context context);

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isStarted || w == 0 || h == 0) {
			return;
		}
		isStarted = true;
		ArbGlobalGame.mag.view = this;
		ArbGlobalGame.mag.reloadTypeGames();
		ArbGlobalGame.animation.rectMain = new Rect(0, 0, w, h);
		ArbGlobalGame.bmpDraw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ArbGlobalGame.animation.startMath();
		ArbGlobalGame.mag.showLevel(1);
		ArbGlobalGame.mag.startClock();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ArbGlobalGame.bmpDraw != null) {
			canvas.drawBitmap(ArbGlobalGame.bmpDraw, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No touch reaches the animation while one of its threads changes the board.
		if (!isStarted || ArbGlobalGame.animation.threadCount.get() > 0) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ArbGlobalGame.animation.onDownEvent(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			ArbGlobalGame.animation.onMoveEvent(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			ArbGlobalGame.animation.onUpEvent(event.getX(), event.getY());
			break;
		default:
			return true;
		}
		ArbGlobalGame.mag.drawGame();
		return true;
	}
}
