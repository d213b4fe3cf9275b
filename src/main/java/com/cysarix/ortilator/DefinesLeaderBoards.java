package com.cysarix.ortilator;

/**
 * Clase que define todas las tablas de clasificación del juego.
 * 
 */
public class DefinesLeaderBoards {
	
	/**
	 * Names are passed as-is to IApplication, so renaming one changes which board is addressed.
	 */
	public static final String LEADERBOARDS_CLASSIC_ESCAPE = "Classic Escape";
	public static final String LEADERBOARDS_CLASSIC_INFINITE = "Classic Infinite";
	public static final String LEADERBOARDS_EXTENDED_ESCAPE = "Extended Escape";
	public static final String LEADERBOARDS_EXTENDED_INFINITE = "Extended Infinite";
	
}
