/*
 * Holds the static sizes of the board and the virtual screen that the camera and input code share.
 * Only MAP_WIDTH can change: every camera controller constructor overwrites it, so the last one
 * built sets the width for all.
 */
package com.cysarix.ortilator.controllers;

public abstract class AbstractMapController {

    protected static int MAP_WIDTH;
    protected static final transient int STARTING_MAP_HEIGHT = 16;
    protected static final transient int SQUARE_SIZE = 64;
    protected static final transient int OFFSET_MAP = 0;
    protected static final transient int OFFSET_MAP_DRAW = 0;
    protected static final transient int VIRTUAL_MAP_WIDTH = MAP_WIDTH * SQUARE_SIZE;
    protected static final transient int VIRTUAL_MAP_HEIGHT = AbstractMapController.VIRTUAL_MAP_HEIGHT();

    /**
     * The 1280 by 720 virtual screen that both FitViewports and the cameras' viewport sizes use.
     */
    protected static final int HEIGHT = 720;
    protected static final int WIDTH = 1280;

    public AbstractMapController() {

    }

    public static int getHEIGHT() {
        return HEIGHT;
    }

    public static int getWIDTH() {
        return WIDTH;
    }

    /**
     * Computed from the current MAP_WIDTH, which the field above, fixed at class load, can't
     * follow.
     */
    public static int VIRTUAL_MAP_WIDTH() {
        return MAP_WIDTH * SQUARE_SIZE;
    }

    public static int VIRTUAL_MAP_HEIGHT() {
        // 16 rows of 64 give 1024.
        return STARTING_MAP_HEIGHT * SQUARE_SIZE;
    }

    public static int getMAP_WIDTH() {
        return MAP_WIDTH;
    }

    public static int getMAP_HEIGHT() {
        return STARTING_MAP_HEIGHT;
    }

    public static int getSQUARE_SIZE() {
        return SQUARE_SIZE;
    }

    public static int getOFFSET_MAP() {
        return OFFSET_MAP;
    }

    public static int getOFFSET_MAP_DRAW() {
        return OFFSET_MAP_DRAW;
    }

}
