/*
 * Adds a fire effect to jewels mode. startMath loads the fire frames before the superclass setup,
 * drawCubic overlays frame indexFire on each cell marked for deletion, and destroy frees the
 * frames. Outside jewels mode every method defers to the superclass.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbDrawGame;

public class AnimationJewels extends AnimationDown {

	private Bitmap[] bmpFire;

	@Override
	public void startMath() {
		if (!Global.isJewels) {
			super.startMath();
		} else {
			try {
				bmpFire = new Bitmap[Const.fireCount];
				ArbDrawGame.getFileBitmap("fire", bmpFire,2,2);
				super.startMath();
			} catch (Exception e) {
				Global.Error(Meg.Error088, e);
			}
		}
	}

	@Override
	public void drawCubic(Canvas canvas, int row, int col, Rect rect) {
		if (!Global.isJewels) {
			super.drawCubic(canvas, row, col, rect);
		} else {
			try {
				super.drawCubic(canvas, row, col, rect);
				// The fire is drawn after the cell itself, so it appears on top.
				boolean isFire = playCubic[row][col].isDelete;
				if (isFire) {
					drawArray(canvas, rect, bmpFire, indexFire);
				}
			} catch (Exception e) {
				Global.Error(Meg.Error086, e);
			}
		}
	}

	@Override
	public void destroy() {
		if (!Global.isJewels) {
			super.destroy();
		} else {
			super.destroy();
			try {
				for (int i = 0; i < bmpFire.length; i++) {
					Global.freeBitmap(bmpFire[i]);
				}
				bmpFire = null;
			} catch (Exception e) {
				Global.Error(Meg.Error013, e);
			}
		}
	}

}
