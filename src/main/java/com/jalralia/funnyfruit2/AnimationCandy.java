/*
 * Candy variant of the jewel animation: with Global.isCandy set it loads a grid of split-frame
 * bitmaps, overlays the current frame on each cell marked for deletion, and frees the frames on
 * destroy. Otherwise each method simply defers to the parent. startMath must run first, since
 * drawing indexes bmpSplit.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbDrawGame;

public class AnimationCandy extends AnimationJewels {
	/**
	 * Rows are indexed by a cell's index, columns by fire frame.
	 */
	private Bitmap bmpSplit[][];

	@Override
	public void startMath() {
		if (!Global.isCandy) {
			super.startMath();
			return;
		}

		try {
			// destroy frees the same frames, and index must stay below cubicCount.
			bmpSplit = new Bitmap[Const.cubicCount][Const.fireCount];
			ArbDrawGame.getFileBitmap("splits", bmpSplit);
			super.startMath();
		} catch (Exception e) {
			Global.Error(Meg.Error088, e);
		}
	}

	@Override
	public void drawCubicSplit(Canvas cvs, int row, int col, Rect r) {
		if (!Global.isCandy) {
			super.drawCubicSplit(cvs, row, col, r);
			return;
		}

		try {
			// The parent draws the cell first so the split frame lands on top.
			super.drawCubicSplit(cvs, row, col, r);
			boolean isFire = playCubic[row][col].isDelete;
			int index = playCubic[row][col].index;
			if (isFire) {
				Rect rz = new Rect(r);
				// Inflate amount is height/(5 - indexFire): height 50 gives 10 at indexFire 0 and
				// 25 at indexFire 3, so the frame grows each step.
				ArbDrawGame.inflateRect(rz, r.height() / (5 - indexFire));
				drawArray(cvs, rz, bmpSplit[index], indexFire);
			}
		} catch (Exception e) {
			Global.Error(Meg.Error089, e);
		}
	}

	@Override
	public void destroy() {
		if (Global.isCandy) {
			super.destroy();
			try {
				for (int i = 0; i < Const.cubicCount; i++)
					for (int j = 0; j < Const.fireCount; j++) {
						Global.freeBitmap(bmpSplit[i][j]);
						bmpSplit[i][j] = null;
					}
				Global.addMesDestroy("splits");
				bmpSplit = null;
			} catch (Exception e) {
				Global.Error(Meg.Error013, e);
			}
			return;
		}

		super.destroy();
	}
}
