/*
 * Stand-in for the game engine's game settings (com.mhm.arbgameengine is not part of this
 * project). The ad settings are kept but there are no ads.
 */
package com.mhm.arbgameengine;

public class ArbTypeGame {
	public enum TypeAdmob {
		AlwaysShow
	}

	public enum ScreenType {
		Vertical
	}

	public enum TypeKeyboard {
		TouchMove
	}

	public static TypeAdmob typeAdmob;
	public static String adsID;
	public static String adsInterstitialID;
	/**
	 * How many game types there are.
	 */
	public static int typeGames;
	public static int scoreLevel3;
	public static int scoreLevel2;
	public static int timeLevel3;
	public static int timeLevel2;
	public static boolean isLangArabic;
	public static ScreenType screenType;
	public static int pageCountlevel;
	public static TypeKeyboard typeKeyboard;
	/**
	 * The clock's step, in ms.
	 */
	public static int refreshRate;
	public static boolean isThreadSleep;
	public static boolean isThreadSound;
	public static int levelBackground;

	/**
	 * Stand-in for the ad test setup: there are no ads.
	 */
	public static void adsTest(ArbActivityGame act) {
	}
}
