/*
 * Base for the drag modes, used when Global.isMove is set. It owns the selection line, draws
 * selected cells with alternating select frames and deleted cells with split frames, and on
 * release removes a line of at least three cells. The fruit and pet subclasses fill selectLine,
 * and onUpEvent here reads it and then empties it. startMath must run first, because it creates
 * the selectLine entries and loads the bitmaps that drawing and destroy use.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbDrawGame;

public class AnimationMove extends Animation {
	private Bitmap[][] bmpSplit;
	private Bitmap[][] cubicSelect;

	private boolean isSelect0 = true;
	public boolean isDown = false;

	@Override
	public void startMath() {
		if (!Global.isMove) {
			super.startMath();
		} else {
			try {
				// Two frame sets, one image per cell kind, which are swapped to make selected
				// cells flash.
				cubicSelect = new Bitmap[2][Const.cubicCount];
				for (int i = 0; i < selectLine.length; i++) {
					selectLine[i] = new TSelectLine();
				}
				ArbDrawGame.getFileBitmap("select_00", cubicSelect[0],4,2);
				ArbDrawGame.getFileBitmap("select_01", cubicSelect[1],4,2);
				bmpSplit = new Bitmap[Const.cubicCount][Const.fireCount];
				ArbDrawGame.getFileBitmap("splits", bmpSplit);
				super.startMath();
			} catch (Exception e) {
				Global.Error(Meg.Error088, e);
			}
		}
	}

	@Override
	public void drawCubic(Canvas canvas, int row, int col, Rect rect) {
		if (!Global.isMove) {
			super.drawCubic(canvas, row, col, rect);
		} else {
			try {
				super.drawCubic(canvas, row, col, rect);
				boolean isFire = playCubic[row][col].isDelete;
				int index = playCubic[row][col].index;
				if (isFire) {
					Rect rect1 = new Rect(rect);
					// The split grows with the frame: at indexFire 0 the rect is inflated by
					// height/5, and at 3 by height/2.
					ArbDrawGame.inflateRect(rect1, rect1.height()
							/ (5 - indexFire));
					Global.AddMessage("indexFire: "
							+ Integer.toString(indexFire));
					drawArray(canvas, rect1, bmpSplit[index], indexFire);
					drawCubicText(canvas, row, col, rect);
				}
			} catch (Exception e) {
				Global.Error(Meg.Error089, e);
			}
		}
	}

	@Override
	public void drawJewel(Canvas canvas, int index, Rect rect, int row,
			int col) {
		if (Global.isMove) {
			int i = 0;
			while (selectLine[i].row != -1) {
				if (selectLine[i].row == row && selectLine[i].col == col) {
					// Selected cells alternate between two frames and sizes
					if (Global.indexAnimation % 2 == 0) {
						Rect rect1 = new Rect(rect);
						ArbDrawGame.inflateRect(rect1, rect1.width() / 10);
						// isSelect0 is one field shared by every selected cell, so it flips on
						// each selected cell drawn, not once per frame.
						isSelect0 = !isSelect0;
						if (isSelect0) {
							drawArray(canvas, rect1, cubicSelect[0], index);
						} else {
							drawArray(canvas, rect1, cubicSelect[1], index);
						}
					} else {
						isSelect0 = !isSelect0;
						if (isSelect0) {
							drawArray(canvas, rect, cubicSelect[0], index);
						} else {
							drawArray(canvas, rect, cubicSelect[1], index);
						}
					}
					return;
				}
				i++;
			}
			super.drawJewel(canvas, index, rect, row, col);
		} else {
			super.drawJewel(canvas, index, rect, row, col);
		}
	}

	/**
	 * True only when the two cells are among each other's eight neighbours, for example (2,3) and
	 * (3,4). The same cell, or cells two apart, give false, and every pair gives false outside
	 * move mode.
	 */
	public boolean checkConnectCubic(int row1, int col1, int row2, int col2) {
		boolean ret = false;
		if (Global.isMove) {
			if (row1 == row2 - 1 && col1 == col2 - 1) {
				ret = true;
			} else if (row1 == row2 - 1 && col1 == col2) {
				ret = true;
			} else if (row1 == row2 - 1 && col1 == col2 + 1) {
				ret = true;
			} else if (row1 == row2 && col1 == col2 - 1) {
				ret = true;
			} else if (row1 == row2 && col1 == col2 + 1) {
				ret = true;
			} else if (row1 == row2 + 1 && col1 == col2 - 1) {
				ret = true;
			} else if (row1 == row2 + 1 && col1 == col2) {
				ret = true;
			} else if (row1 == row2 + 1 && col1 == col2 + 1) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * One point of the line; a row of -1 marks the entry after the last point.
	 */
	public class TSelectLine {
		public int row = -1;
		public int col = -1;
		public int index = -1;
	}

	public TSelectLine[] selectLine = new TSelectLine[1000];

	@Override
	public void onUpEvent(float x, float y) {
		if (Global.isMove) {
			super.onUpEvent(x, y);
			for (int row1 = 0; row1 < rowCount; row1++) {
				for (int col1 = 0; col1 < Const.colCount; col1++) {
					this.playCubic[row1][col1].isDelete = false;
					this.playCubic[row1][col1].num = 0;
				}
			}
			int count = 0;
			while (selectLine[count].row != -1)
				count++;
			// Lines shorter than three cells are dropped without deleting anything.
			if (count >= 3) {
				for (int i = 0; i < count; i++) {
					int row = selectLine[i].row;
					int col = selectLine[i].col;
					// Set from the line length: a four-cell line gives (4 - 2) * 5 = 10.
					numDeleteCubic = (count - 2) * 5;
					deleteCubic(row, col);
				}
			}
			// The line is emptied before the delete animation starts, so the select frames stop
			// being drawn for those cells.
			selectLine[0].row = -1;
			selectLine[0].col = -1;
			selectLine[0].index = -1;
			if (count >= 3) {
				deleteCubicAnimation();
			}
			this.isDown = false;
		} else {
			super.onUpEvent(x, y);
		}
	}

	@Override
	public boolean checkLevel() {
		if (!Global.isMove) {
			return super.checkLevel();
		} else {
			boolean ret = false;
			try {
				// Advances when the level score reaches levelIndex times Const.scoreLevel, for
				// example 10000 at level 2 with 5000 per level. Returns true only when
				// showNextLevel was called; an exception leaves it false.
				if (!isFullLevel
						&& Global.scoreLevel >= Global.levelIndex
								* Const.scoreLevel) {
					showNextLevel();
					ret = true;
				} else {
					ret = false;
				}
			} catch (Exception e) {
				Global.Error(Meg.Error005, e);
			}
			return ret;
		}
	}

	@Override
	public void destroy() {
		if (!Global.isMove) {
			super.destroy();
		} else {
			super.destroy();
			try {
				for (int i = 0; i < Const.cubicCount; i++) {
					for (int j = 0; j < Const.fireCount; j++) {
						Global.freeBitmap(bmpSplit[i][j]);
						bmpSplit[i][j] = null;
					}
				}
				bmpSplit = null;
				Global.addMesDestroy("splits");
				for (int i = 0; i < cubicSelect[0].length; i++) {
					Global.freeBitmap(cubicSelect[0][i]);
					Global.freeBitmap(cubicSelect[1][i]);
					cubicSelect[0][i] = null;
					cubicSelect[1][i] = null;
				}
				cubicSelect = null;
				Global.addMesDestroy("select");
			} catch (Exception e) {
				Global.Error(Meg.Error013, e);
			}
		}
	}
}
