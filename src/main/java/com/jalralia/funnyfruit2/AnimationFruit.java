/*
 * Lets the player drag across the board to draw a line through neighbouring cells of one kind, in
 * fruit mode only; in other modes each override passes straight to the superclass. A touch starts
 * the line in the shared selectLine array, each move extends or shortens it through addSelect, and
 * drawLevel paints it as segments between cell centres. The line ends at the first entry whose row
 * is -1. AnimationMove.onUpEvent handles the release.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Canvas;
import android.graphics.Paint;

public class AnimationFruit extends AnimationCandy {
	private boolean isMove = false;

	/**
	 * Accepts only cells of the first cell's kind. Returns true only when the cell is appended as
	 * one of the last cell's eight neighbours. Re-entering a cell already in the line cuts the
	 * line after that cell: for the line (2,3),(2,4),(3,4), moving back onto (2,4) leaves two
	 * cells.
	 */
	private boolean addSelect(int row, int col, int index) {
		boolean ret = false;
		if (Global.isFruit && selectLine[0].index == index) {
			int count = 0;
			while (selectLine[count].row != -1)
				count++;
			if (count == 0) {
				ret = false;
			} else {
				// Moving back onto a selected cell cuts the line after it
				for (int l = 0; l < count; l++) {
					if (selectLine[l].row == row
							&& selectLine[l].col == col) {
						selectLine[l + 1].row = -1;
						selectLine[l + 1].col = -1;
						selectLine[l + 1].index = -1;
						return ret;
					}
				}
				if (checkConnectCubic(selectLine[count - 1].row,
						selectLine[count - 1].col, row, col)) {
					selectLine[count].row = row;
					selectLine[count].col = col;
					selectLine[count].index = index;
					selectLine[count + 1].row = -1;
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	public void onDownEvent(float x, float y) {
		if (!Global.isFruit) {
			super.onDownEvent(x, y);
		} else {
			super.onDownEvent(x, y);
			isDown = true;
			try {
				selectLine[0].row = -1;
				selectLine[0].col = -1;
				selectLine[0].index = -1;
				// The first cell found under the touch starts the line. If no cell is hit, the
				// line stays empty and later moves add nothing, because addSelect rejects a count
				// of 0.
				for (int row = 0; row < rowMax; row++) {
					for (int col = 0; col < Const.colCount; col++) {
						if (Global.checkRect(playCubic[row][col].rect, x, y)) {
							selectLine[0].row = row;
							selectLine[0].col = col;
							selectLine[0].index = playCubic[row][col].index;
							selectLine[1].row = -1;
							Global.mag.drawGame();
							return;
						}
					}
				}
			} catch (Exception e) {
				Global.Error(Meg.Error091, e);
			}
		}
	}

	@Override
	public void onMoveEvent(float x, float y) {
		if (!Global.isFruit) {
			super.onMoveEvent(x, y);
		} else {
			super.onMoveEvent(x, y);
			if (!isDown || isMove) {
				return;
			}
			// Stops a second move event from running while this scan is still adding cells.
			isMove = true;
			for (int row = 0; row < rowMax; row++) {
				try {
					for (int col = 0; col < Const.colCount; col++) {
						if (Global.checkRect(playCubic[row][col].rect, x, y)) {
							addSelect(row, col, playCubic[row][col].index);
						}
					}
				} catch (Exception e) {
					Global.Error(Meg.Error092, e);
					break;
				}
			}
			isMove = false;
		}
	}

	@Override
	public void drawLevel() {
		if (!Global.isFruit) {
			super.drawLevel();
		} else {
			Canvas cv = new Canvas(Global.bmpDraw);
			try {
				Paint mPaint = new Paint();
				mPaint.setColor(0xFF12840C);
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				mPaint.setStrokeWidth(width / 4);
				int x = -1;
				int y = -1;
				int i = 0;
				while (selectLine[i].row != -1) {
					int row = selectLine[i].row;
					int col = selectLine[i].col;
					int xa = x;
					int ya = y;
					x = playCubic[row][col].rect.left
							+ playCubic[row][col].rect.width() / 2;
					y = playCubic[row][col].rect.top
							+ playCubic[row][col].rect.height() / 2;
					if (xa != -1) {
						if (x > xa) {
							cv.drawLine(xa, ya, x, y, mPaint);
						} else {
							cv.drawLine(x, y, xa, ya, mPaint);
						}
					}
					i++;
				}
				super.drawLevel();
			} catch (Exception e) {
				Global.Error(Meg.Error082, e);
			}
		}
	}
}
