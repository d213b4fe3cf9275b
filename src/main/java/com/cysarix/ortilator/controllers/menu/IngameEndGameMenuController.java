/*
 * Draws the end-of-game overlay: a result headline and score line for the finished mode, sound and
 * music toggles, and restart and exit buttons. The constructor only stores the game result;
 * `loadRectangles` (run from `resize`) builds both the button map and the navigation grid, so it
 * must run before drawing or handling input. Clicks, hover and keyboard selection all lead to
 * `actualSelectMenu`. The toggles flip global settings in `OrtiMain`, while restart and exit
 * record the choice in `currentMenu` and set `isClosed`. Once `updateMenu` returns false, the
 * owner reads `getCurrentMenu` to learn which action ended the menu.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractCameraController;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MenuController;

import java.util.HashMap;
import java.util.Map;

public class IngameEndGameMenuController extends MenuController {

    public enum MenuOptions{
        NONE,
        EXIT,
        MUSIC,
        SOUND,
        RESTART
    }

    /**
     * Stays NONE while the main options are showing; set to RESTART or EXIT just before the menu
     * closes, so the owner can tell which button closed it.
     */
    private MenuOptions currentMenu = MenuOptions.NONE;

    /**
     * Rebuilt on every `loadRectangles`. Being a `HashMap`, its iteration order is not fixed, so
     * the hover, touch and draw loops visit the buttons in no set order.
     */
    private HashMap<MenuOptions, Rectangle> menuOptionsRectangle;
    private MenuController selectedMenu;
    private long finalPoints;
    private OrtiMain.GameModes gameMode;

    public MenuOptions getLatestMenu() {
        return currentMenu;
    }

    public MenuController getSelectedMenu() {
        return selectedMenu;
    }

    //Auxiliary utilities for setting and updating the menu
    private final float menuHeightStart = 10.0f;
    private float menuWidthStart;


    private boolean extended;
    private boolean highScore;
    /**
     * 0 means a draw. Any other value is appended to the locale key, so player 2 reads
     * "MenuIngame.VictoryForPlayer2".
     */
    private int victoryPlayer;

    public IngameEndGameMenuController(AbstractCameraController camera, boolean extended,
                                       OrtiMain.GameModes gameMode, long finalPoints,
                                       boolean highScore, int victoryPlayer){
        super(camera);

        this.extended = extended;
        this.gameMode = gameMode;
        this.finalPoints = finalPoints;
        this.highScore = highScore;
        this.victoryPlayer = victoryPlayer;
    }

    @Override
    protected void loadRectangles(){
        menuOptionsRectangle = new HashMap<MenuOptions, Rectangle>();

        // Left edge of a block centred on a 400 px width; a 1280 px screen gives 440, which puts
        // the buttons at x = 515.
        menuWidthStart = AbstractCameraController.getWIDTH() / 2f - 200;

        //load menuOptionRectangles.
        menuOptionsRectangle.put(MenuOptions.SOUND, new Rectangle(menuWidthStart + 75,
                AbstractCameraController.getHEIGHT() - 350,
                80, 80));

        // Music sits 220 px to the right of sound, on the same row.
        menuOptionsRectangle.put(MenuOptions.MUSIC, new Rectangle(menuWidthStart + 75 + 220,
                AbstractCameraController.getHEIGHT() - 350,
                80, 80));

        menuOptionsRectangle.put(MenuOptions.RESTART, new Rectangle(menuWidthStart + 75,
                AbstractCameraController.getHEIGHT() - 500,
                300, 100));

        menuOptionsRectangle.put(MenuOptions.EXIT, new Rectangle(menuWidthStart + 75,
                AbstractCameraController.getHEIGHT() - 650,
                300, 100));

        //Navigation layout of the menu
        navigationMenus = new MenuOptions[2][3];
        navigationMenus[0][0] = MenuOptions.SOUND;
        navigationMenus[1][0] = MenuOptions.MUSIC;
        navigationMenus[0][1] = MenuOptions.RESTART;
        navigationMenus[0][2] = MenuOptions.EXIT;

    }

    @Override
    public void selectMenu(){
        // The cast is needed because the parent's grid holds a wider element type than
        // `MenuOptions`.
        actualSelectMenu((MenuOptions)navigationMenus[actualNavigationColumn][actualNavigationLine]);
    }

    public void setCurrentMenu(MenuOptions shortcutOption){
        this.currentMenu = shortcutOption;
    }

    public MenuOptions getCurrentMenu(){ return currentMenu; }

    @Override
    public void resize(AbstractCameraController camera) {
        loadRectangles();
    }

    @Override
    public void draw(){
        //First the background
        drawMain();

        //Return font colours to default values
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);
    }

    @Override
    public void updateMouseHover(Vector3 mouseCords){
        // The rectangles do not overlap in the layout, so at most one button is selected per mouse
        // position.
        for(Map.Entry<MenuOptions, Rectangle> rec : menuOptionsRectangle.entrySet()){
            if(rec.getValue().contains(mouseCords.x, mouseCords.y)){
                super.updateSelectedMenu(rec.getKey());
            }
        }
    }

    @Override
    public boolean updateMenu(Vector3 touchPoint){
        // The parent handles the touch first and may mark the menu closed, which the next check
        // picks up.
        super.updateMenu(touchPoint);

        //Check if the menu has been closed
        if(isClosed()){
            return false;
        }

        //We might still have things to show..
        if(currentMenu == MenuOptions.NONE){
            for(Map.Entry<MenuOptions, Rectangle> rec : menuOptionsRectangle.entrySet()){
                if(rec.getValue().contains(touchPoint.x, touchPoint.y)){
                    actualSelectMenu(rec.getKey());
                }
            }
        }else{
            //Show the corresponding menu
            updateInnerMenu(touchPoint);
        }

        //Return true to not close this menu
        if(isClosed()){
            return false;
        }
        return true;
    }


    private void actualSelectMenu(MenuOptions key){
        switch(key){
            case MUSIC:
                // The toggle inverts the global flag, and `drawMain` reads that same flag, so the
                // icon changes on the next frame.
                OrtiMain.setMusicEnabled(!OrtiMain.isMusicEnabled(), true);
                break;
            case SOUND:
                OrtiMain.setSoundEnabled(!OrtiMain.isSoundEnabled());
                break;
            case RESTART:
                setCurrentMenu(MenuOptions.RESTART);
                // `currentMenu` is recorded before closing so the owner can read which action was
                // chosen.
                isClosed = true;
                break;
            case EXIT:
                setCurrentMenu(MenuOptions.EXIT);
                isClosed = true;
                break;
        }
    }

    private void updateInnerMenu(Vector3 touchPoint){
        selectedMenu.updateMenu(touchPoint);
        //Check if the inner menu has been closed, then return to the main options
        if(selectedMenu.isClosed()){
            // Going back to NONE makes `updateMenu` hit-test the main buttons again.
            setCurrentMenu(MenuOptions.NONE);
        }
    }

    private void drawMain(){
        //Draw background
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"),
                menuWidthStart, menuHeightStart,
                450, 700);

        //Draw background
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "IngameMenu/MenuBack"),
                menuWidthStart, 10,
                450, 720);

        //Draw title bar
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhiteBig.getData().setScale(.8f);
        Assets.fontArialWhite.getData().setScale(.8f);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplayBig"),
                menuWidthStart + 50, 485,
                350, 125);

        // The high-score notice is not shown in two-player games.
        if (highScore && gameMode != OrtiMain.GameModes.TWO_PLAYERS) {
            drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.NewHighScore"),
                    menuWidthStart + 60, 535,
                    335, Align.center, true);
        }

        // Default headline key; only escape modes with a nonzero time replace it.
        String gameOver = "MenuIngame.GameOver";
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhiteBig.getData().setScale(1.1f);

        switch (gameMode) {

            // The three escape cases are identical. A `finalPoints` of 0 shows the no-valid-time
            // message and keeps the "GameOver" headline at scale 1.1. Any other value switches the
            // headline to "YouEscaped" at scale 0.8 and shows "Time: <points>".
            case ESCAPE:
                if (finalPoints == 0) {
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.NoValidTime"),
                            menuWidthStart + 60, 580,
                            335, Align.center, true);
                    break;
                }
                gameOver = "MenuIngame.YouEscaped";
                Assets.fontArialWhiteBig.getData().setScale(.8f);
                drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.Time") + ": " + finalPoints,
                        menuWidthStart + 60, 580,
                        335, Align.center, true);
                break;
            case ESCAPE_CLAUSTRO:
                if (finalPoints == 0) {
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.NoValidTime"),
                            menuWidthStart + 60, 580,
                            335, Align.center, true);
                    break;
                }
                gameOver = "MenuIngame.YouEscaped";
                Assets.fontArialWhiteBig.getData().setScale(.8f);
                drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.Time") + ": " + finalPoints,
                        menuWidthStart + 60, 580,
                        335, Align.center, true);
                break;
            case ESCAPE_VERY_CLAUSTRO:
                if (finalPoints == 0) {
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.NoValidTime"),
                            menuWidthStart + 60, 580,
                            335, Align.center, true);
                    break;
                }
                gameOver = "MenuIngame.YouEscaped";
                Assets.fontArialWhiteBig.getData().setScale(.8f);
                drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.Time") + ": " + finalPoints,
                        menuWidthStart + 60, 580,
                        335, Align.center, true);
                break;
            case INFINITE:
            case INFINITE_CLAUSTRO:
            case INFINITE_VERY_CLAUSTRO:
                // Each infinite mode inserts its own localized bonus label between the word Score
                // and the value, giving "Score <bonus>: <points>".
                String extra = "";

                if (gameMode == OrtiMain.GameModes.INFINITE_CLAUSTRO) {
                    extra = ISDLocale.LocaleInUse("MenuIngame.1x5Bonus");
                } else if (gameMode == OrtiMain.GameModes.INFINITE_VERY_CLAUSTRO) {
                    extra = ISDLocale.LocaleInUse("MenuIngame.2Bonus");
                } else if (gameMode == OrtiMain.GameModes.INFINITE) {
                    extra = ISDLocale.LocaleInUse("MenuIngame.075Bonus");
                }

                drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.Score") + " " + extra + ": " + finalPoints,
                        menuWidthStart + 60, 580,
                        335, Align.center, true);

                break;
            case TWO_PLAYERS:
                // A `victoryPlayer` of 0 is shown as a draw instead of a winner.
                if (victoryPlayer == 0) {
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.Draw"),
                            menuWidthStart + 60, 580,
                            335, Align.center, true);
                } else {
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuIngame.VictoryForPlayer" + victoryPlayer),
                            menuWidthStart + 60, 580,
                            335, Align.center, true);
                }
                break;
        }

        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"),
                460, AbstractMapController.getHEIGHT() - 100,
                400, 75);

        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse(gameOver),
                460, AbstractMapController.getHEIGHT() - 40,
                400, Align.center, true);

        // Only the big font's scale is set back here; the small font stays at the 0.8 set above.
        Assets.fontArialWhiteBig.getData().setScale(1f);

        //Write the rest of options
        for(Map.Entry<MenuOptions, Rectangle> menu : menuOptionsRectangle.entrySet()){
            String textureToDraw = "";
            String textToDraw = "";

            switch(menu.getKey()){
                case MUSIC:
                    if(OrtiMain.isMusicEnabled()){
                        textureToDraw = "music";
                    }else{
                        textureToDraw = "noMusic";
                    }
                    break;
                case SOUND:
                    if(OrtiMain.isSoundEnabled()){
                        textureToDraw = "sound";
                    }else{
                        textureToDraw = "noSound";
                    }
                    break;
                case RESTART:
                    textToDraw = ISDLocale.LocaleInUse("MenuIngame.Restart");
                    break;
                case EXIT:
                    textToDraw = ISDLocale.LocaleInUse("MenuIngame.Exit");
                    break;
                default:
                    continue;
            }

            // An empty texture name marks a text button. The button under the grid cursor gets the
            // highlighted texture and yellow text, the others black text.
            if(textureToDraw.equals("")){
                if(navigationMenus[actualNavigationColumn][actualNavigationLine] == menu.getKey()){
                    //Big textures
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBigSelMenu"),
                            menu.getValue().getX(), menu.getValue().getY(),
                            menu.getValue().getWidth(), menu.getValue().getHeight());
                    Assets.fontArialWhiteBig.setColor(Color.YELLOW);
                }else{
                    Assets.fontArialWhiteBig.setColor(Color.BLACK);
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig"),
                            menu.getValue().getX(), menu.getValue().getY(),
                            menu.getValue().getWidth(), menu.getValue().getHeight());
                }

                // The text is placed at two thirds of the button's height and inset 10 px on each
                // side; a 300x100 button gives a 280 px wide line at y + 66.7.
                drawToFontGui(Assets.fontArialWhiteBig, textToDraw,
                        menu.getValue().getX() + 10, menu.getValue().getY() + menu.getValue().getHeight()/1.5f,
                        menu.getValue().getWidth() - 20, Align.center, true);
            }else{
                if(navigationMenus[actualNavigationColumn][actualNavigationLine] == menu.getKey()){
                    //Small texture
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBigSelMenu"),
                            menu.getValue().getX(), menu.getValue().getY(),
                            menu.getValue().getWidth(), menu.getValue().getHeight());
                }else{
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBig"),
                            menu.getValue().getX(), menu.getValue().getY(),
                            menu.getValue().getWidth(), menu.getValue().getHeight());
                }
                // The icon is inset 8 px inside the 80 px button, because 8 + 64 + 8 = 80.
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, textureToDraw),
                        menu.getValue().getX() + 8, menu.getValue().getY() + 8,
                        64, 64);
            }

        }
    }
}
