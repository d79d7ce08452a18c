/*
 * Pet mode: a single touch selects the whole connected group of cells of the touched kind, and
 * AnimationMove.onUpEvent removes that group on release when it has three or more cells. This
 * class has its own private addSelect, separate from AnimationFruit's. It accepts a cell next to
 * any cell in the line and ignores cells already in it without cutting the line.
 */
package com.jalralia.funnyfruit2;

public class AnimationPet extends AnimationFruit {

	// Adds a cell of the same kind that touches any cell already in the line
	private boolean addSelect(int row, int col, int index) {
		boolean ret = false;
		try {
			if (Global.isPet && selectLine[0].index == index) {
				int count = 0;
				while (selectLine[count].row != -1)
					count++;
				if (count == 0) {
					ret = false;
				} else {
					for (int l = 0; l < count; l++) {
						if (selectLine[l].row == row
								&& selectLine[l].col == col) {
							return ret;
						}
					}
					for (int l = 0; l < count; l++) {
						if (checkConnectCubic(selectLine[l].row,
								selectLine[l].col, row, col)) {
							selectLine[count].row = row;
							selectLine[count].col = col;
							selectLine[count].index = index;
							selectLine[count + 1].row = -1;
							ret = true;
							return ret;
						}
					}
				}
			}
		} catch (Exception e) {
			Global.Error(Meg.Error094, e);
		}
		return ret;
	}

	@Override
	public void onDownEvent(float x, float y) {
		if (!Global.isPet) {
			super.onDownEvent(x, y);
		} else {
			super.onDownEvent(x, y);
			isDown = true;
			try {
				selectLine[0].row = -1;
				selectLine[0].col = -1;
				selectLine[0].index = -1;
				// There is no early return, so if several rects contain the touch, the last one
				// found starts the line.
				for (int row = 0; row < rowMax; row++) {
					for (int col = 0; col < Const.colCount; col++) {
						if (Global.checkRect(playCubic[row][col].rect, x, y)) {
							selectLine[0].row = row;
							selectLine[0].col = col;
							selectLine[0].index = playCubic[row][col].index;
							selectLine[1].row = -1;
						}
					}
				}
				// Grow the selection over all connected cells of the same kind
				if (selectLine[0].row != -1) {
					boolean isEnable = true;
					// Sweeps the grid until a full pass adds no cell; each pass can reach cells
					// next to those added in earlier passes.
					while (isEnable) {
						isEnable = false;
						for (int row = 0; row < rowMax; row++) {
							for (int col = 0; col < Const.colCount; col++) {
								if (addSelect(row, col,
										playCubic[row][col].index)) {
									isEnable = true;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Global.Error(Meg.Error093, e);
			}
		}
	}

}
