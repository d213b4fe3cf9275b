/*
 * Shared numeric constants for map widths, action timings, block timing per level, deletion
 * checks, screen durations and special-action intervals. The normal, claustro and very claustro
 * variants come in parallel groups: the narrower the map, the lower the maximum and minimum block
 * times and the larger the per-level subtraction.
 */
package com.cysarix.ortilator;

/**
 * Clase que define todas las constantes y valores de configuración que tendrán una posición general.
 * 
 */
public class Defines {
	
	//Constantes generales del cálculo
	public static final int MAP_NORMAL_WIDTH = 10;
	/**
	 * Each width lines up with the claustro and very claustro groups of block-time, subtraction,
	 * limit and check-count constants below. Changing one mode means keeping its whole group in
	 * step.
	 */
	public static final int MAP_CLAUSTRO_WIDTH = 8;
	public static final int MAP_VERY_CLAUSTRO_WIDTH = 6;
	public static final int MAP_TWO_PLAYERS_WIDTH = 17;
	public static final float MOVEMENT_BASE_TIME = 0.12f;
	public static final float PUSH_BASE_TIME = 0.195f;
	public static final float JUMP_BASE_TIME = 0.195f;
	/**
	 * Maximum falls from 1.45 through 1.35 to 1.25, and minimum falls from 0.62 through 0.5 to
	 * 0.45, as the map narrows.
	 */
	public static final float MAX_BLOCK_TIME = 1.45f;
	public static final float MAX_BLOCK_TIME_CLAUSTRO = 1.35f;
	public static final float MAX_BLOCK_TIME_VERY_CLAUSTRO = 1.25f;
	public static final float MIN_BLOCK_TIME = 0.62f;
	public static final float MIN_BLOCK_TIME_CLAUSTRO = 0.5f;
	public static final float MIN_BLOCK_TIME_VERY_CLAUSTRO = 0.45f;
	/**
	 * The _CASTRO name belongs to the claustro group, and that group refers to it under this
	 * spelling.
	 */
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL = 0.17f;
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL_CASTRO = 0.195f;
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL_VERY_CLAUSTRO = 0.22f;
	/**
	 * The _LIMIT set reverses the ordering of the plain set: minimums rise from 0.22 to 0.27 and
	 * subtractions from 0.045 to 0.055 as the map narrows.
	 */
	public static final float MIN_BLOCK_TIME_LIMIT = 0.22f;
	public static final float MIN_BLOCK_TIME_CLAUSTRO_LIMIT = 0.245f;
	public static final float MIN_BLOCK_TIME_VERY_CLAUSTRO_LIMIT = 0.27f;
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL_LIMIT = 0.045f;
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL_CASTRO_LIMIT = 0.05f;
	public static final float BLOCK_TIME_SUBTRACT_EVERY_LEVEL_VERY_CLAUSTRO_LIMIT = 0.055f;
	/**
	 * Level numbers are stored as float, so any comparison against an int level is done in
	 * floating point.
	 */
	public static final float HELPER_LAST_LEVEL_WITH_SPEED_CHANGE = 13f;
	public static final float HELPER_LAST_LEVEL_WITH_SPEED_CHANGE_CLAUSTRO = 11f;
	public static final float HELPER_LAST_LEVEL_WITH_SPEED_CHANGE_VERY_CLAUSTRO = 8f;
	
	//Bloques que se comprueban para eliminación
	public static final int NUM_BLOCKS_TO_CHECK_FOR_DELETE = 5;
	/**
	 * The counts drop by one per narrower variant, 5, 4 and 3, as the widths drop from 10 to 8 to
	 * 6.
	 */
	public static final int NUM_BLOCKS_TO_CHECK_FOR_DELETE_CLAUSTRO = 4;
	public static final int NUM_BLOCKS_TO_CHECK_FOR_DELETE_VERY_CLAUSTRO = 3;
	public static final int NUM_BLOCKS_CREATED_FOR_LEVEL = 20;
	
	//Valores de timedelta general
	public static final float TIME_STEP = 0.015384615f;
	
	//Tiempo de las pantallas de interface
	public static final float TIME_OF_GAME_OVER = 2f;
	/**
	 * The two-player game-over screen stays up longer than the single-player one, 5 seconds
	 * against 2.
	 */
	public static final float TIME_OF_GAME_OVER_2P = 5f;
	public static final float TIME_OF_NEW_LEVEL = 3f;
	/**
	 * This is the only timing stored as double, so mixing it with the float constants widens the
	 * result to double.
	 */
	public static final double TIME_OF_INTRO = 4d;

	//Configuración de los tiempos de acciones especiales que necesiten controlarse
	public static final float TIME_BETWEEN_MASS_DESTROY = 3f;
	/**
	 * Shorter than every other interval here.
	 */
	public static final float STEAM_TICK_TIME = 0.05f;
	
	//Versión de la build
	public static final String VERSION = "V1.0.35 Steam - ExampleGames/ExampleSoft 2017/2018";
}
