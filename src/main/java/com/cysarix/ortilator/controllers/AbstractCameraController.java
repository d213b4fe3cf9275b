/*
 * Sets up the map and GUI cameras for a game mode and keeps them fitted to the window. The
 * constructor picks the map width for the mode and writes it to the static MAP_WIDTH, which every
 * controller shares. It also records the size flags, then calls resize. resize builds fresh
 * cameras, attaches them to two FitViewports over a 1280 by 720 virtual screen, and places the map
 * camera through resetCameraPosition. checkTileTouched turns touches into tile positions, and
 * moveFreeCamera accumulates a bounded offset.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.Game;
import com.cysarix.ortilator.OrtiMain;

public abstract class AbstractCameraController extends AbstractMapController{

    Game game;

    private Viewport viewport;
    private OrthographicCamera mapCam;

    private Viewport viewPortGui;
    private OrthographicCamera guiCam;

    /**
     * Free camera offset built up by moveFreeCamera, held within -5 to 5 on each axis.
     */
    private double addX = 0;
    private double addY = 0;

    /**
     * Size flags are set once by the constructor from the game mode, and resetCameraPosition reads
     * them to pick the map camera's x position.
     */
    private boolean isSmall;
    private boolean isVerySmall;
    private boolean isBig;

    public AbstractCameraController(Game game, OrtiMain.GameModes gameMode) {
        super();
        this.game = game;
        this.isSmall = false;
        switch (gameMode){
            case INFINITE_CLAUSTRO:
            case ESCAPE_CLAUSTRO:
                MAP_WIDTH = Defines.MAP_CLAUSTRO_WIDTH;
                break;
            case INFINITE_VERY_CLAUSTRO:
            case ESCAPE_VERY_CLAUSTRO:
                MAP_WIDTH = Defines.MAP_VERY_CLAUSTRO_WIDTH;
                isSmall = true;
                break;
            case TUTORIAL:
                // The tutorial board is three columns wide and sets both isSmall and isVerySmall.
                MAP_WIDTH = 3;
                isSmall = true;
                isVerySmall = true;
                break;
            case TWO_PLAYERS:
                MAP_WIDTH = Defines.MAP_TWO_PLAYERS_WIDTH;
                isBig = true;
                break;
            default:
                MAP_WIDTH = Defines.MAP_NORMAL_WIDTH;
                break;
        }

        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }


    private OrthographicCamera createNewCamera(int offSetMap, boolean gui) {
        OrthographicCamera cam = new OrthographicCamera();
        cam.viewportWidth = WIDTH;
        cam.viewportHeight = HEIGHT;
        // Only the map camera gets far = 10. The GUI camera is centred on the virtual screen at
        // 640, 360, so its world units match virtual pixels measured from the lower left corner.
        if (!gui) {
            cam.far = 10;
        }
        else{
            cam.position.set(cam.viewportWidth / 2f, cam.viewportHeight / 2f, 0);
        }
        return cam;
    }

    private void moveCamera(float x, float y) {
        mapCam.position.add(x, y, 0);
    }

    protected void moveFreeCamera(float x, float y){
        // Input is scaled down tenfold before it is added, so a move of 30 shifts the offset by 3,
        // and a second move of 30 stops it at the cap of 5.
        addX = addX + x / 10f;
        if (addX > 5f){
            addX = 5f;
        }
        if (addX < -5d){
            addX = -5d;
        }
        addY = addY + y / 10;
        if (addY > 5){
            addY = 5;
        }
        if (addY < -5){
            addY = -5;
        }
    }

    /**
     * Returns a tile only while the left button is held and the touch lies in [0, MAP_WIDTH) x [0,
     * 16); otherwise it returns null. Coordinates are floored, so x = 2.7 picks column 2 and
     * x = -0.5 column -1.
     */
    public Vector3 checkTileTouched(Vector3 touch) {
        if (Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            int pickedTileX = MathUtils.floor(touch.x);
            int pickedTileY = MathUtils.floor(touch.y);
            if (pickedTileX >= 0 && pickedTileX < MAP_WIDTH && pickedTileY >= 0 && pickedTileY < getMAP_HEIGHT()) {
                return new Vector3(pickedTileX, pickedTileY, 0);
            }
            else {
                return null;
            }
        }
        return null;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public Camera getUsedMapCam() {
        return this.mapCam;
    }

    public OrthographicCamera getMapCam() {
        return this.mapCam;
    }

    public OrthographicCamera getGuiCam() {
        return this.guiCam;
    }

    public Viewport getViewPortGui() {
        return this.viewPortGui;
    }

    /**
     * Each call replaces both cameras with new ones. Viewports are created only on the first call.
     * Later calls re-fit the existing viewports to the new size and hand them the new cameras, so
     * camera objects taken earlier from the getters are no longer the ones the viewports hold.
     */
    public void resize(int width, int height) {
        mapCam = createNewCamera(OFFSET_MAP, false);
        guiCam = createNewCamera(0, true);
        if (viewport == null) {
            viewport = new FitViewport(WIDTH, HEIGHT, mapCam);
            viewPortGui = new FitViewport(WIDTH, HEIGHT, guiCam);
            viewport.apply();
            viewPortGui.apply();
            mapCam.update();
            guiCam.update();
        }
        viewport.update(width, height);
        viewport.setCamera(mapCam);
        viewPortGui.update(width, height);
        viewPortGui.setCamera(guiCam);
        // The new map camera starts at the mode's default position and zoom after every resize.
        resetCameraPosition();
        guiCam.update();
    }

    /**
     * isSmall is tested first, so the tutorial, which sets both flags, gets x = 2.
     */
    public void resetCameraPosition() {
        if (isSmall){
            mapCam.position.x = 2;
        }
        else if(isVerySmall){
            mapCam.position.x = 5;
        }
        else if(isBig){
            mapCam.position.x = 9.5f;
        }
        else {
            mapCam.position.x = 4f;
        }
        // At zoom 0.02 the 1280 by 720 virtual view covers 25.6 by 14.4 world units, so with y at
        // 7.25 the view spans y 0.05 to 14.45. Tile coordinates are world units, as
        // checkTileTouched floors them.
        mapCam.position.y = 7.25f;
        mapCam.zoom = 0.02f;
    }
}
