package com.jalralia.funnyfruit2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mhm.arbgameengine.ArbSettingGame;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The start command: Main for each game type in turn, level 1 filled, each screen saved as
 * target/screen-TYPE.png.
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends GameCase {

	@Test
	public void startsEachTypeWithAFullBoard() throws Exception {
		int[] background = {0xFF339413, 0xFF85B2FB, 0xFF1D2780, 0xFF1D2780, 0xFF339413};
		int[] scoreLevel = {5000, 10000, 10000, 10000, 10000};
		// isDown, isMove, isJewels, isCandy, isFruit, isPet
		String[] flags = {"010010", "010001", "101000", "101000", "100100"};
		for (int type = 0; type <= 4; type++) {
			start(type);
			assertEquals(1, Global.levelIndex);
			assertEquals(flags[type], flags());
			assertEquals(scoreLevel[type], Const.scoreLevel);
			assertEquals(type <= 1 ? 3 : 2, TypeGame.buttomRow);
			assertEquals(type != 4, TypeGame.isGameClassic);
			Set<Integer> kinds = new HashSet<>();
			for (int r = 0; r < anim.rowCount; r++) {
				for (int c = 0; c < Const.colCount; c++) {
					if (!anim.playCubic[r][c].isNull) {
						kinds.add(anim.playCubic[r][c].index);
					}
				}
			}
			assertEquals("type " + type + " kinds", Set.of(0, 1, 2, 3, 4), kinds);

			Global.mag.drawGame();
			idle();
			View view = view();
			Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(screen));
			new File("target").mkdirs();
			try (OutputStream out = new FileOutputStream("target/screen-" + type + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}

			int cell = anim.width;
			int boardTop = anim.rectPlay.top;
			int boardBottom = anim.playCubic[anim.rowCount - 1][0].rect.bottom;
			// The type's background shows at a cell's corner, the top strip above the board.
			int r = anim.playCubic[4][4].rect.top, l = anim.playCubic[4][4].rect.left;
			assertEquals("type " + type + " background", background[type], screen.getPixel(l, r));
			assertEquals(0xFF263238, screen.getPixel(cell / 2, boardTop / 2));
			// The time bar's strip under the board, and for types 0 and 1 the score and target
			// boxes between them.
			assertEquals(0xFF37474F, screen.getPixel(screen.getWidth() - 6, screen.getHeight() - 6));
			boolean isBoxes = type <= 1;
			int boxY = boardBottom + cell / 2;
			assertEquals(isBoxes, screen.getPixel(6, boxY) == 0xFF0D47A1);
			assertEquals(isBoxes, screen.getPixel(screen.getWidth() - 6, boxY) == 0xFFB71C1C);
			controller.pause().stop().destroy();
			controller = null;
		}
		// Any other type keeps the settings of the last one.
		ArbSettingGame.typeGames = 5;
		Global.mag.reloadTypeGames();
		assertEquals(flags[4], flags());
		assertEquals(TypeGame.TypeView.CandyJourney, TypeGame.typeView);
		assertEquals(0xFF339413, TypeGame.levelBackground);
	}

	private static String flags() {
		boolean[] on = {Global.isDown, Global.isMove, Global.isJewels, Global.isCandy, Global.isFruit, Global.isPet};
		StringBuilder s = new StringBuilder();
		for (boolean b : on) {
			s.append(b ? '1' : '0');
		}
		return s.toString();
	}
}
