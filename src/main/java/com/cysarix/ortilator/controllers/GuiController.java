/*
 * Draws the in-game heads-up display on the GUI camera, picking one of three layouts each frame:
 * the single-player panel with level, fallen blocks, time and best score; the two-player layout
 * with per-player gadget panels, opponent-modifier notices and the final result; or the tutorial
 * overlay with input prompts and a skip button. All figures are read from the World's game state,
 * and the two-player notices come from static flags on MapController, which this class clears once
 * it has read them. drawGui is meant to run once per frame, because the new-level label, its
 * bobbing text and the modifier notices all advance on World.getDeltaTime() during drawing.
 * updateGUI handles touches on the skip-tutorial button.
 */
package com.cysarix.ortilator.controllers;

import static com.cysarix.ortilator.assets.Assets.fontArialWhite;
import static com.cysarix.ortilator.assets.Assets.fontArialWhiteBig;
import static com.cysarix.ortilator.assets.ISDLocale.LocaleInUse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.GadgetLoader;

import java.text.DecimalFormat;

/**
 * The Class GuiController. It controls the GUI to show in the current game
 */
public class GuiController extends AbstractDrawController{
    
    /**
     * Effects one two-player opponent can trigger on the other; selectTextureModifierP2 maps each
     * one to a name used both as a texture and as a locale key suffix.
     */
    private enum modifiers2P {
        FREEZE, DOUBLE, ARTILLERY
    }

    /**
     * Supplies the GUI camera that every batch here draws with, and the map camera whose x
     * position anchors the intro panels.
     */
    private AbstractCameraController camera;
    private World worldReference;

    /**
     * Formats times to at most one decimal place, e.g. 12.34 is shown as "12.3" and 12.0 as "12".
     */
    DecimalFormat df = new DecimalFormat("#.#");

    /**
     * True while the "new level" notice is on screen; levelTime counts the seconds it has been
     * shown.
     */
    private boolean newLevelLabel = false;
    private float levelTime = 0;

    /**
     * Highest level already announced. Because it starts at 0, the first level the game state
     * reports is announced as well.
     */
    private int lastLevel = 0;
    /**
     * Vertical bob of the new-level text in pixels. skipOneOffset makes it move only every second
     * frame, and offSetGoingTop holds the current direction.
     */
    private int auxOffset = 0;
    private boolean offSetGoingTop = true;
    private boolean skipOneOffset = false;

    /**
     * A value of 0 means not loaded yet, so checkGameMode keeps asking OrtiMain each frame until a
     * non-zero score comes back.
     */
    private long currentHighScore;
    /**
     * Set in checkGameMode for the three escape modes and cleared only by the two-player branch of
     * drawGui. It switches the best-score line and the intro text to their escape wording.
     */
    private boolean isEscapeMode=false;
    /**
     * Screen area and hit box of the skip-tutorial button. It stays null unless the tutorial flag
     * was already set when this controller was built.
     */
    private Rectangle skipTutorial;

    /**
     * Seconds the modifier notice on each player's side has been shown. A newly arrived modifier
     * resets it to 0.
     */
    private float latestTimeShowModifierPlayer1 = 0;
    private float latestTimeShowModifierPlayer2 = 0;

    /**
     * Modifier currently announced on each player's side, or null when that side shows no notice.
     */
    private modifiers2P modifiersForP1 = null;
    private modifiers2P modifiersForP2 = null;

    public GuiController(AbstractCameraController camera, World worldReference) {
        this.camera = camera;
        this.worldReference = worldReference;
        loadRectangles();
    }

    private void loadRectangles() {
        reloadDynamicRectangles();

        // updateGUI checks skipTutorial for null, but drawTuto uses it directly. The tutorial flag
        // therefore has to be set before this constructor runs. The button sits 185 px from the
        // right edge and 125 px from the top, and is 80 px square.
        if(worldReference.getGameState()!=null && worldReference.getGameState().getTutorialShow()) {
            skipTutorial = new Rectangle(AbstractMapController.getWIDTH() - 185, AbstractCameraController.getHEIGHT() - 125, 80, 80);
        }
    }

    public void reloadDynamicRectangles() {

    }

    public void drawFullBackground(){
        // The background gets its own batch on the GUI camera, so it can be drawn separately from
        // the HUD layers that drawGui adds.
        startBatch(guiBatch, camera.getGuiCam());
            drawBackground();
        endBatch(guiBatch);
    }

    public void drawGui() {
        // Nothing is drawn while a restart is pending. A tap on the skip button sets this flag
        // through updateGUI.
        if (worldReference.getGameState().isRestartingGame()) {
            return;
        }
        if (worldReference.getGameState().getTutorialShow() || worldReference.getGameState().getGameMode()== OrtiMain.GameModes.TWO_PLAYERS) {
            // Two-player mode takes priority over the tutorial flag. It also clears isEscapeMode,
            // so the escape wording set by an earlier mode does not carry over.
            if (worldReference.getGameState().getGameMode()== OrtiMain.GameModes.TWO_PLAYERS) {
                isEscapeMode=false;

                checkLevelLabel();
                startBatch(guiBatch, camera.getGuiCam());
                    drawBaseTwoPlayers();
                endBatch(guiBatch);
            } else {
                startBatch(guiBatch, camera.getGuiCam());
                    drawTuto();
                endBatch(guiBatch);
            }
        } else {
            // checkGameMode runs first so that the high score and isEscapeMode are ready before
            // drawBase builds its text. checkLevelLabel updates the notice timer before drawing.
            checkGameMode();
            checkLevelLabel();
            startBatch(guiBatch, camera.getGuiCam());
                drawBase();
            endBatch(guiBatch);
        }
    }

    private void drawTuto() {
        fontArialWhiteBig.setColor(Color.WHITE);
        // A transparent window with a darker display inset 15 px inside it forms the tutorial
        // panel. The title is then centred across its 1015 px width.
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), 150, 225,1050, 475);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplayBig"), 165, 230,1025, 465);

        drawToFontGui(fontArialWhiteBig, LocaleInUse("Tutorial.HowToPlay"), 175, AbstractMapController.getHEIGHT() - 45, 1015, Align.center, true);

        // Each step shows its instruction text plus a row of gamepad icons at y 20 and a row of
        // keyboard icons at y 120. Combination steps place the direction key at x 300, a "sum"
        // icon at x 240 and the action key at x 140. The gadget and finish steps also show the
        // gadget panel.
        switch(worldReference.getGameState().getCurrentTutoSteps()) {
            case EXTENDED_MODE_GADGET:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.ExtendedModeGadget"), 175, AbstractMapController.getHEIGHT() - 95, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_B"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_W"), 140, 120, 100, 100);
                drawExtendedTuto();
                break;
            case FINISH:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.Finish"), 175, AbstractMapController.getHEIGHT() - 95, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/360_Start"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Esc"), 140, 120, 100, 100);
                drawExtendedTuto();
                break;
            case SWIPE_LEFT_RIGHT:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.SwipeLeftRight"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Right"), 300, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 40, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_A"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_D"), 300, 120, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 140, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Space"), 140, 120, 100, 100);
                break;
            case SWIPE_LEFT_LEFT:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.SwipeLeftLeft"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Left"), 300, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 40, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_A"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_A"), 300, 120, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 140, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Space"), 140, 120, 100, 100);
                break;
            case SWIPE_RIGHT_LEFT:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.SwipeRightLeft"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Left"), 300, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 40, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_A"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_A"), 300, 120, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 140, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Space"), 140, 120, 100, 100);
                break;
            case SWIPE_RIGHT_RIGHT:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.SwipeRightRight"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Right"), 300, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 40, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_A"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_D"), 300, 120, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/sum"), 240, 140, 60, 60);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Space"), 140, 120, 100, 100);
                break;
            // The intro step shares the tap-left prompt, so the tutorial opens on that
            // instruction.
            case TAP_LEFT:
            case INTRO:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.TapLeft"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Left"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_A"), 140, 120, 100, 100);
                break;
            case TAP_RIGHT:
                drawToFontGui(fontArialWhite, LocaleInUse("Tutorial.TapRight"), 175, AbstractMapController.getHEIGHT() - 105, 900, Align.center, true);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_Dpad_Right"), 140, 20, 100, 100);
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_D"), 140, 120, 100, 100);
                break;
        }

        // The big font is shared and static, so its colour is put back to white once the skip
        // button is drawn. Other draws and screens then see the colour they expect.
        fontArialWhiteBig.setColor(Color.BLACK);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBig"), skipTutorial.getX(), skipTutorial.getY(), skipTutorial.getWidth(), skipTutorial.getHeight());
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "return"), skipTutorial.getX()+8, skipTutorial.getY()+8, 64, 64);
        fontArialWhiteBig.setColor(Color.WHITE);
    }

    private void checkGameMode() {
        // The score is loaded only while it is still 0. For example, if the game mode is ESCAPE
        // and OrtiMain returns 42, the score is cached and isEscapeMode becomes true once. If
        // OrtiMain returns 0, the query repeats on the next frame.
        if (currentHighScore == 0) {
            currentHighScore = OrtiMain.getCurrentHighScore(worldReference.getGameState().getGameMode(), worldReference.getGameState().getGameType());
            switch (worldReference.getGameState().getGameMode()) {
                case ESCAPE:
                case ESCAPE_CLAUSTRO:
                case ESCAPE_VERY_CLAUSTRO:
                    isEscapeMode=true;
                    break;
            }
        }
    }

    private void checkLevelLabel(){
        // Trace: lastLevel 2, the game reaches level 3. The else branch arms the label, resets
        // levelTime and stores 3. Later frames add the frame time until it exceeds
        // Defines.TIME_OF_NEW_LEVEL, and then the label hides.
        if (newLevelLabel) {
            levelTime += World.getDeltaTime();
            if (levelTime > Defines.TIME_OF_NEW_LEVEL) {
                newLevelLabel = false;
            }
        } else if (lastLevel < worldReference.getGameState().getCurrentLevel()) {
            levelTime = 0;
            newLevelLabel = true;
            lastLevel = worldReference.getGameState().getCurrentLevel();
        }
    }

    public void updateGUI(Vector3 touchPoint) {
        // touchPoint must use the same GUI pixel coordinates as skipTutorial. A hit only marks the
        // game as restarting, and drawGui then stops drawing.
        if (Gdx.input.isTouched() && skipTutorial!=null && skipTutorial.contains(touchPoint.x, touchPoint.y)) {
            worldReference.getGameState().setRestartingGame();
        }
    }

    private void drawBase() {
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), 15, 265, 375, 450);
        drawAllGestures();

        // The default best-score line counts blocks avoided. In escape mode it becomes a best time
        // instead, or the localized "none" text when the stored score is 0.
        String highScore=LocaleInUse("GUI.MostBlocksAvoided")+": ";
        String highType="";
        String currentHigh=String.valueOf(currentHighScore);
        if (isEscapeMode) {
            highType = "";
            highScore = LocaleInUse("GUI.BestEscapeTime") + ": ";
            if (currentHighScore > 0) {
                currentHigh = df.format(currentHighScore) + " " + LocaleInUse("GUI.Seconds");
            } else {
                currentHigh = LocaleInUse("GUI.None");
            }
        }
        //main window
        drawToFontGui(fontArialWhite, LocaleInUse("GUI.CurrentLevel")+": " + String.valueOf(worldReference.getGameState().getCurrentLevel()), 25, AbstractMapController.getHEIGHT() - 30, 360, Align.left, true);
        drawToFontGui(fontArialWhite, LocaleInUse("GUI.NoFallenBlocks")+": " + String.valueOf(worldReference.getGameState().getNumFallenBlocks()), 25, AbstractMapController.getHEIGHT() - 125, 360, Align.left, true);
        drawToFontGui(fontArialWhite, LocaleInUse("GUI.CurrentTime")+": " + df.format(worldReference.getGameState().getTotalTime()), 25, AbstractMapController.getHEIGHT() - 225, 360, Align.left, true);
        drawToFontGui(fontArialWhite, highScore + currentHigh + highType, 25, AbstractMapController.getHEIGHT() - 325, 360, Align.left, true);

        //new level notification
        if (newLevelLabel) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), 140, 125, 245, 125);

            // This local hides the lastLevel field. It holds the last level at which the speed
            // still rises, which depends on how narrow the mode is. For example, with a limit of
            // 10, level 10 shows the "faster" text and level 11 shows the plain new-level text.
            float lastLevel = Defines.HELPER_LAST_LEVEL_WITH_SPEED_CHANGE;
            if (worldReference.getGameState().getGameMode() == OrtiMain.GameModes.INFINITE_CLAUSTRO || worldReference.getGameState().getGameMode() == OrtiMain.GameModes.ESCAPE_CLAUSTRO || worldReference.getGameState().getGameMode() == OrtiMain.GameModes.TWO_PLAYERS) {
                lastLevel = Defines.HELPER_LAST_LEVEL_WITH_SPEED_CHANGE_CLAUSTRO;
            } else if (worldReference.getGameState().getGameMode() == OrtiMain.GameModes.INFINITE_VERY_CLAUSTRO || worldReference.getGameState().getGameMode() == OrtiMain.GameModes.ESCAPE_VERY_CLAUSTRO) {
                lastLevel = Defines.HELPER_LAST_LEVEL_WITH_SPEED_CHANGE_VERY_CLAUSTRO;
            }
            if (worldReference.getGameState().getCurrentLevel() <= lastLevel) {
                drawToFontGui(fontArialWhite, LocaleInUse("GUI.NewLevelFaster"), 150, 225 + auxOffset, 225, Align.center, true);
            } else {
                drawToFontGui(fontArialWhite, LocaleInUse("GUI.NewLevel"), 150, 225 + auxOffset, 225, Align.center, true);
            }

            // The offset changes only on frames where skipOneOffset is false, so it moves one
            // pixel every two frames.
            if (!skipOneOffset) {
                if (offSetGoingTop) {
                    auxOffset++;
                } else {
                    auxOffset--;
                }
                // The direction flips only once the offset passes ±5, so the text bobs between -6
                // and 6. Going up it runs 5 → 6, flips, then 5, 4 and so on down to -6.
                if ( auxOffset < -5 || auxOffset > 5){
                    offSetGoingTop = !offSetGoingTop;
                }
            }
            skipOneOffset=!skipOneOffset;
        }

        //game intro
        if(worldReference.getGameState().isShowIntro()) {
            String gameMode=LocaleInUse("GUI.Infinite");
            String intro=LocaleInUse("GUI.InfiniteDesc");
            float width=0;
            float posx=0;

            // The panel width is 9, 7 or 5 squares to match the board width of the mode. It is
            // placed at the map camera's x plus a per-mode offset, scaled by SQUARE_SIZE. A mode
            // not listed keeps width and posx at 0.
            switch (worldReference.getGameState().getGameMode()) {
                case INFINITE:
                    width = 9 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 3) * AbstractMapController.getSQUARE_SIZE();
                    break;
                case INFINITE_CLAUSTRO:
                    width = 7 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 3.25f) * AbstractMapController.getSQUARE_SIZE();
                    break;
                case INFINITE_VERY_CLAUSTRO:
                    width = 5 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 7.1f) * AbstractMapController.getSQUARE_SIZE();
                    break;
                case ESCAPE:
                    width = 9 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 3) * AbstractMapController.getSQUARE_SIZE();
                    break;
                case ESCAPE_CLAUSTRO:
                    width = 7 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 3.25f) * AbstractMapController.getSQUARE_SIZE();
                    break;
                case ESCAPE_VERY_CLAUSTRO:
                    width = 5 * AbstractMapController.getSQUARE_SIZE();
                    posx=(camera.getMapCam().position.x + 7.1f) * AbstractMapController.getSQUARE_SIZE();
                    break;
            }
            if (isEscapeMode) {
                gameMode = LocaleInUse("GUI.Escape");
                intro = LocaleInUse("GUI.EscapeDesc");
            }

            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), posx - 15, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 135, width + 30, 180);
            // The big font is scaled up for the mode title only and set back to 1, because the
            // font is shared with every other draw.
            fontArialWhiteBig.getData().setScale(1.5f);
            drawToFontGui(fontArialWhiteBig, gameMode, posx, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, width, Align.center, true);
            fontArialWhiteBig.getData().setScale(1);
            drawToFontGui(fontArialWhite, intro, posx, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 60, width, Align.center, true);


            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), posx - 15, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 275, width + 30, 125);
            // The tip text is looked up by appending OrtiMain's latest tip index to "Tips.tip".
            drawToFontGui(fontArialWhite, LocaleInUse("Tips.tip" + OrtiMain.getLatestTip()), posx, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 160, width, Align.center, true);
        }

        // Only the extended game type shows the selected modifier and gadget panel.
        if (worldReference.getGameState().getGameType() == NewGameMenuController.Type.EXTENDED) {
            drawExtended();
        }
    }

    private void drawBaseTwoPlayers() {
        drawToFontGui(fontArialWhite, "Lv: " + String.valueOf(worldReference.getGameState().getCurrentLevel()), 25, AbstractMapController.getHEIGHT() - 30, 360, Align.left, true);

        //game intro
        if(worldReference.getGameState().isShowIntro()) {
            String gameMode = LocaleInUse("GUI.InfiniteTwoPlayers");
            String intro = LocaleInUse("GUI.InfiniteDescTwoPlayers");
            // The intro is 1.5 times wider than the single-player one. For example, with
            // SQUARE_SIZE 60 and the map camera at x 9, width = 9 × 90 = 810 and posx = (10 × 60)
            // / 3 − 10 = 190.
            float width = 9 * (AbstractMapController.getSQUARE_SIZE()*1.5f);
            float posx=((camera.getMapCam().position.x + 1) * AbstractMapController.getSQUARE_SIZE())/3-10;
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), posx - 15, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 135, width + 30, 180);
            fontArialWhiteBig.getData().setScale(1.5f);
            drawToFontGui(fontArialWhiteBig, gameMode, posx, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, width, Align.center, true);
            fontArialWhiteBig.getData().setScale(1);
            drawToFontGui(fontArialWhite, intro, posx,  AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 60, width, Align.center, true);


            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), posx - 15, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 275, width + 30, 125);
            drawToFontGui(fontArialWhite, LocaleInUse("Tips.tip2Player"), posx, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 160, width, Align.center, true);
        }

        // Each player's gadget panel is drawn first, and then the modifier notices that sit below
        // those panels.
        drawExtendedTwoPlayers(worldReference.getGameState().getPlayerController());
        drawExtendedTwoPlayers(worldReference.getGameState().getPlayerController2());
        drawModifiers2Players();

        if (worldReference.getGameState().isGameOver()) {
            // Outcome codes passed to drawVictory: 0 when both players are crushed, 2 when only
            // player 1 is crushed, and 1 when only player 2 is. Game over with neither player
            // crushed draws no result.
            if (worldReference.getGameState().isPlayer1Crushed() && worldReference.getGameState().isPlayer2Crushed()) {
                drawVictory(0);
            } else if (worldReference.getGameState().isPlayer1Crushed()) {
                drawVictory(2);
            } else if (worldReference.getGameState().isPlayer2Crushed()) {
                drawVictory(1);
            }}
    }

    /**
     * Two 350 px panels at x 250 (player 1) and x 700 (player 2). Code 0 writes "draw" in both, 1
     * gives the left panel the victory, and any other code gives the right panel the victory.
     */
    private void drawVictory(int numPlayerVictory) {
        float xStartingPlayer1 = 250;
        float xStartingPlayer2 = 700;
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), xStartingPlayer1, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 55, 350, 100);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), xStartingPlayer2, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) - 55, 350, 100);

        if (numPlayerVictory == 0) {
            drawToFontGui(fontArialWhiteBig, LocaleInUse("GUI.Draw"), xStartingPlayer1, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, 350, Align.center, true);
            drawToFontGui(fontArialWhiteBig, LocaleInUse("GUI.Draw"), xStartingPlayer2, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, 350, Align.center, true);
        }
        else {
            float xLosing, xVictory;
            if (numPlayerVictory == 1) {
                xLosing = xStartingPlayer2;
                xVictory = xStartingPlayer1;
            } else {
                xLosing = xStartingPlayer1;
                xVictory = xStartingPlayer2;
            }
            drawToFontGui(fontArialWhiteBig, LocaleInUse("GUI.Victory"), xVictory, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, 350, Align.center, true);
            drawToFontGui(fontArialWhiteBig, LocaleInUse("GUI.Loss"), xLosing, AbstractMapController.getHEIGHT() - (AbstractMapController.getHEIGHT() / 5f) + 20, 350, Align.center, true);
        }
    }

    private void drawAllGestures() {
        // Touch gesture hints appear only on mobile: taps at the bottom corners and swipes just
        // above them.
        if (OrtiMain.isMobile()) {
            //tap gestures
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "tTap"), AbstractMapController.getWIDTH() - 125, 40, 80, 86);
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "tTapI"), 40, 40, 80, 86);

            //swipe gestures
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "tSwipeRight"), AbstractMapController.getWIDTH() - 125, 135, 80, 86);
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "tSwipeLeft"), 40, 135, 80, 86);
        }
    }

    private void drawExtendedTwoPlayers(PlayerController playerController) {
        int startingX = 10;
        // Player number 1 gets the left panel at x 10. Any other number gets the right panel, 160
        // px from the right edge.
        if (playerController.getNumPlayer() != 1) {
            startingX = AbstractMapController.getWIDTH() - 160;
        }
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), startingX, AbstractMapController.getHEIGHT() - 250, 150, 150);

        // A player with no gadget shows only the empty window, with no icon and no count.
        if (playerController.getGadget() != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, playerController.getGadget().getTexture()), startingX + 20, AbstractMapController.getHEIGHT() - 220, 110, 110);
            drawToFontGui(fontArialWhite, String.valueOf(playerController.getNumGadgets()), startingX + 100, AbstractMapController.getHEIGHT() - 220, 40, Align.center, true);
        }
    }

    private void drawModifiers2Players() {
        // The shared font is shrunk so the notice text fits the 130 px column, and set back to 1
        // at the end of this method.
        fontArialWhite.getData().setScale(0.6f);

        // Each static flag is read once and then cleared, so one activation starts exactly one
        // notice. The notice appears on the opponent's side, e.g. player 1's freeze is shown in
        // player 2's panel on the right.
        if (MapController.player1hasActivatedFreeze) {
            modifiersForP2 = modifiers2P.FREEZE;
            latestTimeShowModifierPlayer2 = 0;
            MapController.player1hasActivatedFreeze = false;
        }
        if (MapController.player2hasActivatedFreeze) {
            modifiersForP1 = modifiers2P.FREEZE;
            latestTimeShowModifierPlayer1 = 0;
            MapController.player2hasActivatedFreeze = false;
        }
        // When several flags arrive in the same frame, later checks overwrite earlier ones, so
        // artillery beats double block and double block beats freeze for what is shown.
        if (MapController.player1hasActivatedDoubleBlock) {
            modifiersForP2 = modifiers2P.DOUBLE;
            latestTimeShowModifierPlayer2 = 0;
            MapController.player1hasActivatedDoubleBlock = false;
        }
        if (MapController.player2hasActivatedDoubleBlock) {
            modifiersForP1 = modifiers2P.DOUBLE;
            latestTimeShowModifierPlayer1 = 0;
            MapController.player2hasActivatedDoubleBlock = false;
        }
        if (MapController.player1hasActivatedArtillery) {
            modifiersForP2 = modifiers2P.ARTILLERY;
            latestTimeShowModifierPlayer2 = 0;
            MapController.player1hasActivatedArtillery = false;
        }
        if (MapController.player2hasActivatedArtillery) {
            modifiersForP1 = modifiers2P.ARTILLERY;
            latestTimeShowModifierPlayer1 = 0;
            MapController.player2hasActivatedArtillery = false;
        }

        // The left panel holds what player 2 set off against player 1. Its label key is "GUI."
        // plus the texture name, e.g. "GUI.2pFreeze".
        if (modifiersForP1 != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), 10, AbstractMapController.getHEIGHT() - 470, 150, 200);
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, selectTextureModifierP2(modifiersForP1)), 21, AbstractMapController.getHEIGHT() - 439, 128, 128);
            drawToFontGui(fontArialWhite, LocaleInUse("GUI.player2HasActivated"), 21, AbstractMapController.getHEIGHT() - 280, 130, Align.center, true);
            drawToFontGui(fontArialWhite, LocaleInUse("GUI." + selectTextureModifierP2(modifiersForP1)), 21, AbstractMapController.getHEIGHT() - 440, 130, Align.center, true);

            latestTimeShowModifierPlayer1 += World.getDeltaTime();
            // A notice stays up until more than 5 seconds of frame time have passed, roughly 300
            // frames at 60 fps. A new activation during that time restarts the count.
            if (latestTimeShowModifierPlayer1 > 5) {
                modifiersForP1 = null;
            }
        }

        if (modifiersForP2 != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), AbstractMapController.getWIDTH() - 160, AbstractMapController.getHEIGHT() - 470, 150, 200);
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, selectTextureModifierP2(modifiersForP2)), AbstractMapController.getWIDTH() - 149, AbstractMapController.getHEIGHT() - 439, 128, 128);
            drawToFontGui(fontArialWhite, LocaleInUse("GUI.player1HasActivated"), AbstractMapController.getWIDTH() - 149, AbstractMapController.getHEIGHT() - 280, 130, Align.center, true);
            drawToFontGui(fontArialWhite, LocaleInUse("GUI." + selectTextureModifierP2(modifiersForP2)), AbstractMapController.getWIDTH() - 149, AbstractMapController.getHEIGHT() - 440, 130, Align.center, true);

            latestTimeShowModifierPlayer2 += World.getDeltaTime();
            if (latestTimeShowModifierPlayer2 > 5) {
                modifiersForP2 = null;
            }
        }

        fontArialWhite.getData().setScale(1);
    }

    /**
     * The returned name is used both as a GAME texture and, after "GUI.", as the locale key for
     * the notice text.
     */
    private String selectTextureModifierP2(modifiers2P modifier) {
        switch (modifier) {
            case FREEZE:
                return "2pFreeze";
            case ARTILLERY:
                return "2pArtillery";
            case DOUBLE:
                return "2pDouble";
            default:
                return null;
        }
    }

    private void drawExtended() {
        // One window is drawn when either item is set. The modifier icon sits in its upper half
        // and the gadget icon in its lower half.
        if (worldReference.getGameState().getSelectedObjectModifier() != null || worldReference.getGameState().getSelectedGadget() != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), AbstractMapController.getWIDTH() - 175, AbstractMapController.getHEIGHT() - 350, 150, 300);
        }
        if (worldReference.getGameState().getSelectedObjectModifier() != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, worldReference.getGameState().getSelectedObjectModifier().getTexture()), AbstractMapController.getWIDTH() - 150, AbstractMapController.getHEIGHT() - 175, 100, 100);
        }
        if (worldReference.getGameState().getSelectedGadget() != null) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, worldReference.getGameState().getSelectedGadget().getTexture()), AbstractMapController.getWIDTH() - 155, AbstractMapController.getHEIGHT() - 320, 110, 110);
            // The gadget count always comes from the first player controller.
            drawToFontGui(fontArialWhite, String.valueOf(worldReference.getGameState().getPlayerController().getNumGadgets()), AbstractMapController.getWIDTH() - 75, AbstractMapController.getHEIGHT() - 320, 40, Align.center, true);
        }
    }

    private void drawExtendedTuto() {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "WindowHTransparent"), AbstractMapController.getWIDTH() - 175, AbstractMapController.getHEIGHT() - 350, 150, 150);
            // The tutorial always shows the gadget at index 1 of GadgetLoader.allGadgets, so that
            // list must hold at least two entries.
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, GadgetLoader.allGadgets.get(1).getTexture()), AbstractMapController.getWIDTH() - 155, AbstractMapController.getHEIGHT() - 320, 110, 110);
            drawToFontGui(fontArialWhite, String.valueOf(worldReference.getGameState().getPlayerController().getNumGadgets()), AbstractMapController.getWIDTH() - 75, AbstractMapController.getHEIGHT() - 320, 40, Align.center, true);
    }

    private void drawBackground() {
        // The current background texture is stretched over the whole GUI area, from 0,0 to the map
        // controller's width and height.
        drawToGui(Assets.getCurrentBG(), 0, 0, AbstractMapController.getWIDTH(), AbstractMapController.getHEIGHT());
    }
}
