/*
 * Translates input from the keyboard and from game controllers into player moves, menu navigation,
 * menu selection, exiting and gadget use, always going through the loaded world's game state. The
 * keyboard arrives as a null Controller. In two-player mode each player controller stores the
 * device it is bound to, either the String "keyboard" or a Controller object, and devices are
 * matched by identity. selectMenu binds devices to players on the new-game menu and exitMenu
 * releases them. movePlayer and useGadget route gameplay input to the bound player only while
 * isTheGameActive holds.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.controllers.Controller;
import com.cysarix.ortilator.Game;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;
import com.cysarix.ortilator.stateControls.GameState;
import com.cysarix.ortilator.world.World;

public abstract class AbstractHandling extends AbstractCameraController {


    AbstractHandling(Game game, OrtiMain.GameModes gameMode) {
        super(game, gameMode);
    }

    protected void movePlayer(Controller controller, int direction, boolean isDashActivated) {
        // Input is ignored unless a game is running. In the tutorial, any input the current step
        // does not ask for is dropped before moving.
        if (isTheGameActive()) {
            if(tutorialInvalidKey(direction, isDashActivated)){
                return;
            }
            if (game.getMain().getLoadedWorld().getGameState().getGameMode() == OrtiMain.GameModes.TWO_PLAYERS) {
                // The keyboard drives player 1 here only when player 1 is bound to the keyboard
                // string.
                if(controller == null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() instanceof String){
                    game.getMain().getLoadedWorld().getGameState().getPlayerController().moveObject(direction, false, isDashActivated);
                }
                else {
                    // A device bound to neither player yields 0 and moves nobody.
                    int numPlayer = returnNumPlayerController(controller);
                    if (numPlayer == 1) {
                        game.getMain().getLoadedWorld().getGameState().getPlayerController().moveObject(direction, false, isDashActivated);
                    } else if (numPlayer == 2) {
                        game.getMain().getLoadedWorld().getGameState().getPlayerController2().moveObject(direction, false, isDashActivated);
                    }
                }
            }
            else {
                // Outside two-player mode, every device moves player 1.
                game.getMain().getLoadedWorld().getGameState().getPlayerController().moveObject(direction, false, isDashActivated);
            }
        }
    }

    protected void moveMenu(Controller controller, int xDirection, int yDirection) {
        // Device matching applies only on the two-player new-game menu outside a running game.
        // Every other case goes to the generic menu navigation with both directions.
        if(game.getMain().getLoadedWorld().getGameState().getMainMenuController().isNewMenuSelectedAndTwoPlayers() && !isTheGameActive()){
            if(controller == null && game.getMain().getLoadedWorld().getGameState().getPlayerController() != null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() instanceof String){
                // Only xDirection reaches the per-player selectors; yDirection is not used on this
                // path.
                game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().moveSelectorTwoPlayer(1, xDirection);
            }
            else if(controller != null){
                int numPlayer = returnNumPlayerController(controller);
                // A controller bound to no player moves nothing, yet the mouse is still hidden and
                // the sound still plays below.
                if (numPlayer > 0) {
                    game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().moveSelectorTwoPlayer(numPlayer, xDirection);
                }
            }
        }
        else {
            game.getMain().getLoadedWorld().getGameState().moveCorrectMenu(xDirection, yDirection);
        }
        game.getMain().getLoadedWorld().getGameState().hideMouse();
        Assets.sound(Assets.Sounds.MENU_MOVEMENT);
    }

    protected void selectMenu(Controller controller) {
        // While the intro shows, selecting only ends it and plays no sound.
        if(game.isShowIntro()){
            game.getMain().getLoadedWorld().finishIntro();
            return;
        }

        if(game.getMain().getLoadedWorld().getGameState().getMainMenuController().isNewMenuSelectedAndTwoPlayers() && !isTheGameActive()){
            // When there is no player 2 controller yet, the player controllers are reset for two
            // players before any check below reads player 2.
            if(game.getMain().getLoadedWorld().getGameState().getPlayerController2() == null){
                game.getMain().getLoadedWorld().getGameState().resetPlayerControllersForTwoPlayers();
            }
            // The first device to press claims player 1, unless it already holds player 2. The
            // keyboard can only ever claim player 1.
            if(game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() == null && (controller == null || controller != game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers())) {
                if (controller == null) {
                    game.getMain().getLoadedWorld().getGameState().getPlayerController().setControllerNameTwoPlayers("keyboard");
                    game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().setControllerPlayer1("keyboard");
                } else {
                    game.getMain().getLoadedWorld().getGameState().getPlayerController().setControllerNameTwoPlayers(controller);
                    game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().setControllerPlayer1(controller.getName());
                }
            }
            else if((controller != null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() != null && controller == game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers()) ||  (controller == null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() instanceof String)){
                game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().selectButtonTwoPlayers(1);
            }
            else if(controller != null && game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers() == null){
                game.getMain().getLoadedWorld().getGameState().getPlayerController2().setControllerNameTwoPlayers(controller);
                game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().setControllerPlayer2(controller.getName());
            }
            else if(controller != null && game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers() != null && controller == game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers()){
                game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().selectButtonTwoPlayers(2);
            }
        }
        else {
            game.getMain().getLoadedWorld().getGameState().selectCorrectMenu();
        }
        // Every call past the intro check plays this sound, even when no branch acted.
        Assets.sound(Assets.Sounds.FALLING_BLOCK);
    }

    /**
     * Returns true when the move must be blocked for the current tutorial step. A negative
     * direction counts as left and a positive one as right, while zero passes both; the dash flag
     * separates taps from swipes. For example, on TAP_LEFT, -1 without dash passes, while 1 or any
     * dash is blocked. EXTENDED_MODE_GADGET blocks every move, and steps not listed, or no
     * tutorial at all, allow everything.
     */
    private boolean tutorialInvalidKey(int direction, boolean isDashActivated) {
        if(game.getMain().getLoadedWorld().getGameState().getTutorialShow()) {
            switch (game.getMain().getLoadedWorld().getGameState().getCurrentTutoSteps()) {
                case TAP_LEFT:
                    if (!isDashActivated && direction <= 0) {
                        return false;
                    }
                    return true;
                case TAP_RIGHT:
                    if (!isDashActivated && direction >= 0) {
                        return false;
                    }
                    return true;
                case SWIPE_LEFT_LEFT:
                    if (isDashActivated && direction <= 0) {
                        return false;
                    }
                    return true;
                case SWIPE_RIGHT_RIGHT:
                    if (isDashActivated && direction >= 0) {
                        return false;
                    }
                    return true;
                // On SWIPE_LEFT_RIGHT a rightward dash passes, and on SWIPE_RIGHT_LEFT a leftward
                // one.
                case SWIPE_LEFT_RIGHT:
                    if (isDashActivated && direction >= 0) {
                        return false;
                    }
                    return true;
                case SWIPE_RIGHT_LEFT:
                    if (isDashActivated && direction <= 0) {
                        return false;
                    }
                    return true;
                case EXTENDED_MODE_GADGET:
                    return true;
            }
        }
        return false;
    }

    /**
     * Outside the two-player new-game menu, or during a game, back always issues
     * World.closeCommand. On that menu, a bound device first cancels its player's choice and frees
     * the binding only when cancelButtonTwoPlayerMode returns true. The close command runs only
     * when player 1 has no device and the pressing device is unbound. The keyboard pressing while
     * player 1 holds a controller does nothing.
     */
    void exitMenu(Controller controller) {
        if(game.isShowIntro()){
            game.getMain().getLoadedWorld().finishIntro();
            return;
        }
        if(game.getMain().getLoadedWorld().getGameState().getMainMenuController().isNewMenuSelectedAndTwoPlayers() && !isTheGameActive()){
            if(game.getMain().getLoadedWorld().getGameState().getMainMenuController().isNewMenuSelectedAndTwoPlayers()) {
                if (controller == null && game.getMain().getLoadedWorld().getGameState().getPlayerController() != null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() instanceof String) {
                    if (game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().cancelButtonTwoPlayerMode(1)) {
                        game.getMain().getLoadedWorld().getGameState().getPlayerController().setControllerNameTwoPlayers(null);
                    }
                }
                else if (controller == null && ( game.getMain().getLoadedWorld().getGameState().getPlayerController() == null ||game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() == null)){
                    World.closeCommand();
                }
                else if (controller != null) {
                    int numPlayer = returnNumPlayerController(controller);
                    if (numPlayer > 0) {
                        if (game.getMain().getLoadedWorld().getGameState().getMainMenuController().returnCurrentNewGameController().cancelButtonTwoPlayerMode(numPlayer)) {
                            if (numPlayer == 1) {
                                game.getMain().getLoadedWorld().getGameState().getPlayerController().setControllerNameTwoPlayers(null);
                            } else {
                                game.getMain().getLoadedWorld().getGameState().getPlayerController2().setControllerNameTwoPlayers(null);
                            }
                        }
                    }
                    else if (game.getMain().getLoadedWorld().getGameState().getPlayerController() == null ||game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() == null){
                        World.closeCommand();
                    }
                }
            }
        }
        else {
            World.closeCommand();
        }
    }

    /**
     * Compares by identity, player 1 first, and returns 0 when neither matches. A null argument
     * matches a player whose stored device is null, so the keyboard resolves to player 1 while
     * player 1 is unbound.
     */
    private int returnNumPlayerController(Controller controller) {
        if(game.getMain().getLoadedWorld().getGameState().getPlayerController() != null) {
            if (game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() == controller) {
                return 1;
            }
        }
        if(game.getMain().getLoadedWorld().getGameState().getPlayerController2() != null) {
            if (game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers() == controller) {
                return 2;
            }
        }
        return 0;
    }

    public boolean isTheGameActive() {
        // True only when the game is not over, is not restarting in either sense, the general menu
        // is hidden and the current menu is GAME.
        if (!game.getMain().getLoadedWorld().getGameState().isGameOver() && !game.getMain().getLoadedWorld().getGameState().isRestarting() && !game.getMain().getLoadedWorld().getGameState().isRestartingGame() && !game.getMain().getLoadedWorld().getGameState().isShowGeneralMenu() && game.getMain().getLoadedWorld().getGameState().getCurrentMenu() == GameState.Menu.GAME) {
            return true;
        }
        return false;
    }

    public void useGadget(Controller controller) {
        // During the tutorial, gadgets work only on the EXTENDED_MODE_GADGET and FINISH steps.
        if (game.getMain().getLoadedWorld().getGameState().getTutorialShow() && game.getMain().getLoadedWorld().getGameState().getCurrentTutoSteps() != GameState.TutoSteps.EXTENDED_MODE_GADGET && game.getMain().getLoadedWorld().getGameState().getCurrentTutoSteps() != GameState.TutoSteps.FINISH) {
            return;
        }

        // Gadgets need the extended game type or the tutorial, and also a running game.
        if ((game.getMain().getLoadedWorld().getGameState().getGameType() == NewGameMenuController.Type.EXTENDED || game.getMain().getLoadedWorld().getGameState().getTutorialShow()) && this.isTheGameActive()) {
            if (game.getMain().getLoadedWorld().getGameState().getGameMode() == OrtiMain.GameModes.TWO_PLAYERS) {

                if(controller == null && game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers() instanceof String){
                    game.getMain().getLoadedWorld().getGameState().getPlayerController().useEquippedGadget();
                }
                else if(controller == game.getMain().getLoadedWorld().getGameState().getPlayerController().getControllerNameTwoPlayers()){
                    game.getMain().getLoadedWorld().getGameState().getPlayerController().useEquippedGadget();
                }
                else if(controller == game.getMain().getLoadedWorld().getGameState().getPlayerController2().getControllerNameTwoPlayers()){
                    game.getMain().getLoadedWorld().getGameState().getPlayerController2().useEquippedGadget();
                }
            } else {
                game.getMain().getLoadedWorld().getGameState().getPlayerController().useEquippedGadget();
            }
        }
    }


}
