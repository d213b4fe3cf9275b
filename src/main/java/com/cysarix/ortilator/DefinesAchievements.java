/*
 * String identifiers for the game's achievements, all public static final constants. Twelve follow
 * a mode, difficulty and goal pattern (classic or extended, easy, normal or hard, escape or an
 * infinite level) and one is a standalone extended achievement.
 */
package com.cysarix.ortilator;

/**
 * Clase que define todos los logros del juego.
 * 
 */
public class DefinesAchievements {

	
	/**
	 * The string value is the identifier that is passed around, not the constant name. Renaming a
	 * constant is local, but editing a value yields a different achievement id.
	 */
	public static final String ACHIEVEMENT_CLASSIC_EASY_ESCAPE = "STAYING_ALIVE";
	public static final String ACHIEVEMENT_CLASSIC_NORMAL_ESCAPE = "STILL_ALIVE";
	public static final String ACHIEVEMENT_CLASSIC_HARD_ESCAPE = "IMPRESSIVE";
	/**
	 * The classic infinite goals mark level 8, while the extended ones below mark level 12.
	 */
	public static final String ACHIEVEMENT_CLASSIC_EASY_INFINITE_LEVEL_8 = "IT_SHOULD_BE_EASY";
	public static final String ACHIEVEMENT_CLASSIC_NORMAL_INFINITE_LEVEL_8 = "HATERS_GONNA_HATE";
	public static final String ACHIEVEMENT_CLASSIC_HARD_INFINITE_LEVEL_8 = "JUMP_PUSH_REPEAT";
	public static final String ACHIEVEMENT_EXTENDED_EASY_ESCAPE = "STAYING_ALIVE_WITH_STYLE";
	public static final String ACHIEVEMENT_EXTENDED_NORMAL_ESCAPE = "WANT_YOU_GONE";
	public static final String ACHIEVEMENT_EXTENDED_HARD_ESCAPE = "I_WANT_TO_SEE_THAT";
	public static final String ACHIEVEMENT_EXTENDED_EASY_INFINITE_LEVEL_12 = "RIDING_THE_CAT";
	public static final String ACHIEVEMENT_EXTENDED_NORMAL_INFINITE_LEVEL_12 = "RIDING_THE_WAVES";
	public static final String ACHIEVEMENT_EXTENDED_HARD_INFINITE_LEVEL_12 = "RIDING_THE_DRAGON";
	/**
	 * This is the only extended achievement without a difficulty variant.
	 */
	public static final String ACHIEVEMENT_EXTENDED_PURPLE_DESTROYER = "PURPLE_DESTROYER";
	
}
