/*
 * Error code strings passed to Global.Error together with the caught exception; each constant's
 * value is the number in its name. The animation classes in this package report codes such as 005,
 * 013, 082, 088 and 091.
 */
package com.jalralia.funnyfruit2;

import com.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {
	public static final String Error000 = "000";
	public static final String Error002 = "002";
	public static final String Error003 = "003";
	public static final String Error004 = "004";
	public static final String Error005 = "005";
	public static final String Error006 = "006";
	public static final String Error007 = "007";
	public static final String Error008 = "008";
	public static final String Error009 = "009";

	/**
	 * 013 is reported by both AnimationJewels.destroy and AnimationMove.destroy, and 088 by both
	 * startMath methods, so a code alone does not tell which class failed.
	 */
	public static final String Error013 = "013";
	public static final String Error014 = "014";
	public static final String Error015 = "015";
	public static final String Error016 = "016";
	public static final String Error018 = "018";
	public static final String Error019 = "019";
	public static final String Error020 = "020";

	public static final String Error023 = "023";
	public static final String Error024 = "024";

	public static final String Error080 = "080";
	public static final String Error081 = "081";
	public static final String Error082 = "082";
	public static final String Error084 = "084";
	public static final String Error085 = "085";
	public static final String Error086 = "086";
	public static final String Error087 = "087";
	public static final String Error088 = "088";
	public static final String Error089 = "089";

	public static final String Error090 = "090";
	public static final String Error091 = "091";
	public static final String Error092 = "092";
	public static final String Error093 = "093";
	public static final String Error094 = "094";
	public static final String Error095 = "095";
	public static final String Error096 = "096";
	public static final String Error097 = "097";
	public static final String Error098 = "098";

}
