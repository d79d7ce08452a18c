/*
 * Lays out and runs the jewel grid of an Android puzzle game on top of the engine's
 * ArbAnimationGame. startMath sizes the cells, the header, the score strip and the timer bar from
 * the screen rectangle and loads the sprites; destroy frees them again. beforeLevelThread resets
 * the cells inside rowCount, gives each one a hit count (level) and carves holes, then randomAll
 * drops in fresh jewels while isFullLevel holds back removal, win and fail checks.
 * deleteCubic(row, col) marks cells and chains into bombs and thunder, and the no-argument
 * deleteCubic then scores, clears and refills them on a worker thread. drawLevel paints every cell
 * in three layered passes into Global.bmpDraw, adding the timer bar and score text, and all of
 * this reads and writes the shared playCubic grid.
 */
package com.jalralia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbAnimationGame;
import com.mhm.arbgameengine.ArbDrawGame;
import com.mhm.arbgameengine.ArbGlobalGame;

public class Animation extends ArbAnimationGame
{

    /**
     * Side length in pixels of one square cell: the main rectangle width divided by
     * Const.colCount. It also sets the row height and the height of the score strip.
     */
    public int width;
    /**
     * Cell grid indexed [row][column]; rowMax rows are allocated and laid out, but the level code
     * only walks the first rowCount of them.
     */
    public TPlayCubic[][] playCubic;
    /**
     * Board area between the header and the timer bar; row 0 of the grid starts at its top.
     */
    public Rect rectPlay;
    private Rect rectAds;
    /**
     * Number of whole rows that fit above the bottom strips, counted in startMath.
     */
    public int rowCount;
    public final int rowMax = 100;
    private Bitmap bmpAds;
    private Bitmap bmpScoreValues;
    private Bitmap bmpTargetValues;
    private Rect rectScoreValues;
    private Rect rectTargetValues;
    private Rect rectScoreValuesText;
    private Rect rectTargetValuesText;
    private Bitmap bmpBackProgress;
    private Bitmap bmpProgressbar;
    private Bitmap bmpPiston;
    private Rect rectBackProgress;
    private Bitmap bmpHoldProgress;
    private Rect rectPiston;
    private Rect rectProgressbar;
    /**
     * One-cell-high strip holding the score and target plaques, built only when TypeGame.buttomRow
     * is 3.
     */
    private Rect rectValue;
    private Bitmap[] bmpBombEx;
    private Bitmap[] bmpThunder;
    private Bitmap[] bmpJewel;
    private Bitmap[] bmpBarFire;
    private Bitmap[] bmpThunderH;
    private Bitmap[] bmpThunderV;
    /**
     * True while beforeLevelThread and randomAll fill a new board. While it is set, deleteCubic()
     * and deleteCubicAnimation start no thread, checkLevel never reports a win and an expired
     * timer does not fail the level.
     */
    public boolean isFullLevel = false;
    /**
     * Points copied into each cell's num when deleteCubic(row, col) marks it; when it is zero,
     * deleteCubic() scores 25 for that cell instead.
     */
    public int numDeleteCubic = 0;
    /**
     * Frame counter for the fire sweep, stepped by deleteCubicAnimation and set to -1 when the
     * sweep ends.
     */
    public int indexFire = 4;
    /**
     * State of one board cell: index is the jewel kind (-1 for empty), isNull a hole, level the
     * hits still needed before the cell counts as cleared, isDelete the removal mark, num the
     * points shown and scored, thunder a bolt frame countdown (-1 for none).
     */
    public class TPlayCubic {
        public Rect rect;
        public boolean isNull = false;
        public int index = -1;
        public boolean isDelete = false;
        public int level = 0;
        public TBombType bomb = TBombType.None;
        public int thunder = -1;
        public int num = 0;
        /**
         * Empties the cell after removal. rect, isNull, level and num are kept, so the points in
         * num can still be scored afterwards and the reduced level carries over to the refilled
         * cell.
         */
        public void clear() {
            index = -1;
            isDelete = false;
            bomb = TBombType.None;
            thunder = -1;
        }
    }
    /**
     * Special content a cell can carry; randomCubic creates only Bomb and Thunder, and
     * deleteCubic(row, col) reacts to those two.
     */
    public enum TBombType {None,Bomb,Fire,Thunder}
    /**
     * Cache keys for the timer bar: the offscreen bar image is repainted only when the drained
     * width or the animation frame differs from these; -1 forces the first paint.
     */
    private int holdIndexBar = -1;
    private int holdAnimation = -1;
    /**
     * Must run before any level or drawing call, because every rectangle and sprite used later is
     * created here. An exception anywhere is logged and leaves the remaining fields unset.
     */
    public void startMath() {
        try {
            bmpJewel = new Bitmap[Const.cubicCount];
            bmpThunder = new Bitmap[4];
            bmpThunderH = new Bitmap[4];
            bmpThunderV = new Bitmap[4];
            bmpBombEx = new Bitmap[4];
            bmpBarFire = new Bitmap[4];
            playCubic = new TPlayCubic[rowMax][Const.colCount];
            bmpAds = ArbDrawGame.getFileBitmap("top_ads");
            bmpBackProgress = ArbDrawGame.getFileBitmap("back_progress");
            bmpPiston = ArbDrawGame.getFileBitmap("piston");
            bmpProgressbar = ArbDrawGame.getFileBitmap("progressbar");
            ArbDrawGame.getFileBitmap("thunder", bmpThunder, 2, 2);
            ArbDrawGame.getFileBitmap("bomb", bmpBombEx, 2, 2);
            ArbDrawGame.getFileBitmap("bar_fire", bmpBarFire, 2, 2);
            ArbDrawGame.getFileBitmap("jewels", bmpJewel, 4, 2);
            ArbDrawGame.getFileBitmap("thunder_v", bmpThunderH, 4, 1);
            ArbDrawGame.getFileBitmap("thunder_v", bmpThunderV, 4, 1);
            // Every one of the rowMax rows gets a cell object up front, so later code can index
            // any row below rowMax without null checks.
            for (int i = 0; i < rowMax; i++)
            {
                for (int k = 0; k < Const.colCount; k++)
                {
                    playCubic[i][k] = new TPlayCubic();
                }
            }
            // Integer division, so any leftover pixels at the right edge stay uncovered by cells.
            width = rectMain.width() / Const.colCount;
            int heightAds = Global.act.getHeightAds();
            // With no reported ad height the header is 1.3 cells tall, e.g. 100 px cells give a
            // 130 px header; otherwise one pixel is added to the reported height.
            if (heightAds == 0)
            {
                heightAds = (int) (width * 1.3);
            } else
            {
                heightAds = heightAds + 1;
            }
            rectAds = new Rect(0, 0, rectMain.width(), heightAds);
            rowCount = 0;
            int buttom = rectAds.bottom;
            int heightMain = rectMain.height();
            // Counts rows while the running bottom is still above the space reserved for buttomRow
            // rows. E.g. a 1000 px screen, 100 px cells, a 130 px header and buttomRow 2 give a
            // limit of 800; the loop runs 7 times and stops at 830, so the last counted row can
            // reach into the reserved space.
            while (buttom < heightMain - width * TypeGame.buttomRow)
            {
                rowCount = rowCount + 1;
                buttom = buttom + width;
            }
            // A buttomRow of 3 adds a one-cell strip under the board, split into a score half and
            // a target half.
            if (TypeGame.buttomRow == 3)
            {
                bmpScoreValues = ArbDrawGame.getFileBitmap("score_values");
                bmpTargetValues = ArbDrawGame.getFileBitmap("target_values");
                rectValue = new Rect(0, buttom, rectMain.width(), buttom + width);
                int top = rectValue.top;
                int left = rectValue.left;
                int right = rectValue.left + rectValue.width() / 2;
                int bottom = rectValue.height() + rectValue.top;
                rectScoreValues = new Rect(left, top, right, bottom);
                left = rectValue.left + rectValue.width() / 2;
                right = rectValue.right;
                rectTargetValues = new Rect(left, top, right, bottom);
                rectScoreValuesText = new Rect(rectScoreValues);
                // Text inset inside each plaque: a fifth of the half width sideways and height/3.8
                // vertically. The score text loses one fifth on the left and two on the right, and
                // the target text mirrors this; e.g. a 540 px half gives up 108 px on one side and
                // 216 px on the other.
                int insideWidthText = rectScoreValuesText.width() / 5;
                int insideHeightText = (int) (rectScoreValuesText.height() / 3.8);
                rectScoreValuesText.left = rectScoreValuesText.left + insideWidthText;
                rectScoreValuesText.right = rectScoreValuesText.right - insideWidthText * 2;
                rectScoreValuesText.top = rectScoreValuesText.top + insideHeightText;
                rectScoreValuesText.bottom = rectScoreValuesText.bottom - insideHeightText;
                rectTargetValuesText = new Rect(rectTargetValues);
                rectTargetValuesText.left = rectTargetValuesText.left + insideWidthText * 2;
                rectTargetValuesText.right = rectTargetValuesText.right - insideWidthText;
                rectTargetValuesText.top = rectTargetValuesText.top + insideHeightText;
                rectTargetValuesText.bottom = rectTargetValuesText.bottom - insideHeightText;
                // Moves the running bottom below the strip so that the timer bar starts under it.
                buttom = buttom + width;
            }
            Global.act.checkHeightAds(buttom);
            // The timer bar takes everything from the running bottom to the bottom of the screen.
            rectBackProgress = new Rect(0, buttom, rectMain.width(), rectMain.height());
            // Offscreen image the size of the timer area; drawProgressbar repaints it only when
            // the bar changes and then copies it to the screen.
            bmpHoldProgress = Bitmap.createBitmap(rectBackProgress.width(), rectBackProgress.height(), Bitmap.Config.ARGB_8888);
            Global.addMesCreate("bmpHoldProgress");
            rectPlay = new Rect(0, rectAds.bottom, rectMain.width(), rectBackProgress.top);
            // The piston and bar rectangles use the offscreen image's own coordinates, not the
            // screen's: the piston is a square half the timer area's height, inset from the
            // top-left corner by a quarter of that height.
            int heightPiston = rectBackProgress.height() / 2;
            int leftPiston = heightPiston / 2;
            int topPiston = heightPiston / 2;
            rectPiston = new Rect(leftPiston, topPiston, leftPiston + heightPiston, topPiston + heightPiston);
            rectProgressbar = new Rect(rectPiston);
            // The bar starts at the middle of the piston and ends one piston width short of the
            // right edge.
            rectProgressbar.left = rectProgressbar.left + rectProgressbar.width() / 2;
            rectProgressbar.right = rectMain.width() - rectPiston.width();
            // Cell rectangles tile the board downward from rectPlay.top in steps of width; rows
            // past rowCount get rectangles below the visible board.
            for (int i = 0; i < rowMax; i++)
            {
                for (int k = 0; k < Const.colCount; k++)
                {
                    int left = k * width;
                    int top = rectPlay.top + i * width;
                    int right = width + left;
                    int bottom = width + top;
                    playCubic[i][k].rect = new Rect(left, top, right, bottom);
                }
            }
            // The base setup runs last, after every field it might draw with has been created.
            super.startMath();
        } catch (Exception e)
        {
            Global.Error(Meg.Error080, e);
        }
    }
    /**
     * The base call comes first; then the cells inside rowCount are reset before setBackLevel and
     * setPlaceLevel, so holes and hit counts from the previous level are overwritten. isDelete and
     * thunder are not touched here, and randomAll clears isFullLevel once the board is full.
     */
    public void beforeLevelThread(int matchIndex, boolean isReplay) {
        super.beforeLevelThread(matchIndex, isReplay);
        try {
            startSetting();
            setLevelBackground(matchIndex);
            // Set before any cell changes, so that removal threads, the win check and the timeout
            // stay blocked until randomAll finishes.
            isFullLevel = true;
            for (int k = 0; k < Const.colCount; k++)
            {
                for (int i = 0; i < rowCount; i++)
                {
                    playCubic[i][k].isNull = false;
                    playCubic[i][k].index = -1;
                    playCubic[i][k].bomb = TBombType.None;
                    playCubic[i][k].num = 0;
                }
            }
            setBackLevel(matchIndex);
            setPlaceLevel(matchIndex);
            randomAll();

        } catch (Exception e)
        {
            Global.Error(Meg.Error004, e);
        }
    }
    public void afterLevelThread(int matchIndex, boolean isReplay) {
        super.afterLevelThread(matchIndex, isReplay);
        try {
            // Shows the header ad again once the level is set up.
            setVisibilityAds(true);
        } catch (Exception e)
        {
            Global.Error(Meg.Error004, e);
        }
    }
    /**
     * Gives every cell a hit count. Non-classic games use matchIndex/8 (at least 1) as the index.
     * backLevel rises by one every 4 index steps, and the outer (index - 1) mod 4 rings get one
     * extra hit; e.g. index 7 gives backLevel 2 and step 2, so the two outermost rows and columns
     * need 3 hits and the rest need 2.
     */
    private void setBackLevel(int matchIndex) {
        int index = matchIndex;
        if (!TypeGame.isGameClassic) {
            index = index / 8;
            if (index <= 0)index = 1;
        }

        // A classic matchIndex of 0 gives backLevel 1 and a step of -1, so no ring is drawn.
        int backLevel = 1 + (index - 1) / 4;
        for (int k = 0; k < Const.colCount; k++)
        {
            for (int i = 0; i < rowCount; i++)
            {
                playCubic[i][k].level = backLevel;
            }
        }
        // Rows are ringed from the top and bottom inward, then columns from the left and right
        // over every row, so the corners of a ring are set twice to the same value.
        int startRow = 0;
        int endRow = rowCount - 1;
        int step = index - (1 + (backLevel - 1) * 4);
        for (int i = 0; i < step; i++)
        {
            for (int k = 0; k < Const.colCount; k++)
            {
                playCubic[startRow][k].level = backLevel + 1;
                playCubic[endRow][k].level = backLevel + 1;
            }
            startRow = startRow + 1;
            endRow = endRow - 1;
        }
        int startCol = 0;
        int endCol = Const.colCount - 1;
        for (int i = 0; i < step; i++)
        {
            for (int k = 0; k < rowCount; k++)
            {
                playCubic[k][startCol].level = backLevel + 1;
                playCubic[k][endCol].level = backLevel + 1;
            }
            startCol = startCol + 1;
            endCol = endCol - 1;
        }
    }
    /**
     * Carves holes (isNull) in non-classic games only. matchIndex wraps into 1..12, e.g. 13
     * becomes 1; only layouts 1 through 9 change the board, while 10 to 12, and any value of 0 or
     * below, keep every cell. Relies on beforeLevelThread having reset isNull first.
     */
    private void setPlaceLevel(int matchIndex) {
        if (!TypeGame.isGameClassic) {
            int index = matchIndex;
            // board layouts repeat every 12 levels
            while (index > 12) {
                index = index - 12;
            }
            // Helpers that mark whole blocks as holes: setCol covers the first indexCol columns of
            // rows 0..endRow, setRow the first size columns from row indexRow to the last, setLeft
            // columns 0..endCol and setRight columns startCol to the last, the last two over every
            // row.
            class SetEmpty {
                public void setCol(int indexCol, int endRow) {
                    for (int k = 0; k < indexCol; k++) {
                        for (int i = 0; i <= endRow; i++) {
                            playCubic[i][k].isNull = true;
                        }
                    }
                }
                public void setRow(int size, int indexRow) {
                    for (int k = 0; k < size; k++) {
                        for (int i = indexRow; i < rowCount; i++) {
                            playCubic[i][k].isNull = true;
                        }
                    }
                }
                public void setLeft(int endCol) {
                    for (int i = 0; i < rowCount; i++) {
                        for (int k = 0; k <= endCol; k++) {
                            playCubic[i][k].isNull = true;
                        }
                    }
                }
                public void setRight(int startCol) {
                    for (int i = 0; i < rowCount; i++) {
                        for (int k = startCol; k < Const.colCount; k++) {
                            playCubic[i][k].isNull = true;
                        }
                    }
                }
            }

            // Layouts 1-4 drop step = rowCount/4 rows at the top and bottom (half that for 2 and
            // 4); 1 and 2 also drop the outer columns. The corners of the remaining block are then
            // knocked out, two deep for 2 and 4. E.g. 12 rows with layout 1 loses rows 0-2 and
            // 9-11, the first and last columns, and cells (3,1), (3,colCount-2), (8,1) and
            // (8,colCount-2).
            if (index == 1 || index == 2 || index == 3 || index == 4) {
                int step = rowCount / 4;
                if (index == 2 || index == 4) {
                    step = step / 2;
                }
                int endRow1 = step - 1;
                int startRow2 = rowCount - step;
                SetEmpty setEmpty = new SetEmpty();
                setEmpty.setCol(Const.colCount, endRow1);
                setEmpty.setRow(Const.colCount, startRow2);

                int endCol1 = 0;
                int startCol2 = Const.colCount - 1;
                if (index == 3 || index == 4) {
                    // For layouts 3 and 4 these bounds put the corner notches in columns 0 and
                    // colCount-1, since the outer columns stay.
                    endCol1 = -1;
                    startCol2 = Const.colCount;
                } else {
                    setEmpty.setLeft(endCol1);
                    setEmpty.setRight(startCol2);
                }
                playCubic[endRow1 + 1][endCol1 + 1].isNull = true;
                playCubic[endRow1 + 1][startCol2 - 1].isNull = true;
                playCubic[startRow2 - 1][endCol1 + 1].isNull = true;
                playCubic[startRow2 - 1][startCol2 - 1].isNull = true;
                if (index == 2 || index == 4) {
                    playCubic[endRow1 + 2][endCol1 + 1].isNull = true;
                    playCubic[endRow1 + 2][startCol2 - 1].isNull = true;
                    playCubic[startRow2 - 2][endCol1 + 1].isNull = true;
                    playCubic[startRow2 - 2][startCol2 - 1].isNull = true;
                }
            }
            // Layouts 5-7 use the same step, but 7 keeps its top and bottom rows while still
            // offsetting by step. Holes go in columns 1 and colCount-2 just inside those rows: 1
            // deep for 5, 2 for 6, 3 for 7. E.g. 12 rows with layout 6: step is 1, rows 0 and 11
            // go, and rows 1, 2, 9 and 10 lose columns 1 and colCount-2.
            if (index == 5 || index == 6 || index == 7) {
                int step = rowCount / 4;
                if (index == 6 || index == 7) {
                    step = step / 2;
                }
                int endRow1 = step - 1;
                int startRow2 = rowCount - step;
                SetEmpty setEmpty = new SetEmpty();
                if (index != 7) {
                    setEmpty.setCol(Const.colCount, endRow1);
                    setEmpty.setRow(Const.colCount, startRow2);
                }
                int startCol2 = Const.colCount - 1;
                playCubic[endRow1 + 1][1].isNull = true;
                playCubic[endRow1 + 1][startCol2 - 1].isNull = true;
                playCubic[startRow2 - 1][1].isNull = true;
                playCubic[startRow2 - 1][startCol2 - 1].isNull = true;
                if (index >= 6) {
                    playCubic[endRow1 + 2][1].isNull = true;
                    playCubic[endRow1 + 2][startCol2 - 1].isNull = true;
                    playCubic[startRow2 - 2][1].isNull = true;
                    playCubic[startRow2 - 2][startCol2 - 1].isNull = true;

                }
                if (index >= 7) {
                    playCubic[endRow1 + 3][1].isNull = true;
                    playCubic[endRow1 + 3][startCol2 - 1].isNull = true;
                    playCubic[startRow2 - 3][1].isNull = true;
                    playCubic[startRow2 - 3][startCol2 - 1].isNull = true;

                }
            }
            // Layouts 8 and 9 cut out a centred block that reaches 2 cells (layout 8) or 1 cell
            // (layout 9) before the midpoint and mirrors past it. E.g. 12 rows with layout 8: rowD
            // is 6, rowL 4 and rowR 7, so rows 4-7 become holes across the middle columns.
            if (index == 8 || index == 9) {
                // Marks the inclusive block of rows and columns as holes.
                class SetEmptyArea {
                    public void setCol(int startRow2, int endRow2, int startCol2, int endCol2) {
                        for (int k = startCol2; k <= endCol2; k++) {
                            for (int i = startRow2; i <= endRow2; i++) {
                                playCubic[i][k].isNull = true;
                            }
                        }
                    }
                }

                int rowD = rowCount / 2;
                int rowL = rowD - (10 - index);
                int rowR = rowCount - (rowL + 1);
                int colD = Const.colCount / 2;
                int colL = colD - (10 - index);
                int colR = Const.colCount - (colL + 1);
                SetEmptyArea setEmpty = new SetEmptyArea();
                setEmpty.setCol(rowL, rowR, colL, colR);
            }
        }
    }
    /**
     * Fills the board like a falling column. On pass i, rows 1..i take the jewel kind from the row
     * above, then row 0 gets new kinds and the frame is redrawn; e.g. with 3 rows, kinds drawn as
     * A, B, C end up as C, B, A from top to bottom. Only index is shifted, and bombs stay None
     * because randomCubic is called without isType. Holes get jewels too, but drawing hides them.
     */
    private void randomAll()
    {
        try
        {
            for (int i = 0; i < rowCount; i++)
            {
                int k;
                for (k = i; k > 0; k--)
                {
                    for (int c = 0; c < Const.colCount; c++)
                    {
                        playCubic[k][c].index = playCubic[k - 1][c].index;
                    }
                }
                for (k = 0; k < Const.colCount; k++)
                {
                    randomCubic(0, k, false);
                }
                Global.mag.drawGame();
            }
            // The board is full, so removal, the level check and the timeout failure are enabled
            // again.
            isFullLevel = false;
        } catch (Exception e)
        {
            Global.Error(Meg.Error004, e);
        }
    }
    /**
     * Picks a jewel kind uniformly from 5 kinds, 6 after level 10 and 7 after level 20, never more
     * than bmpJewel holds. With isType, one draw in [0, R) with R = Global.getRandomCount()
     * becomes a Bomb when it equals R/2 and a Thunder when it equals R/3; e.g. R = 30 gives 15 and
     * 10, a 1 in 30 chance each. Bomb is tested first, so when R/2 equals R/3 only bombs appear.
     */
    private void randomCubic(int indexRow, int indexCol, boolean isType)
    {
        try
        {
            int count = 5;
            if (Global.levelIndex > 10)
            {
                count = 6;
            }
            if (Global.levelIndex > 20)
            {
                count = 7;
            }
            if (count > bmpJewel.length)
            {
                count = bmpJewel.length;
            }
            int r = random.nextInt(count);
            playCubic[indexRow][indexCol].index = r;
            // Clears any marker, so a cell refilled at the top does not keep the bomb of the cell
            // it replaces.
            playCubic[indexRow][indexCol].bomb = TBombType.None;
            if (isType) {
                // A non-positive R makes nextInt throw; the error is logged after the jewel kind
                // is already set.
                int type = random.nextInt(Global.getRandomCount());
                int bomb = Global.getRandomCount() / 2;
                int thunder = Global.getRandomCount() / 3;
                if (type == bomb)
                {
                    playCubic[indexRow][indexCol].bomb = TBombType.Bomb;
                }
                else if (type == thunder)
                {
                    playCubic[indexRow][indexCol].bomb = TBombType.Thunder;
                }
            }
        } catch (Exception e)
        {
            Global.Error(Meg.Error081, e);
        }
    }
    /**
     * Empty in this class.
     */
    public void startSearch() {

    }
    /**
     * Win test: the level is over when every non-hole cell inside rowCount has level 0, meaning
     * each was hit as often as setBackLevel required. showNextLevel then runs and true is
     * returned. While isFullLevel is set, or if anything throws, the result is false.
     */
    public boolean checkLevel() {
        try {
            if (!isFullLevel) {
                for (int i = 0; i < rowCount; i++) {
                    for (int k = 0; k < Const.colCount; k++) {
                        if (!playCubic[i][k].isNull && playCubic[i][k].level > 0) {
                            return false;
                        }
                    }
                }
                showNextLevel();
                return true;
            }
        } catch (Exception e) {
            Global.Error(Meg.Error005, e);
        }
        return false;
    }
    /**
     * Empty in this class; deleteCubic() calls it after something was removed or moved.
     */
    public void checkCubic() {

    }
    /**
     * Applies the marks set by deleteCubic(row, col) on a new thread: it scores and clears the
     * marked cells, checks for a win, then drops the remaining jewels down each column and refills
     * from the top, where bombs can now appear. Nothing starts while the board is filling.
     */
    public void deleteCubic()
    {
        if (!isFullLevel) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        startThread();
                        boolean isRepeat = false;
                        if (Global.isAutoDraw)
                        {
                            addMes("isAutoDraw: true");
                        }
                        // Every marked cell loses one hit (never below 0), is emptied, and scores
                        // its num, or 25 when num is 0. A pop plays on every third removal, e.g.
                        // twice for 7 removals.
                        int num = 0;
                        for (int i = 0; i < rowCount; i++)
                        {
                            for (int k = 0; k < Const.colCount; k++)
                            {
                                if (playCubic[i][k].isDelete)
                                {
                                    if (playCubic[i][k].level > 0)
                                    {
                                        playCubic[i][k].level = playCubic[i][k].level - 1;
                                    }
                                    playCubic[i][k].clear();
                                    num = num + 1;
                                    if (num % 3 == 0)
                                    {
                                        soundPOP();
                                    }
                                    // num survives clear(), so the points assigned when the cell
                                    // was marked are still available here.
                                    if (playCubic[i][k].num > 0)
                                    {
                                        addScoreValue(playCubic[i][k].num);
                                    }
                                    else
                                    {
                                        addScoreValue(25);
                                    }
                                    if (!isRepeat) {
                                        isRepeat = true;
                                    }
                                }
                            }
                        }
                        // On a win the thread returns here, leaving the cleared cells empty
                        // without refilling.
                        if (checkLevel()) {
                            return;
                        }
                        // Marks and points are reset only after scoring; resetting num also stops
                        // drawCubicText from showing the points.
                        for (int i = 0; i < rowCount; i++) {
                            for (int k = 0; k < Const.colCount; k++) {
                                playCubic[i][k].isDelete = false;
                                playCubic[i][k].num = 0;
                            }
                        }
                        // Gravity per column: scanning up from the bottom row, each empty cell
                        // pulls everything above it down one row (kind and bomb), then row 0 gets
                        // a new random cell and the frame redraws. The scan moves on after each
                        // shift, so a cell that received another empty cell is handled on the next
                        // pass, which runs only while a real jewel moved. Holes shift like any
                        // other cell.
                        for (int k = 0; k < Const.colCount; k++) {
                            boolean isMove = true;
                            while (isMove) {
                                isMove = false;
                                for (int i = rowCount - 1; i > 0; i--) {
                                    if (playCubic[i][k].index == -1) {
                                        for (int z = i; z > 0; z--) {
                                            if (playCubic[z - 1][k].index != -1) {
                                                isMove = true;
                                            }
                                            playCubic[z][k].index = playCubic[z - 1][k].index;
                                            playCubic[z][k].bomb = playCubic[z - 1][k].bomb;
                                            playCubic[z][k].num = 0;
                                        }
                                        randomCubic(0, k, true);
                                        Global.mag.drawGame();
                                    }
                                }
                                if (isMove) {
                                    isRepeat = true;
                                }
                            }
                        }
                        // The scan never treats row 0 as an empty cell, so any cell still empty
                        // gets a new random one in place.
                        for (int i = 0; i < rowCount; i++) {
                            for (int k = 0; k < Const.colCount; k++) {
                                if (playCubic[i][k].index == -1) {
                                    randomCubic(i, k, true);
                                }
                            }
                        }
                        Global.mag.drawGame();
                        // checkCubic runs only after something was removed or moved.
                        if (isRepeat) {
                            checkCubic();
                        }
                        endThread();
                    } catch (Exception e) {
                        Global.Error(Meg.Error006, e);
                    }
                }
            }.start();
        }
    }
    /**
     * Marks one cell for removal when it is inside the board, not a hole and holding a jewel, and
     * stores numDeleteCubic as its points. A bomb marks all eight neighbours; a thunder marks its
     * whole row and starts a four-frame bolt on the row's last cell. The marker is cleared before
     * spreading, so when a chain reaches this cell again it is only re-marked, which ends the
     * recursion, while bombs and thunders it reaches fire in turn.
     */
    public void deleteCubic(int indexRow, int indexCol) {
        try
        {
            if (indexRow >= 0 && indexRow < rowCount && indexCol >= 0 && indexCol < Const.colCount) {
                if (!playCubic[indexRow][indexCol].isNull && playCubic[indexRow][indexCol].index != -1)
                {
                    playCubic[indexRow][indexCol].isDelete = true;
                    playCubic[indexRow][indexCol].num = numDeleteCubic;
                    if (playCubic[indexRow][indexCol].bomb == TBombType.Bomb)
                    {
                        playCubic[indexRow][indexCol].bomb = TBombType.None;
                        checkAndDelete(indexRow + 1, indexCol);
                        checkAndDelete(indexRow - 1, indexCol);
                        checkAndDelete(indexRow, indexCol - 1);
                        checkAndDelete(indexRow + 1, indexCol - 1);
                        checkAndDelete(indexRow - 1, indexCol - 1);
                        checkAndDelete(indexRow, indexCol + 1);
                        checkAndDelete(indexRow + 1, indexCol + 1);
                        checkAndDelete(indexRow - 1, indexCol + 1);
                        soundBomb();
                    } else if (playCubic[indexRow][indexCol].bomb == TBombType.Thunder)
                    {
                        playCubic[indexRow][indexCol].bomb = TBombType.None;
                        int max = Const.colCount - 1;
                        // A countdown of 4, which drawCubic decrements before each draw, shows
                        // frames 3, 2, 1 and 0 of bmpThunderH.
                        playCubic[indexRow][max].thunder = 4;
                        for (int k = 0; k < Const.colCount; k++)
                        {
                            checkAndDelete(indexRow, k);
                        }
                        soundThunder();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Global.Error(Meg.Error008, e);
        }
    }
    /**
     * Bounds check before delegating, so neighbours off the board edge are skipped quietly.
     */
    private void checkAndDelete(int indexRow, int indexCol) {
        try
        {
            if (indexRow >= 0 && indexRow < rowCount && indexCol >= 0 && indexCol < Const.colCount) {
                deleteCubic(indexRow, indexCol);
            }
        }
        catch (Exception e)
        {
            Global.Error(Meg.Error008, e);
        }
    }
    /**
     * Plays the fire sweep on a new thread: indexFire steps through 0..fireCount-1 with one redraw
     * and Const.sleepFire ms per step, then is set to -1, and endThread runs before deleteCubic
     * starts its own thread.
     */
    public void deleteCubicAnimation()
    {
        if (!isFullLevel) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        startThread();

                        for (int i = 0; i < Const.fireCount; i++) {
                            indexFire = i;
                            Global.mag.drawGame();
                            if (Const.sleepFire > 0) {
                                sleep(Const.sleepFire);
                            }
                        }
                        indexFire = -1;
                        endThread();
                        deleteCubic();
                    } catch (Exception e) {
                        Global.Error(Meg.Error007, e);
                    }
                }
            }.start();
        }
    }
    /**
     * Draws one frame scaled into rect. An index out of range or a missing frame draws nothing, so
     * a frame counter outside the array does not raise.
     */
    public void drawArray(Canvas canvas, Rect rect, Bitmap[] bmp, int indexAnimation) {
        if (indexAnimation >= 0 && indexAnimation < bmp.length) {
            if (bmp[indexAnimation] != null) {
                canvas.drawBitmap(bmp[indexAnimation], null, rect, null);
            }
        }
    }
    /**
     * Copies the cell rectangle because drawCubic stretches the rectangle it gets for thunder
     * bolts, and that must not move the cell.
     */
    private void drawCubic(Canvas canvas, int indexRow, int indexCol) {
        try {
            Rect rect = new Rect(playCubic[indexRow][indexCol].rect);
            drawCubic(canvas, indexRow, indexCol, rect);
        } catch (Exception e) {
            Global.Error(Meg.Error084, e);
        }
    }

    public void drawJewel(Canvas canvas, int index, Rect rect, int indexRow, int indexCol) {
        drawArray(canvas, rect, bmpJewel, index);
    }

    /**
     * Empty in this class; drawLevel calls it for each shown cell as the bottom layer.
     */
    public void drawCubicBack(Canvas canvas, int indexRow, int indexCol, Rect rect) {
    }

    private void drawCubicBack(Canvas canvas, int indexRow, int indexCol) {
        try {
            Rect rect = new Rect(playCubic[indexRow][indexCol].rect);
            drawCubicBack(canvas, indexRow, indexCol, rect);
        } catch (Exception e) {
            Global.Error(Meg.Error084, e);
        }
    }

    /**
     * Empty in this class; drawLevel calls it for each shown cell as the top layer.
     */
    public void drawCubicSplit(Canvas canvas, int indexRow, int indexCol, Rect rect) {
    }

    private void drawCubicSplit(Canvas canvas, int indexRow, int indexCol) {
        try {
            Rect rect = new Rect(playCubic[indexRow][indexCol].rect);
            drawCubicSplit(canvas, indexRow, indexCol, rect);
        } catch (Exception e) {
            Global.Error(Meg.Error084, e);
        }
    }

    /**
     * Draws "+num" over a cell whose points are set, in a rectangle passed to inflateRect with
     * minus a quarter of its width, e.g. -25 for a 100 px cell.
     */
    public void drawCubicText(Canvas canvas, int indexRow, int indexCol, Rect rect) {
        if (playCubic[indexRow][indexCol].num > 0) {
            Rect rectText = new Rect(rect);
            int inflate = rectText.width() / -4;
            ArbDrawGame.inflateRect(rectText,inflate);
            String text = "+" + Integer.toString(playCubic[indexRow][indexCol].num);
            ArbDrawGame.drawText(canvas, rectText, text, 1);
        }
    }
    /**
     * Layers one cell: the jewel, unless the cell is empty or has points set; then the bomb or
     * thunder sprite at the shared animation frame; then any bolt. Each call with a positive
     * countdown takes one off before drawing, so a bolt advances one frame per redraw. A bolt in
     * the last column spans the screen width across its row, and one in any other column spans the
     * full screen height.
     */
    public void drawCubic(Canvas canvas, int indexRow, int indexCol, Rect rect) {
        try {
            int index = playCubic[indexRow][indexCol].index;
            if (playCubic[indexRow][indexCol].num <= 0 && index != -1) {
                drawJewel(canvas, index, rect, indexRow, indexCol);
            }
            if (playCubic[indexRow][indexCol].bomb == TBombType.Bomb) {
                drawArray(canvas, rect, bmpBombEx, Global.indexAnimation);
            }
            if (playCubic[indexRow][indexCol].bomb == TBombType.Thunder) {
                drawArray(canvas, rect, bmpThunder, Global.indexAnimation);
            }
            if (playCubic[indexRow][indexCol].thunder > 0) {
                if (indexCol == (Const.colCount - 1)) {
                    rect.left = 0;
                    rect.right = rectMain.width();
                    playCubic[indexRow][indexCol].thunder = playCubic[indexRow][indexCol].thunder - 1;
                    drawArray(canvas, rect, bmpThunderH, playCubic[indexRow][indexCol].thunder);
                    Global.AddMessage("drawArray: ThunderH");
                } else {
                    rect.top = 0;
                    rect.bottom = rectMain.height();
                    playCubic[indexRow][indexCol].thunder = playCubic[indexRow][indexCol].thunder - 1;
                    drawArray(canvas, rect, bmpThunderV, playCubic[indexRow][indexCol].thunder);
                    Global.AddMessage("drawArray: ThunderV");
                }
            }
        } catch (Exception e) {
            Global.Error(Meg.Error084, e);
        }
    }
    /**
     * Timer bar. The time allowed is levelIndex*maxTimer/2 + maxTimer, e.g. 200 for level 2 with
     * maxTimer 100. Before that limit, the drained width is timeLevel * bar width / (limit + 50);
     * timeLevel 125 with an 800 px bar gives 125*800/250 = 400 px taken off the right. The extra
     * 50 keeps the bar short of empty on the last tick. After the limit only the empty back is
     * drawn and, unless the board is filling, the level fails.
     */
    private void drawProgressbar(Canvas canvas) {
        try
        {
            int max = Global.levelIndex * Const.maxTimer / 2 + Const.maxTimer;
            if (ArbGlobalGame.timeLevel < max) {
                max = max + 50;
                int index = ArbGlobalGame.timeLevel * rectProgressbar.width() / max;
                // The offscreen image is rebuilt only on a change; otherwise the cached copy is
                // drawn as it is.
                if (holdIndexBar != index || holdAnimation != Global.indexAnimation) {
                    Canvas cnv = new Canvas(bmpHoldProgress);
                    Rect rect = new Rect(0, 0, bmpHoldProgress.getWidth(), bmpHoldProgress.getHeight());
                    cnv.drawBitmap(bmpBackProgress, null, rect, null);
                    Rect rectProgressbarIndex = new Rect(rectProgressbar);
                    rectProgressbarIndex.right = rectProgressbarIndex.right - index;
                    // The source image is cropped by the same fraction as the bar, so the
                    // remaining part is cut rather than squeezed; e.g. 400 of 800 px drained cuts
                    // half the image width.
                    Rect rectImage = new Rect(0, 0, bmpProgressbar.getWidth(), bmpProgressbar.getHeight());
                    float ww = bmpProgressbar.getWidth() * index / rectProgressbar.width();
                    rectImage.right = rectImage.right - (int) ww;
                    cnv.drawBitmap(bmpProgressbar, rectImage, rectProgressbarIndex, null);
                    // Centres the fire sprite on the bar's right end; the piston is drawn after it
                    // so it covers the start of the bar.
                    Rect rectBarFire = new Rect(rectPiston);
                    int widthFire = rectPiston.width();
                    rectBarFire.right = rectProgressbarIndex.right + widthFire / 2;
                    rectBarFire.left = rectBarFire.right - widthFire;
                    cnv.drawBitmap(bmpBarFire[Global.indexAnimation], null, rectBarFire, null);
                    cnv.drawBitmap(bmpPiston, null, rectPiston, null);
                    holdIndexBar = index;
                    holdAnimation = Global.indexAnimation;
                }
                canvas.drawBitmap(bmpHoldProgress, null, rectBackProgress, null);
            } else
            {
                canvas.drawBitmap(bmpBackProgress, null, rectBackProgress, null);
                if (!isFullLevel) {
                    showFailedLevel();
                }
            }
        } catch (Exception e)
        {
            Global.Error(Meg.Error095, e);
        }
    }
    /**
     * Score and target, where the target is Const.scoreLevel times levelIndex; drawn only when the
     * score strip exists.
     */
    private void drawValue(Canvas canvas) {
        if (TypeGame.buttomRow == 3)
        {
            ArbDrawGame.drawText(canvas, rectScoreValuesText, "", Global.scoreLevel, 7, 1);
            ArbDrawGame.drawText(canvas, rectTargetValuesText, "", Const.scoreLevel * Global.levelIndex, 7, 1);
        }
    }
    /**
     * Static layer for the level: the header image and, when the strip exists, the two plaques.
     */
    public void setLevelBackground(Canvas canvas, int matchIndex) {
        super.setLevelBackground(canvas, matchIndex);
        canvas.drawBitmap(bmpAds, null, rectAds, null);
        if (TypeGame.buttomRow == 3)
        {
            canvas.drawBitmap(bmpScoreValues, null, rectScoreValues, null);
            canvas.drawBitmap(bmpTargetValues, null, rectTargetValues, null);
        }
    }
    /**
     * Paints in three full passes (backs, then jewels and effects, then splits), so each layer of
     * any cell lies above the lower layers of every cell. With Global.isDeveloper set, holes show
     * as black squares with a back tile passed to inflateRect with minus an eighth of the cell
     * width, and their content is drawn too; otherwise holes are skipped in every pass. The timer
     * bar and score text go on last.
     */
    public void drawLevel()
    {
        super.drawLevel();
        Canvas cnv = new Canvas(Global.bmpDraw);
        try
        {
            for (int i = 0; i < rowCount; i++)
            {
                for (int k = 0; k < Const.colCount; k++)
                {
                    if (!playCubic[i][k].isNull) {
                        drawCubicBack(cnv, i, k);
                    } else
                    {
                        if (Global.isDeveloper)
                        {
                            Paint paintEmpty = new Paint();
                            paintEmpty.setColor(Color.BLACK);
                            paintEmpty.setStyle(Paint.Style.FILL_AND_STROKE);
                            cnv.drawRect(playCubic[i][k].rect, paintEmpty);
                            Rect rectJewel = new Rect(playCubic[i][k].rect);

                            int widthEmpty = rectJewel.width() / -8;
                            ArbDrawGame.inflateRect(rectJewel,widthEmpty);
                            drawCubicBack(cnv, i, k, rectJewel);
                        }
                    }
                }
            }
            for (int i = 0; i < rowCount; i++)
            {
                for (int k = 0; k < Const.colCount; k++)
                {
                    if (playCubic[i][k].isNull && !Global.isDeveloper) {

                    } else
                    {
                        drawCubic(cnv, i, k);
                    }
                }
            }
            for (int i = 0; i < rowCount; i++)
            {
                for (int k = 0; k < Const.colCount; k++)
                {
                    if (playCubic[i][k].isNull && !Global.isDeveloper) {

                    } else
                    {
                        drawCubicSplit(cnv, i, k);
                    }
                }
            }
            drawProgressbar(cnv);
            drawValue(cnv);

        } catch (Exception e)
        {
            Global.Error(Meg.Error082, e);
        }
    }
    /**
     * Empty in this class; beforeLevelThread calls it before the board is rebuilt.
     */
    public void startSetting() {

    }
    /**
     * Sounds play through Global.mag; deleteCubic() plays this one on every third removal.
     */
    private void soundPOP()
    {
        Global.mag.playSound(R.raw.pop);
    }
    public void soundMoveJewels()
    {
        Global.mag.playSound(R.raw.move_jewels);
    }
    public void soundBomb()
    {
        Global.mag.playSound(R.raw.bomb);
    }
    public void soundThunder()
    {
        Global.mag.playSound(R.raw.thunder);
    }
    /**
     * Releases the sprites, the offscreen bar image and the grid, then clears isStartMath so that
     * startMath has to run again before the board is used. The plaques are freed only when the
     * strip exists, matching the condition under which startMath loaded them.
     */
    public void destroy()
    {
        super.destroy();
        Global.AddProcessor("Destroy", "Animation");
        try
        {
            Global.freeBitmap(bmpAds);
            bmpAds = null;
            Global.addMesDestroy("top_ads");
            Global.freeBitmap(bmpBackProgress);
            bmpBackProgress = null;
            Global.addMesDestroy("back_progress");
            Global.freeBitmap(bmpPiston);
            bmpPiston = null;
            Global.addMesDestroy("piston");
            Global.freeBitmap(bmpHoldProgress);
            bmpHoldProgress = null;
            Global.addMesDestroy("bmpHoldProgress");

            Global.freeBitmap(bmpProgressbar);
            bmpProgressbar = null;
            Global.addMesDestroy("progressbar");
            for (int k = 0; k < bmpBombEx.length; k++)
            {
                Global.freeBitmap(bmpBombEx[k]);
                bmpBombEx[k] = null;
            }
            for (int k = 0; k < bmpBombEx.length; k++)
            {
                Global.freeBitmap(bmpThunderH[k]);
                bmpThunderH[k] = null;
            }
            for (int k = 0; k < bmpBarFire.length; k++)
            {
                Global.freeBitmap(bmpBarFire[k]);
                bmpBarFire[k] = null;
            }
            for (int k = 0; k < bmpThunderV.length; k++)
            {
                Global.freeBitmap(bmpThunderV[k]);
                bmpThunderV[k] = null;
            }
            for (int k = 0; k < bmpThunder.length; k++)
            {
                Global.freeBitmap(bmpThunder[k]);
                bmpThunder[k] = null;
            }
            for (int k = 0; k < bmpJewel.length; k++)
            {
                Global.freeBitmap(bmpJewel[k]);
                bmpJewel[k] = null;
            }
            Global.addMesDestroy("bomb");
            Global.addMesDestroy("thunder");
            Global.addMesDestroy("bar_fire");
            Global.addMesDestroy("thunder_v");
            Global.addMesDestroy("thunder_v");
            Global.addMesDestroy("jewels");
            if (TypeGame.buttomRow == 3)
            {
                Global.freeBitmap(bmpScoreValues);
                bmpScoreValues = null;
                Global.addMesDestroy("score_values");
                Global.freeBitmap(bmpTargetValues);
                bmpTargetValues = null;
                Global.addMesDestroy("target_values");
            }
            bmpJewel = null;
            bmpThunder = null;
            bmpThunderH = null;
            bmpThunderV = null;
            bmpBombEx = null;
            playCubic = null;
            bmpBarFire = null;
            isStartMath = false;
        } catch (Exception e)
        {
            Global.Error(Meg.Error013, e);
        }
    }
}
