/*
 * Adds a swap-three-in-a-line play mode on top of AnimationMove. The mode is active only while
 * Global.isDown is true; outside it, every override just calls the superclass. Touch points become
 * grid cells through mouseToCell and go to selectCubic. selectCubic either remembers a first cell
 * or, for an edge neighbour, has moveCubic swap the two cells when checkMoveCubic finds three
 * equal indexes in a line. After a swap, checkCubic marks every horizontal or vertical run of
 * three or more for deletion and re-arms the hint. smartSearch, driven by onSecondsEvent, then
 * marks one cell that would complete a pair. The selection and the hint fields are the state
 * shared between input handling and drawing.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbDrawGame;
import com.mhm.arbgameengine.ArbGlobalGame;

public class AnimationDown extends AnimationMove {
	// -1 ==> Null
	private int selectRow = -1;//selectRow để xác định dòng và cột được chọn
	private int selectCol = -1;
	/**
	 * The hint cell found by smartSearch and drawn by drawCubic; startSearch resets it to -1 and
	 * it stays there until a scan succeeds.
	 */
	private int searchRow = -1;//searchRow để xác định vị trí dòng và cột được xác định.
	private int searchCol = -1;
	/**
	 * Frames drawn behind a cell by its level; drawCubicBack uses frame level - 1, so level 0
	 * draws nothing and level 1 draws frame 0.
	 */
	private Bitmap[] bmpLevel;
	/**
	 * Four animation frames each, cut from 2 x 2 sheets in startMath and cycled by
	 * Global.indexAnimation in drawCubic.
	 */
	private Bitmap[] bmpSearch; 
	private Bitmap[] bmpSelect; 
	/**
	 * Gate for smartSearch: startSearch clears it, and smartSearch sets it before scanning. So at
	 * most one scan runs after each startSearch, however many seconds events arrive. Starting as
	 * true means no scan runs before the first startSearch.
	 */
	private boolean isSmartSearch = true;

	@Override
	public void startMath() {
		if (!Global.isDown){
			super.startMath();
		}else
		{
			try {
				// The sheets are loaded before super.startMath; an exception while loading skips
				// super.startMath entirely and is reported as Error087.
				bmpLevel=new Bitmap[Const.levelCount];
				bmpSearch=new Bitmap[2*2];
				bmpSelect=new Bitmap[2*2];
				
				ArbDrawGame.getFileBitmap("search", bmpSearch, 2, 2);
				ArbDrawGame.getFileBitmap("select", bmpSelect, 2, 2);
				ArbDrawGame.getFileBitmap("back_level", bmpLevel, 4, 2);
				super.startMath();
			} catch (Exception e) 
			{
				Global.Error(Meg.Error087, e);
			}
		}
	}
	@Override
	public void afterLevelThread(int num, boolean isReset) 
	{
		if (!Global.isDown) 
		{
			super.afterLevelThread(num, isReset);
		} 
		else 
		{		
			super.afterLevelThread(num, isReset);
			// Runs the match pass on the board as the level setup left it, so lines that already
			// exist get marked and the hint is re-armed.
			checkCubic();

		}
	}
	@Override
	public void startSetting() {
		if (!Global.isDown) {
			super.startSetting();
		} else {
			// Unlike the other overrides, down mode skips super.startSetting here: it only drops
			// the selection and re-arms the hint through startSearch.
			selectRow = -1;
			selectCol = -1;
			startSearch();
		}
	}
	@Override
	public void startSearch() {
		if (!Global.isDown) {
			super.startSearch();
		} else {
			super.startSearch();
			// Clearing the flag lets the next onSecondsEvent run one smartSearch; the old hint is
			// forgotten until that scan sets a new one.
			isSmartSearch = false;
			searchRow = -1;
			searchCol = -1;
		}
	}
	@Override
	public void drawCubicBack(Canvas canvas, int row, int col, Rect rectDes)
	{
		if (!Global.isDown) 
		{
			super.drawCubicBack(canvas, row, col, rectDes);
		} 
		else 
		{
			super.drawCubicBack(canvas, row, col, rectDes);
			try {
				// The level overlay is drawn after the superclass background, so it sits on top of
				// it and under the cell drawn by drawCubic.
				int indexLevel = playCubic[row][col].level;
				if (indexLevel > 0)
				{
					drawArray(canvas, rectDes, bmpLevel, indexLevel - 1);
				}
			} 
			catch (Exception e) 
			{
				Global.Error(Meg.Error096, e);
			}

		}
	}

	@Override
	public void drawCubic(Canvas canvas, int row, int col, Rect rectDes) 
	{
		if (!Global.isDown) 
		{
			super.drawCubic(canvas, row, col, rectDes);
		} 
		else 
		{
			try 
			{
				super.drawCubic(canvas, row, col, rectDes);
				// A cell can be both selected and hinted; the select frame is drawn first and the
				// search frame on top of it.
				boolean isSearch = ((searchRow == row) && (searchCol == col));
				boolean isSelect = ((selectRow == row) && (selectCol == col));

				if (isSelect)//vẽ lục lăng chọn
					drawArray(canvas, rectDes, bmpSelect,Global.indexAnimation);
				if(isSearch)//vẽ lục lăng được xác định
					drawArray(canvas, rectDes, bmpSearch,Global.indexAnimation);

			} catch (Exception e)
			{
				Global.Error(Meg.Error090, e);
			}
		}
	}
//-----------------------------------------------------------------------------------------------
	private void selectCubic(int row, int col)
	{
		// Two-step selection. With nothing selected, the touched cell becomes the selection. An
		// edge neighbour of the selection triggers a swap attempt, and the selection is cleared
		// whether the swap succeeds or not. Any other cell, including the selected one itself,
		// becomes the new selection. Example: with (3,2) selected, touching (3,3) tries a swap,
		// while touching (4,3) moves the selection there.
		if (Global.isDown)
		{
			try 
			{
				if ((selectCol == -1) && (selectRow == -1)) 
				{
					focusCubic(row, col);				
				} 
				else //nếu như lục lăng chọn là hợp lệ
				{					
					boolean isMove =false;
					// Only the four cells sharing an edge with the selection count; diagonal cells
					// and the selected cell itself fall through to focusCubic.
					if 		((selectCol == col - 1) && (selectRow == row))	{		isMove =true;			}//chọn bên phải lục lăng chọn
					else if ((selectCol == col + 1) && (selectRow == row))	{		isMove =true;			}//chọn bên trái lục lăng chọn
					else if ((selectCol == col) && (selectRow == row - 1))	{		isMove =true;			}//chọn bên dưới lục lăng chọn
					else if ((selectCol == col) && (selectRow == row + 1)) 	{		isMove =true;			}//chọn bên trên lục lăng chọn
					if(isMove)
					{
						if (moveCubic(selectRow, selectCol, row, col)) 
						{
							selectCol = -1;
							selectRow = -1;
						}
						else 
						{
							// moveCubic has already played its sound for the rejected swap;
							// moveErrorCubic then shows the swap and its undo on a background
							// thread.
							moveErrorCubic(selectRow, selectCol, row, col);
							selectCol = -1;
							selectRow = -1;
						}

					}			
					else
					{
						focusCubic(row, col);					
					}
				}
			} catch (Exception e) {
				Global.Error(Meg.Error019, e);
			}
		}
	}
	// -----------------------------------------------------------------------------------------------
	//hàm dùng để kiểm tra lục lăng trí nằm ||ngang||dọc|| 
	private boolean checkMoveCubic(int rs, int cs, int rd, int cd) 
	{//rs:row select, cs:col select, rd:row des cubic, cd:col des cubic
		// Tells whether the value now at (rs,cs), placed at (rd,cd), would sit in a line of three
		// equal indexes. The cases are two below, two above, one above and one below, two right,
		// two left, or one on each side. Null cells never count, and only index is compared, not
		// bomb. Returns false outside down mode or when an exception is caught.
		boolean result =false;
		if (Global.isDown) 
		{
			try {

				// The != rs and != cs tests stop the source cell from counting as a partner, since
				// after the swap it holds the destination's old value. Example: moving (3,2) up to
				// (2,2), rd + 1 = 3 = rs, so the two-below case is skipped. Each case tests its
				// bounds first, so && stops before any out-of-range cell is read.
				int index = playCubic[rs][cs].index;
				// kiểm tra xem lục lăng có tạo được hình lục lăng ở bên dưới không
				//bằng cách dời lục lăng tạm thới đến bên canh 2 lục lăng khác để tạo thành hình mới.
				//trường hợp: lục lăng để khảo sát nằm ở dưới không điều kiện, và vượt khỏi lục lăng lớn nhất, vững giữa là lục lăng ở vị trí chọn
				if (rd + 2 < rowCount && 						
						rd+1 != rs  && 
						rd+2 != rs  && 
						!playCubic[rd + 1][cd].isNull && 
						playCubic[rd + 1][cd].index == index &&
						!playCubic[rd + 2][cd].isNull && 
						playCubic[rd + 2][cd].index == index) 
				{
					result=true;
				}
				//trường hợp: lục lăng để khảo sát nằm ở trên không điều kiện, và vượt khỏi lục lăng nhỏ nhất, vững giữa là lục lăng ở vị trí chọn
				else if (rd - 2 >= 0 && 
						rd-1 != rs  && 
						rd-2 != rs  && 
						!playCubic[rd - 1][cd].isNull && 
						playCubic[rd - 1][cd].index == index &&
						!playCubic[rd - 2][cd].isNull && 
						playCubic[rd -2][cd].index == index)
				{
					result =true;
				} 
				//trường hợp: lục lăng để khảo sát nằm ở giữa, hình tạo thành ở giữa.
				else if ((rd - 1 >= 0) && 
						 (rd + 1 < rowCount) && 
						 (rd -1  != rs) && 
						 (rd +1  != rs) && 
						 (!playCubic[rd - 1][cd].isNull)&& 
						 (playCubic[rd - 1][cd].index == index) && 
						 (!playCubic[rd + 1][cd].isNull) && 
						 (playCubic[rd + 1][cd].index == index) )
				{
					result = true;
				} 

				//trường hợp: lục lăng để khảo sát nằm ở phải không điều kiện, và vượt khỏi lục lăng lớn nhất, vững giữa là lục lăng ở vị trí chọn
				else if (cd + 2 < Const.colCount && 
						cd+1 != cs && 
						cd+2 != cs  &&
						!playCubic[rd][cd+1].isNull && 
						playCubic[rd][cd+1].index == index && 
						!playCubic[rd][cd+2].isNull && 
						playCubic[rd][cd+2].index == index)
				{
					result = true;
				}
				//trường hợp: lục lăng để khảo sát nằm ở bên Trái không điều kiện, và vượt khỏi lục lăng nhỏ nhất, vững giữa là lục lăng ở vị trí chọn
				else if (cd - 2 >= 0 && 
						cd-1 != cs &&
						cd-2 != cs &&
						!playCubic[rd][cd-1].isNull &&
						playCubic[rd][cd-1].index == index &&
						!playCubic[rd][cd-2].isNull &&
						playCubic[rd][cd-2].index == index)
				{
					
					result = true;
				} 
				//trường hợp: lục lăng để khảo sát nằm ở giữa, hình tạo thành ở giữa
				else if ((cd - 1 >= 0) && 
						(cd + 1 < Const.colCount) && 
						(cd -1  != cs) && 
						(cd+1   != cs) && 
						(!playCubic[rd][cd-1].isNull) && 
						(playCubic[rd][cd-1].index == index) && 
						(!playCubic[rd][cd+1].isNull) && 
						(playCubic[rd][cd+1].index == index))
				{
					
					result = true;
				}
			} catch (Exception e) {
				Global.Error(Meg.Error015, e);
			}
		}
		return result;
	}
	// ------------------------------------------------------------------------------
	private boolean moveCubic(int rs, int cs, int rd, int cd) 
	{	//rs:row select //cs:col select //rd:row destination //cd:col destination
		boolean result = false;
		if (Global.isDown) 
		{
			try {
				// Both directions are tried because either moved value may form the line: the
				// selected value at the destination, or the destination value at the selected
				// cell.
				if (checkMoveCubic(rs, cs, rd, cd) || checkMoveCubic(rd, cd, rs, cs))
				{
					// thành công, và đổi chổ sau khi công nhận thành công
					int index = playCubic[rs][cs].index;
					TBombType bomb =playCubic[rs][cs].bomb;
					// Index and bomb are swapped together so a bomb stays with its fruit;
					// checkCubic then marks the lines the swap created.
					playCubic[rs][cs].index = playCubic[rd][cd].index;
					playCubic[rs][cs].bomb = playCubic[rd][cd].bomb;
					playCubic[rd][cd].index = index;
					playCubic[rd][cd].bomb = bomb;
					checkCubic();
					result = true;
				}
				else 
				{
					// A rejected swap leaves the grid unchanged and returns false after playing
					// this sound.
					soundMoveJewels();
				}

			} catch (Exception e) {
				Global.Error(Meg.Error018, e);
			}
		}
		return result;
	}
	// ---------------------------
//	select 2 lục lăng
	private void moveErrorCubic(final int rs, final int cs, final int rd, final int cd)
	{
		if (Global.isDown) 
		{
			// Runs between startThread and endThread on its own thread. It swaps only the two
			// indexes, redraws, swaps them back and redraws again, so the grid ends as it began
			// and bombs are never touched. The parameters are final so the anonymous thread can
			// read them.
			Thread thread = new Thread() 
			{
				@Override
				public void run() {
					try 
					{
						startThread();
						int indexEnd;
						int indexStart;
						indexStart = playCubic[rs][cs].index;
						indexEnd = playCubic[rd][cd].index;
						playCubic[rs][cs].index = indexEnd;
						playCubic[rd][cd].index = indexStart;
						Global.mag.drawGame();
						playCubic[rs][cs].index = indexStart;
						playCubic[rd][cd].index = indexEnd;
						Global.mag.drawGame();
						endThread();
					} catch (Exception e) {
						Global.Error(Meg.Error016, e);
					}

				}
			};
			thread.start();
		}
	}

//-----------------------------------------------------------------------------------------------
	//chọn lục lăng
	private void focusCubic(int r, int c) 
	{
		if (Global.isDown) 
		{
			try {
				//ghi nhận lại lục lăng được chọn
				selectCol = c;
				selectRow = r;
				Global.mag.drawGame();

			} catch (Exception e) {
				Global.Error(Meg.Error003, e);
			}
		}
	}
//-----------------------------------------------------------------------------------------------
	@Override
	public void onSecondsEvent() 
	{
		if (!Global.isDown) 
		{
			super.onSecondsEvent();
		} else {
			// A hint is searched only while Global.isAutoDraw is set; smartSearch itself returns
			// at once unless startSearch has re-armed it.
			if (Global.isAutoDraw) 
			{
				smartSearch();
			} 
		}
	}
//-----------------------------------------------------------------------------------------------
	private void smartSearch() 
	{
		if (Global.isDown && !isSmartSearch) 
		{
			// The flag is set before scanning, so even when no hint is found or an exception is
			// caught, no further scan runs until the next startSearch.
			isSmartSearch = true;
			try 
			{
				
				// Rows are scanned from the bottom up, each left to right, and then columns, each
				// top to bottom. The first pair with a matching cell next to a completing gap sets
				// the hint and returns, so any horizontal hint wins over a vertical one.
				int indexHold;
				int holdCount;
				boolean isEnable;

				int rowHold;
				int colHold;
//---------------------------------------------------------------------				
				for (int row = rowCount - 1; row >= 0; row--) 
				{
					// holdCount counts matches after the first cell of a run, so 1 means a run of
					// exactly two.
					holdCount = 0;
					indexHold = -1;
					clearHold();
					
					for (int col = 0; col < Const.colCount; col++) 
					{
						if (playCubic[row][col].index == indexHold && playCubic[row][col].index != -1
								&& !playCubic[row][col].isNull) 
						{
							holdCount++;
							addHold("row: " + Integer.toString(row) + " - col: " + Integer.toString(col));
						} 
						else 
						{
							// holdCount 1 means cells col-2 and col-1 hold indexHold. The cell at
							// col would complete three, so a cell of indexHold is looked for at
							// (row-1,col), (row+1,col) and (row,col+1). Failing those, the gap
							// left of the pair at col-3 is tried: (row-1,col-3), (row+1,col-3),
							// then (row,col-4). Example: a pair at cols 3 and 4 ending at col 5
							// checks (row±1,5), (row,6), (row±1,2) and (row,1).
							if (holdCount == 1) {
								isEnable = false;
								colHold = col;
								
								rowHold = row - 1;
							
								if (!isEnable && (rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
										&& (colHold < Const.colCount) 
										&& (!playCubic[rowHold][colHold].isNull) 
										&& (playCubic[rowHold][colHold].index == indexHold))
								{
									isEnable = true;
								}
								if (!isEnable) 
								{
									rowHold = row + 1;
									
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) 
									{
										isEnable = true;
									}
								}
								if (!isEnable)
								{
									colHold = colHold + 1;
									rowHold = row;								
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) 
									{
										isEnable = true;
									}
								}
								if (!isEnable)
								{
									colHold = col - 3;
									rowHold = row - 1;
								
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}
								if (!isEnable)
								{
									rowHold = row + 1;
									
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) 
									{
										isEnable = true;
									}
								}
								if (!isEnable)
								{
									colHold = colHold - 1;
									rowHold = row;
									
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold))
									{
										isEnable = true;
									}
								}

								// The hint always lies in this row at colHold. For a neighbour
								// above or below, that is the gap cell; for a neighbour in the
								// row, it is the cell to move. If that cell is null the method
								// does not return, and the scan continues.
								if (isEnable) 
								{
									// thành công
									searchRow = row;
									searchCol = colHold;

									if (!playCubic[searchRow][searchCol].isNull) {
										addHold("searchRow: " + Integer.toString(searchRow) + " - searchCol: "
												+ Integer.toString(searchCol));
										addHold("row: " + Integer.toString(row));
										addMesHold("smartSearch: AA");
										return;
									}

								}
							}
							// A null cell neither resets holdCount nor takes over indexHold, so it
							// does not end the run being held.
							if (!playCubic[row][col].isNull) 
							{
								indexHold = playCubic[row][col].index;
								holdCount = 0;
							}
						}
					}
					// A pair that reaches the last column never meets a break, so it is handled
					// here. Only the left gap at colCount-3 can complete it, checked at row-1,
					// row+1 and then (row, colCount-4). Example: with 8 columns, a pair at cols 6
					// and 7 checks (row±1,5) and (row,4).
					if (holdCount == 1) 
					{
						colHold = Const.colCount - 1;
						isEnable = false;
						rowHold = row - 1;
						colHold = colHold - 2;
						clearHold();
						if (!isEnable && (rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
								&& (colHold < Const.colCount) 
								&& (!playCubic[rowHold][colHold].isNull) 
								&& (playCubic[rowHold][colHold].index == indexHold)) 
						{
							isEnable = true;
						}
						if (!isEnable) 
						{
							rowHold = row + 1;
							
							if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
									&& (colHold < Const.colCount) 
									&& (!playCubic[rowHold][colHold].isNull) 
									&& (playCubic[rowHold][colHold].index == indexHold)) {
								isEnable = true;
							}
						}
						if (!isEnable) 
						{
							colHold = colHold - 1;
							rowHold = row;
							
							if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
									&& (colHold < Const.colCount) 
									&& (!playCubic[rowHold][colHold].isNull) 
									&& (playCubic[rowHold][colHold].index == indexHold)) {
								isEnable = true;
							}
						}

						if (isEnable) 
						{
							// thành công
							searchRow = row;
							searchCol = colHold;
							if (!playCubic[searchRow][searchCol].isNull) 
							{
								addHold("searchRow: " + Integer.toString(searchRow) + " - searchCol: "
										+ Integer.toString(searchCol));
								addHold("row: " + Integer.toString(row));
								addMesHold("smartSearch: BB");	
								return;
							}

						}

					}
				}

				for (int col = 0; col < Const.colCount; col++)
				{
					holdCount = 0;
					indexHold = -1;
					clearHold();
					for (int row = 0; row < rowCount; row++) 
					{
						if (playCubic[row][col].index == indexHold && playCubic[row][col].index != -1
								&& !playCubic[row][col].isNull) 
						{
							holdCount++;
							addHold("row: " + Integer.toString(row) + " - col: " + Integer.toString(col));
						} else {
							// The same search turned vertically: a pair at rows row-2 and row-1
							// ending at row checks (row,col-1), (row,col+1) and (row+1,col). It
							// then tries the gap above the pair at row-3, on either side, and
							// finally (row-4,col).
							if (holdCount == 1) {
								isEnable = false;
								
								rowHold = row;
								colHold = col - 1;
								
								if (!isEnable && (rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
										&& (colHold < Const.colCount) 
										&& (!playCubic[rowHold][colHold].isNull) 
										&& (playCubic[rowHold][colHold].index == indexHold)) 
								{
									isEnable = true;
								}
								if (!isEnable) {
									colHold = col + 1;
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}
								if (!isEnable) {
									rowHold = row + 1;
									colHold = col;
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}
								if (!isEnable) {
									rowHold = row - 3;
									colHold = col - 1;
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}
								if (!isEnable) {
									colHold = col + 1;
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}
								if (!isEnable) {
									// rowHold is still row-3 here, so this checks the cell at
									// row-4 in the same column.
									rowHold = rowHold - 1;
									colHold = col;
									if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
											&& (colHold < Const.colCount) 
											&& (!playCubic[rowHold][colHold].isNull) 
											&& (playCubic[rowHold][colHold].index == indexHold)) {
										isEnable = true;
									}
								}

								// The hint is (rowHold,col): the gap for a side neighbour, or the
								// cell to move for one in the same column.
								if (isEnable) {
									// thành công
									searchRow = rowHold;
									searchCol = col;

									if (!playCubic[searchRow][searchCol].isNull) {
										addHold("searchRow: " + Integer.toString(searchRow) + " - searchCol: "
												+ Integer.toString(searchCol));
										addHold("row: " + Integer.toString(row));
										addMesHold("smartSearch: CC");
										return;
									}

								}
							}
							if (!playCubic[row][col].isNull) {
								indexHold = playCubic[row][col].index;
								holdCount = 0;
							}
						}
					}
					// A pair in the last two rows can only be completed through the gap at
					// rowCount-3, and only its side neighbours are checked. Example: with 9 rows,
					// a pair at rows 7 and 8 checks (6,col-1) and (6,col+1) and hints (6,col).
					if (holdCount == 1) {
						int row = rowCount - 1;
						isEnable = false;
						rowHold = row - 2;
						colHold = col - 1;
						if (!isEnable && (rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
								&& (colHold < Const.colCount) 
								&& (!playCubic[rowHold][colHold].isNull) 
								&& (playCubic[rowHold][colHold].index == indexHold)) {
							isEnable = true;
						}
						if (!isEnable) {
							colHold = col + 1;
							if ((rowHold >= 0) && (colHold >= 0) && (rowHold < rowCount)
									&& (colHold < Const.colCount) 
									&& (!playCubic[rowHold][colHold].isNull) 
									&& (playCubic[rowHold][colHold].index == indexHold)) {
								isEnable = true;
							}
						}

						if (isEnable) {
							// thành công
							searchRow = rowHold;
							searchCol = col;
							if (!playCubic[searchRow][searchCol].isNull) {
								addHold("searchRow: " + Integer.toString(searchRow) + " - searchCol: "
										+ Integer.toString(searchCol));
								addHold("row: " + Integer.toString(row));
								addMesHold("smartSearch: DD");
								return;
							}

						}

					}
				}

			} catch (Exception e) {
				Global.Error(Meg.Error024, e);
			}

		}
	}
//-----------------------------------------------------------------------------
	@Override
	public void checkCubic() {
		if (!Global.isDown) {
			super.checkCubic();
		} else {
			// In down mode, nothing happens while isFullLevel is set, not even super.checkCubic.
			if (!isFullLevel) {
				int indexHold;
				// deleteCubicAnimation runs after this try block, so it follows both scans and
				// still runs when a scan throws.
				super.checkCubic();
				try {
					// Re-arms the hint on every match pass, because the board may be about to
					// change.
					startSearch();
				
					for (int row = 0; row < rowCount; row++) 
					{
						for (int col = 0; col < Const.colCount; col++) 
						{
							// Every cell starts the pass with isDelete false, so no mark is
							// carried over from an earlier pass.
							playCubic[row][col].isDelete = false;
						}
					}
//----------------------------------------------------------------------					
					//Kiem tra tung hang
					for (int row = 0; row < rowCount; row++) 
					{
						// holdCount counts the cells after the first of a run, so 2 means three in
						// a row. A run that ends before col covers cols col-holdCount-1 to col-1.
						// Example: equal cells at cols 2, 3 and 4 with a different cell at 5 give
						// holdCount 2 and delete cols 4, 3 and 2.
						int holdCount = 0;
						indexHold = -1;
						for (int col = 0; col < Const.colCount; col++)
						{
							if (!playCubic[row][col].isNull && playCubic[row][col].index == indexHold
									&& playCubic[row][col].index != -1)
								holdCount++;
							else 
							{
								if (holdCount >= 2) 
								{
									for (int i = 1; i <= holdCount + 1; i++) 
									{
										deleteCubic(row, col - i);
										
									}
								}
								// A null cell sets indexHold to -1, which no cell can match, so
								// here a null always ends a run, unlike in smartSearch.
								indexHold = playCubic[row][col].isNull ? -1 : playCubic[row][col].index;
								holdCount = 0;
							}
						}
						// A run that reaches the last column is never closed inside the loop; it
						// covers colCount-1-holdCount up to colCount-1.
						if (holdCount >= 2) 
						{
							int startCol = Const.colCount - 1;
							for (int i = 0; i <= holdCount; i++) 
							{
								deleteCubic(row, startCol - i);
								
							}
						}
					}
//--------------------------------------------------------------------
					//Kiem tra tung cot
					for (int col = 0; col < Const.colCount; col++) 
					{
						// The column pass repeats the row logic with rows in place of columns, so
						// a cell in both a row run and a column run gets deleteCubic once from
						// each pass.
						int holdCount = 0;
						indexHold = -1;
						for (int row = 0; row < rowCount; row++) 
						{
							if (!playCubic[row][col].isNull && playCubic[row][col].index == indexHold
									&& playCubic[row][col].index != -1)
								holdCount++;
							else 
							{
								if (holdCount >= 2) 
								{
									for (int i = 1; i <= holdCount + 1; i++) 
									{
										deleteCubic(row-i, col);									
									
									}
								}
								indexHold = playCubic[row][col].isNull ? -1 : playCubic[row][col].index;
								holdCount = 0;
							}
						}
						if (holdCount >= 2) 
						{
							int startRow = rowCount - 1;
							for (int i = 0; i <= holdCount; i++) 
							{
								deleteCubic(startRow - i, col);
								
							}
						}
					}
//			---------------------------------------------------------------------------------					
					
					
				} catch (Exception e) {
					Global.Error(Meg.Error014, e);
				}
				//xoá lục lăng
				deleteCubicAnimation();
			}
		}
	}
//-----------------------------------------------------------------------------------------------
	@Override
	public void destroy() {
		if (!Global.isDown) {
			super.destroy();
		} else {
			// The superclass is destroyed first. The loop over bmpSearch.length also frees
			// bmpSelect, which relies on both arrays having four entries. The names passed to
			// addMesDestroy are the sheet names loaded in startMath.
			super.destroy();
			Global.AddProcessor("Destroy", "Animation");
			try {
				for (int i = 0; i < bmpSearch.length; i++) 
				{
					Global.freeBitmap(bmpSearch[i]);
					bmpSearch[i] = null;
					Global.freeBitmap(bmpSelect[i]);
					bmpSelect[i] = null;
				}
				for (int i = 0; i < bmpLevel.length; i++) 
				{
					Global.freeBitmap(bmpLevel[i]);
					bmpLevel[i] = null;

				}
				Global.addMesDestroy("search");
				Global.addMesDestroy("select");
				Global.addMesDestroy("back_level");		
				
				bmpSearch = null;
				bmpSelect = null;
				bmpLevel = null;
				
			} catch (Exception e) {
				Global.Error(Meg.Error013, e);
			}
		}
	}
	// ---------------------------
	public int mouseToCell(float myX, float myY) {
		// Hit test over square cells of side width. x starts at 0 for column 0, y at rectPlay.top
		// for row 0, and both bounds are strict, so a point exactly on a cell edge hits nothing.
		// Null cells and cells with index -1 are skipped. Example: width 60, top 100, point
		// (130,170) lies in col 2 (120..180) and row 1 (160..220), giving encodeNumber(1,2); a
		// miss returns -1.
		int result = -1;		
		if (Global.isDown) 
		{
			for (int row = 0; row < rowCount; row++) 
			{
				for (int col = 0; col < Const.colCount; col++) 
				{
					if (!playCubic[row][col].isNull && playCubic[row][col].index != -1) 
					{
						int x = col * width;
						int y = this.rectPlay.top + row * width;
						if ((x < myX) && (x + width > myX)) 
						{
							if ((y < myY) && (y + width > myY)) 
							{
								result = ArbGlobalGame.encodeNumber(row, col);
								return result;
							}
						}
					}
				}
			}
		}
		return result;		
	}
	@Override
	public void onDownEvent(float x, float y)
	{
		if (!Global.isDown) 
		{
			super.onDownEvent(x, y);
		} else 
		{
			super.onDownEvent(x, y);
			try {
				int data = mouseToCell(x, y);
				// decodeNumber with false is used as the row and with true as the column, the
				// order given to encodeNumber in mouseToCell.
				int row = ArbGlobalGame.decodeNumber(data, false);
				int col = ArbGlobalGame.decodeNumber(data, true);
				selectCubic(row, col);
			} catch (Exception e) 
			{
				Global.Error(Meg.Error097, e);
			}
		}
	}
	@Override
	public void onMoveEvent(float x, float y) 
	{
		if (!Global.isDown)
		{
			super.onMoveEvent(x, y);
		} 
		else 
		{
			// Calling selectCubic on every move lets a drag from the selected cell into a
			// neighbour attempt the swap; moves that stay in the selected cell just reselect it.
			super.onMoveEvent(x, y);
			try 
			{
				int data = mouseToCell(x, y);
				int row = ArbGlobalGame.decodeNumber(data, false);
				int col = ArbGlobalGame.decodeNumber(data, true);
				selectCubic(row, col);
			} catch (Exception e) 
			{
				Global.Error(Meg.Error098, e);
			}
		}
	}

	@Override
	public void onUpEvent(float x, float y)
	{
		if (!Global.isDown) 
		{
			super.onUpEvent(x, y);
		} 
		else 
		{
			super.onUpEvent(x, y);
			try 
			{
				// startSearch first drops the shown hint and re-arms smartSearch, so a new hint
				// can be searched after each release; the release cell then goes through
				// selectCubic like a press.
				startSearch();
				int data = mouseToCell(x, y);//xác định một ô lục lăng trong field dựa vào float x, y
				int row = ArbGlobalGame.decodeNumber(data, false);//decode int data[y]
				int col = ArbGlobalGame.decodeNumber(data, true);//decode int data[x]
				selectCubic(row, col);
				
				
			} catch (Exception e) 
			{
				Global.Error(Meg.Error020, e);
			}
		}
	}
	
}
