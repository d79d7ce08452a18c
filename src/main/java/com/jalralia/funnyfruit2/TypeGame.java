/*
 * Static game settings; Main calls startSetting before the engine's onCreate so the engine fields
 * are filled first.
 */
package com.jalralia.funnyfruit2;

import com.mhm.arbgameengine.ArbActivityGame;
import com.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

	/**
	 * Default view until Mang assigns one from the selected game type.
	 */
	public static TypeView typeView = TypeView.JewelsPuzzle;
	public static int buttomRow = 2;
	public static boolean isGameClassic = true;

	public enum TypeView {
		JewelsPuzzle, CandyJourney, CrazyFruit, Pet
	}

	public static void startSetting(ArbActivityGame act) {
		typeAdmob = TypeAdmob.AlwaysShow;

		adsID = "YOUR_ADS_BANNER_ID";
		adsInterstitialID="YOUR_ADS_INTERSTITIAL_ID";
		// Five game types are offered; Mang.reloadTypeGames configures the values 0 to 4.
		typeGames = 5;
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		timeLevel3 = 5000;
		timeLevel2 = 4000;
		isLangArabic = true;
		screenType = ScreenType.Vertical;
		pageCountlevel = 6;
		Const.sleepFire=25;
		typeKeyboard = TypeKeyboard.TouchMove;
		refreshRate=200;

		isThreadSleep=false;
		isThreadSound=true;
		Const.secondsCount=10;
	 
		adsTest(act);
	}
}
