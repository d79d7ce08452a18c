/*
 * Game manager that, when game types are reloaded, maps the chosen typeGames value to a view,
 * background colour, score per level and bottom row count. It then derives the Global mode flags
 * from that view. Values 2 and 3 give the same settings.
 */
package com.jalralia.funnyfruit2;

import android.content.Context;

import com.mhm.arbgameengine.ArbManagerGame;
import com.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {

	public Mang(Context context) {
		super(context);
	}

	@Override
	public void showLevel(int level) {
		super.showLevel(level);
	}

	@Override
	public void reloadTypeGames() {
		super.reloadTypeGames();
		// A value outside 0 to 4 leaves the previous TypeGame settings in place.
		if (ArbSettingGame.typeGames == 0)
		{
			TypeGame.levelBackground = 0xFF339413;
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.CrazyFruit;
			Const.scoreLevel = 5000;
			// buttomRow is 3 for the fruit and pet views and 2 for the others.
			TypeGame.buttomRow = 3;
		} else if (ArbSettingGame.typeGames == 1)
		{
			TypeGame.levelBackground = 0xFF85B2FB;
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.Pet;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 3;
		} else if (ArbSettingGame.typeGames == 2)
		{
			TypeGame.levelBackground = 0xFF1D2780;

			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;

		} else if (ArbSettingGame.typeGames == 3)
		{
			TypeGame.levelBackground = 0xFF1D2780;
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;
		} else if (ArbSettingGame.typeGames == 4)
		{
			TypeGame.levelBackground = 0xFF339413;

			TypeGame.isGameClassic = false;
			TypeGame.typeView = TypeGame.TypeView.CandyJourney;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;

		}

		// The flags are cleared first so that only the pair for the current view stays set; drag
		// modes set isMove, and falling modes set isDown.
		Global.restartTypeGames();
		if (TypeGame.typeView == TypeGame.TypeView.JewelsPuzzle) {
			Global.isDown = true;
			Global.isJewels = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.CandyJourney) {

			Global.isDown = true;
			Global.isCandy = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.CrazyFruit) {
			Global.isMove = true;
			Global.isFruit = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.Pet) {
			Global.isMove = true;
			Global.isPet = true;
		}
	}
}
