/*
 * Runs the new-game menu as a set of screens: first the game type, then a setup screen, which
 * opens sub-screens to pick a character, a gadget or a bonus. The two-player type gets its own
 * side-by-side setup, driven by two controllers. Whenever currentInsideMenu names a new screen,
 * loadRectangles rebuilds the hit rectangles and the navigation grid for it, and every screen
 * change sets currentInsideMenu first and then calls loadRectangles. Pointer input comes through
 * updateMouseHover and updateMenu, while cursor input comes through selectMenu and the two-player
 * methods. Each path ends by filling the selected fields and setting finish and isClosed, which
 * the caller reads through the getters.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractCameraController;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MenuController;
import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.entities.gadgets.ExplodingBlock;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.BlockLoader;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;
import com.cysarix.ortilator.world.loaders.ObjectModifiersLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * All menu state lives in fields that outlive a single screen, so a choice made on a sub-screen is
 * still there when the setup screen is rebuilt afterwards.
 */
public class NewGameMenuController extends MenuController{
    
    /**
     * Game types offered on the first screen; DESC_NOSELECT is only the key of the description
     * panel's rectangle, and updateSelectType refuses to pick it as a type.
     */
    public enum Type {NORMAL, EXTENDED, TWO_PLAYERS, DESC_NOSELECT};
    /**
     * Keys for the two controller slots of the two-player screen; only the two NOT_SELECTED values
     * get rectangles and grid cells, and the texture drawn for each slot comes from controllerName
     * or controllerName2 rather than from the key.
     */
    public enum TypeController {NOT_SELECTED_KEYBOARD_GAMEPAD, NOT_SELECTED_GAMEPAD, GAMEPAD, KEYBOARD};
    public enum Difficulty {EASY, NORMAL, HARD};
    /**
     * Names each screen and also serves as a map and grid key: on the setup screen
     * SELECTION_PLAYER, SELECTION_GADGET and SELECTION_BONUS are buttons that open the screen of
     * the same name, and BACK marks the back-button cell in a navigation grid.
     */
    public enum InsideMenu {SELECTION_TYPE, SELECTION_MODE, SELECTION_GADGET, SELECTION_GADGET2, SELECTION_BONUS, SELECTION_PLAYER, SELECTION_PLAYER2, BACK};
    
    public enum Mode {ESCAPE, INFINITE};
    /**
     * Result the caller reads once finish is set: the six mode-and-difficulty values come from
     * selectAction, TWO_PLAYERS from checkStart and EXIT from backing out of the type screen;
     * START is only the key of the play button.
     */
    public enum Action {NORMAL_INFINITE, NORMAL_ESCAPE, CLAUSTRO_INFINITE, CLAUSTRO_ESCAPE, VERY_CLAUSTRO_INFINITE, VERY_CLAUSTRO_ESCAPE, TWO_PLAYERS, EXIT, START};
        
    /**
     * Becomes true only in actionSelectModeStart and checkStart, when a game is to start;
     * loadRectangles sets it back to false, so loading any screen again cancels a finished state.
     */
    private boolean finish = false;
    /**
     * Setup-screen buttons keyed by Object because the map mixes a Mode key and an Action key; the
     * Mode key is always INFINITE and stands for the mode toggle whatever selectedMode currently
     * holds.
     */
    private HashMap<Object, Rectangle> menus;
    private HashMap<Type, Rectangle> menusType;
    private HashMap<Difficulty, Rectangle> menusDifficulty;
    /**
     * Hit maps for the pick screens, from each loaded gadget, bonus or character to its button;
     * each is rebuilt by loadRectangles when its screen is entered, so it reflects the loader's
     * contents at that moment.
     */
    private HashMap<IGadget, Rectangle> menusSelectGadget;
    private HashMap<IObjectModifiers, Rectangle> menusSelectBonus;
    private HashMap<ICharacter, Rectangle> menuSelectChars;
    /**
     * Buttons keyed by the sub-screen they open on the single-player setup, or by the player slot
     * they belong to on the two-player setup.
     */
    private HashMap<InsideMenu, Rectangle> menusSelect;  
    
    /**
     * An empty string means no controller is assigned; for player 1 the exact value "keyboard"
     * selects the keyboard texture, and any other non-empty name is drawn as a gamepad.
     */
    private String controllerName= "";    
    private String controllerName2= "";    
    
    private HashMap<TypeController, Rectangle> menusTypeController;
    /**
     * Mode, difficulty and type chosen so far; loadRectangles fills in INFINITE and NORMAL when
     * they are still null.
     */
    private Action selectedAction;
    private Type selectedType;
    private Mode selectedMode;
    private Difficulty selectedDifficulty;
    /**
     * Confirmed choices. In two-player mode the unsuffixed character and gadget belong to player 1
     * and the 2-suffixed ones to player 2, and null means that player's step is still open.
     */
    private IGadget selectedGadget;
    private IObjectModifiers selectedObjectModifier;
    private ICharacter selectedCharacter;
    private ICharacter selectedCharacter2;
    private IGadget selectedGadget2;
    /**
     * Cursor positions of each player while browsing, shown in place of the confirmed field as
     * long as that field is null; selectButtonTwoPlayers copies them into the confirmed fields.
     */
    private ICharacter selectingCharacter1;
    private IGadget selectingGadget1;
    private ICharacter selectingCharacter2;
    private IGadget selectingGadget2;

    private final int OFFSET_WIDTH_SELECTION = 350;
    private final int OFFSET_HEIGHT_SELECTION = 275;
    /**
     * Items per row on the pick screens and the first dimension of every navigation grid built
     * here.
     */
    private final int MAX_COLS = 3;
    
    public ICharacter getSelectedCharacter2() {
        return selectedCharacter2;
    }
    
    public IGadget getSelectedGadget2() {
        return selectedGadget2;
    }
    
    /**
     * Scratch frame shared by the draw methods; each character preview writes it just before
     * handing it to guiBatch.draw.
     */
    TextureRegion currentFrame; 
    
    public Action getSelectedAction() {
        return selectedAction;
    }

    /**
     * True once a game is to start; callers read the selected fields only after this turns true.
     */
    public boolean isFinish() {
        return finish;
    }
    
    public Mode getSelectedMode() {
        return selectedMode;
    }

    public Type getSelectedType() {
        return selectedType;
    }

    public InsideMenu getCurrentInsideMenu() {
        return currentInsideMenu;
    }
    
    public IGadget getSelectedGadget() {
        return selectedGadget;
    }

    public IObjectModifiers getSelectedObjectModifier() {
        return selectedObjectModifier;
    }

    public ICharacter getSelectedCharacter() {
        return selectedCharacter;
    }

    /**
     * A non-empty name unlocks player 1's character slot on the two-player screen, because drawing
     * and highlighting both test controllerName for emptiness.
     */
    public void setControllerPlayer1(String controllerPlayer1) {
        this.controllerName = controllerPlayer1;
    }
    
    public void setControllerPlayer2(String controllerPlayer2) {
        this.controllerName2 = controllerPlayer2;
    }
    
    /**
     * Screen being shown; it is null until the first loadRectangles call, which turns it into
     * SELECTION_TYPE.
     */
    private InsideMenu currentInsideMenu;
    
    /**
     * Layout origin, set only when the type screen loads. Every later screen reuses these values,
     * which works because currentInsideMenu starts as SELECTION_TYPE and that screen is therefore
     * always loaded first.
     */
    private float startingHeight;
    private float startingWidth;

    /**
     * Seeds the single-player choices so an earlier gadget, bonus or character shows as
     * preselected; any of them may be null, and a null character is replaced by character 1 when
     * the setup screen loads.
     */
    public NewGameMenuController(AbstractCameraController camera, IGadget selectedGadget,
    IObjectModifiers selectedObjectModifier, ICharacter selectedCharacter) {
        super(camera);
        this.selectedGadget = selectedGadget;
        this.selectedObjectModifier = selectedObjectModifier;
        this.selectedCharacter = selectedCharacter;
    }
    
    @Override
    protected void loadRectangles() {
        
        // Every rebuild reopens the menu, so a finish or close left over from the previous screen
        // does not carry over.
        finish = false;
        isClosed = false;        
        
        if (currentInsideMenu == null) {
            currentInsideMenu = InsideMenu.SELECTION_TYPE;            
        }
        
        if (currentInsideMenu != InsideMenu.SELECTION_MODE) {
            actualNavigationLine = 1;
            actualNavigationColumn = 0;
        }
        if (selectedMode == null) {
            selectedMode = Mode.INFINITE;
        }
        if (selectedDifficulty == null) {
            selectedDifficulty = Difficulty.NORMAL;
        }
        
        switch (currentInsideMenu) {
            case SELECTION_TYPE:                                
                menusType = new HashMap<>();   
                // Clearing the type means that on returning to this screen the earlier choice is
                // forgotten until a new one is made.
                selectedType = null;
                
                // With a height of 720, startingHeight becomes 335, and the three type buttons sit
                // side by side at x 175, 525 and 875, all at y 485, above the wide description
                // panel.
                startingHeight = AbstractMapController.getHEIGHT() - 385;
                startingWidth = 200;
                menusType.put(Type.EXTENDED, new Rectangle(startingWidth - 25, startingHeight + 150, 300, 100));
                menusType.put(Type.NORMAL, new Rectangle(startingWidth + 300 + 25, startingHeight + 150, 300, 100));
                menusType.put(Type.TWO_PLAYERS, new Rectangle(startingWidth + 600 + 75, startingHeight + 150, 300, 100));
                menusType.put(Type.DESC_NOSELECT, new Rectangle(startingWidth, 50, 950, 400));
                navigationMenus = new Object[MAX_COLS][2];
                navigationMenus[0][1] = Type.EXTENDED;
                navigationMenus[1][1] = Type.NORMAL;
                navigationMenus[2][1] = Type.TWO_PLAYERS;
                navigationMenus[MAX_COLS - 1][0] = InsideMenu.BACK;

                break;
            case SELECTION_MODE:            
                
                // Types other than TWO_PLAYERS build the single-player setup; TWO_PLAYERS builds a
                // separate layout with controller slots.
                if (selectedType != Type.TWO_PLAYERS) {
                    menus = new HashMap<>();
                    menusSelect = new HashMap<>();
                    
                    // drawSelector reads the character without a null check, so one is always
                    // filled in here, using key 1 of the loader's map.
                    if (selectedCharacter == null) {
                        this.selectedCharacter = CharacterLoader.allCharacters.get(1);                    
                    }
                    
                    // The lower row, at startingHeight - 225, holds difficulty, mode and play from
                    // left to right. The upper row, at startingHeight + 50, holds the character
                    // button and, only for EXTENDED, the gadget and bonus buttons to its right.
                    menus.put(Mode.INFINITE, new Rectangle(startingWidth + 300 + 25, startingHeight - 225, 300, 100));
                    menus.put(Action.START, new Rectangle(startingWidth + 600 + 75, startingHeight - 225, 300, 100));
                    menusSelect.put(InsideMenu.SELECTION_PLAYER, new Rectangle(startingWidth - 25, startingHeight + 50, 300, 100));
                    if (getSelectedType() == Type.EXTENDED) {
                        menusSelect.put(InsideMenu.SELECTION_GADGET, new Rectangle(startingWidth + 300 + 25, startingHeight + 50, 300, 100));
                        menusSelect.put(InsideMenu.SELECTION_BONUS, new Rectangle(startingWidth + 600 + 75, startingHeight + 50, 300, 100));
                    }                    
                    menusDifficulty = new HashMap<>(); 
                    menusDifficulty.put(Difficulty.NORMAL, new Rectangle(startingWidth - 25, startingHeight - 225, 300, 100));            

                    navigationMenus = new Object[MAX_COLS][MAX_COLS];
                    if (getSelectedType() == Type.EXTENDED) {
                        navigationMenus[MAX_COLS - 1][0] = InsideMenu.BACK;
                    } else {
                        navigationMenus[1][1] = InsideMenu.BACK;
                    }

                    navigationMenus[0][1] = InsideMenu.SELECTION_PLAYER;
                    if (getSelectedType() == Type.EXTENDED) {
                        navigationMenus[1][1] = InsideMenu.SELECTION_GADGET;
                        navigationMenus[2][1] = InsideMenu.SELECTION_BONUS;
                    }
                    navigationMenus[0][2] = Difficulty.NORMAL;
                    navigationMenus[1][2] = Mode.INFINITE;
                    navigationMenus[2][2] = Action.START;
                } else {
                    // Entering the two-player setup clears all four confirmed choices. It puts the
                    // character cursors on characters 1 and 2, so the players start on different
                    // characters, and puts both gadget cursors on gadget 1.
                    menusTypeController = new HashMap<>();
                    menusSelect = new HashMap<>();
                    
                    selectedGadget = null;
                    selectedCharacter = null;
                    selectedGadget2 = null;
                    selectedCharacter2 = null;
                    selectingCharacter1 = CharacterLoader.allCharacters.get(1);
                    selectingCharacter2 = CharacterLoader.allCharacters.get(2);
                    selectingGadget1 = GadgetLoader.allGadgets.get(1);
                    selectingGadget2 = GadgetLoader.allGadgets.get(1);

                    // Each player gets a column holding the controller slot, the character slot
                    // below it and the gadget slot at the bottom; every item of player 2 sits 550
                    // to the right of player 1's.
                    menusTypeController.put(TypeController.NOT_SELECTED_KEYBOARD_GAMEPAD, new Rectangle(startingWidth + 125, startingHeight + 160, 150, 100));
                    menusTypeController.put(TypeController.NOT_SELECTED_GAMEPAD, new Rectangle(startingWidth + 675, startingHeight + 160, 150, 100));
                    menusSelect.put(InsideMenu.SELECTION_PLAYER, new Rectangle(startingWidth + 50, startingHeight - 50, 300, 100));
                    menusSelect.put(InsideMenu.SELECTION_PLAYER2, new Rectangle(startingWidth + 600, startingHeight - 50, 300, 100));
                    menusSelect.put(InsideMenu.SELECTION_GADGET, new Rectangle(startingWidth + 50, startingHeight - 275, 300, 100));
                    menusSelect.put(InsideMenu.SELECTION_GADGET2, new Rectangle(startingWidth + 600, startingHeight - 275, 300, 100));
                    // Here the first index runs over the slots (controller, character, gadget) and
                    // the second picks the player, 0 for player 1 and 1 for player 2; no BACK cell
                    // is placed in this grid.
                    navigationMenus = new Object[MAX_COLS][2];
                    navigationMenus[0][0] = TypeController.NOT_SELECTED_KEYBOARD_GAMEPAD;
                    navigationMenus[1][0] = InsideMenu.SELECTION_PLAYER;
                    navigationMenus[2][0] = InsideMenu.SELECTION_GADGET;
                    navigationMenus[0][1] = TypeController.NOT_SELECTED_GAMEPAD;
                    navigationMenus[1][1] = InsideMenu.SELECTION_PLAYER2;
                    navigationMenus[2][1] = InsideMenu.SELECTION_GADGET2;
                }
                break;
            
            case SELECTION_GADGET:
                int col = 0;
                int line = 0;

                navigationMenus = new Object[MAX_COLS][3];
                navigationMenus[MAX_COLS - 1][0] = InsideMenu.BACK;
            
                menusSelectGadget = new HashMap<IGadget, Rectangle>();   
                for (IGadget gadget : GadgetLoader.allGadgets.values()) {
                    menusSelectGadget.put(gadget, new Rectangle(startingWidth - 25 + col * OFFSET_WIDTH_SELECTION, startingHeight + 50 - line * OFFSET_HEIGHT_SELECTION, 300, 100));
                    navigationMenus[col][line + 1] = gadget;
                    col++;
                    if (col == MAX_COLS) {
                        col = 0;
                        line++;
                    }
                }
                break;
            case SELECTION_PLAYER:
                int colc = 0;
                int linec = 0;

                navigationMenus = new Object[MAX_COLS][3];
                navigationMenus[MAX_COLS - 1][0] = InsideMenu.BACK;
            
                menuSelectChars = new HashMap<ICharacter, Rectangle>();  
                for (ICharacter character : CharacterLoader.allCharacters.values()) {
                    menuSelectChars.put(character, new Rectangle(startingWidth - 25 + colc * OFFSET_WIDTH_SELECTION, startingHeight + 50 - linec * OFFSET_HEIGHT_SELECTION, 300, 100));
                    
                    navigationMenus[colc][linec + 1] = character;
                    colc++;
                    if (colc == MAX_COLS) {
                        colc = 0;
                        linec++;
                    }
                }
                break;
            case SELECTION_BONUS:
                int colb = 0;
                int lineb = 0;

                navigationMenus = new Object[MAX_COLS][2];
                navigationMenus[MAX_COLS - 1][0] = InsideMenu.BACK;
            
                menusSelectBonus = new HashMap<IObjectModifiers, Rectangle>();   
                for (IObjectModifiers objectModifier : ObjectModifiersLoader.allObjectModifiers.values()) {
                    menusSelectBonus.put(objectModifier, new Rectangle(startingWidth - 25 + colb * OFFSET_WIDTH_SELECTION, startingHeight + 50 - lineb * OFFSET_HEIGHT_SELECTION, 300, 100));
                
                    navigationMenus[colb][lineb + 1] = objectModifier;
                    colb++;
                    if (colb == MAX_COLS) {
                        colb = 0;
                        lineb++;
                    }
                }
                break;
        }
        
        // Back button: an 80-pixel square placed 185 from the right edge and 125 below the top,
        // rebuilt on every screen.
        backButton = new Rectangle(AbstractMapController.getWIDTH() - 185, AbstractCameraController.getHEIGHT() - 125, 80, 80);

    }
    
    @Override
    public void updateMouseHover(Vector3 mouseCords) {
        // Every rectangle that contains the pointer is passed on in turn, so where areas overlap
        // the last match in loop order is the one left selected. The back button is tested last
        // and therefore takes precedence. On the two-player screen only the back button reacts to
        // hovering.
        if (currentInsideMenu == InsideMenu.SELECTION_TYPE) {
            for (Map.Entry<Type, Rectangle> rec : menusType.entrySet()) {
                if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                    super.updateSelectedMenu(rec.getKey());
                }
            }
        } else if (currentInsideMenu == InsideMenu.SELECTION_MODE) {
            if (selectedType != Type.TWO_PLAYERS) {
                for (Map.Entry<InsideMenu, Rectangle> rec : menusSelect.entrySet()) {
                    if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                        super.updateSelectedMenu(rec.getKey());
                    }
                }
                for (Map.Entry<Object, Rectangle> rec : menus.entrySet()) {
                    if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                        super.updateSelectedMenu(rec.getKey());
                    }
                }
                for (Map.Entry<Difficulty, Rectangle> rec : menusDifficulty.entrySet()) {
                    if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                        super.updateSelectedMenu(rec.getKey());
                    }
                }
            }
        } else if (currentInsideMenu == InsideMenu.SELECTION_GADGET) { 
            for (Map.Entry<IGadget, Rectangle> rec : menusSelectGadget.entrySet()) {
                if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                    super.updateSelectedMenu(rec.getKey());
                }
            }
        } else if (currentInsideMenu == InsideMenu.SELECTION_BONUS) {
            for (Map.Entry<IObjectModifiers, Rectangle> rec : menusSelectBonus.entrySet()) {
                if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                    super.updateSelectedMenu(rec.getKey());
                }
            }
        } else if (currentInsideMenu == InsideMenu.SELECTION_PLAYER) {
            for (Map.Entry<ICharacter, Rectangle> rec : menuSelectChars.entrySet()) {
                if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
                    super.updateSelectedMenu(rec.getKey());
                }
            }
        }
        if (backButton.contains(mouseCords.x, mouseCords.y)) {
            super.updateSelectedMenu(InsideMenu.BACK);
        }
    }
    
    @Override
    public void drawMenuGui() {
        // The background is drawn first within the batch so the screen content lands on top of it;
        // all drawing has to happen between startBatch and endBatch.
        startBatch(guiBatch, camera.getGuiCam());
        drawBackground();
        draw();
        endBatch(guiBatch);
    }
    
    private void drawBackground() {       
        drawToGui(Assets.getCurrentBG(), 0, 0, AbstractMapController.getWIDTH(), AbstractMapController.getHEIGHT());
    }    

    @Override
    protected void draw() {
       
        // The fonts are shared Assets objects, so they are shrunk for this frame and set back to
        // scale 1 at the end; the per-screen drawers may shrink the big font further in between.
        Assets.fontArialWhiteBig.getData().setScale(0.6f);
        Assets.fontArialWhite.getData().setScale(0.6f);
                
        if (currentInsideMenu == InsideMenu.SELECTION_TYPE) {
            drawSelectType();
        } else if (currentInsideMenu == InsideMenu.SELECTION_MODE) {
            if (selectedType != Type.TWO_PLAYERS) {
                drawSelectMode();
            } else {                
                drawSelectMode2Players();
            }                
        } else if (currentInsideMenu == InsideMenu.SELECTION_GADGET) {
            drawSelectGadget();
        } else if (currentInsideMenu == InsideMenu.SELECTION_BONUS) {   
            drawSelectBonus();
        } else if (currentInsideMenu == InsideMenu.SELECTION_PLAYER) {   
            drawSelectPlayer();
        }
        
        // On every screen the back button is highlighted when the cursor cell holds BACK; its
        // 64-pixel icon is inset by 8 on each side of the 80-pixel frame.
        if (navigationMenus[actualNavigationColumn][actualNavigationLine] == InsideMenu.BACK) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBigSelMenu"), backButton.getX(), backButton.getY(), backButton.getWidth(), backButton.getHeight());
        } else {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBig"), backButton.getX(), backButton.getY(), backButton.getWidth(), backButton.getHeight());
        }            
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "return"), backButton.getX() + 8, backButton.getY() + 8, 64, 64);     
        
        Assets.fontArialWhiteBig.getData().setScale(1);
        Assets.fontArialWhite.getData().setScale(1);
    }

    /**
     * Two-player setup: draws the two controller slots, then each player's character and gadget
     * slots as far as that player has progressed, with a ready label under a confirmed gadget.
     */
    private void drawSelectMode2Players() {                
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);

        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.Options"), startingWidth + 275, AbstractMapController.getHEIGHT() - 65, 400, Align.center, true);

        for (Map.Entry<TypeController, Rectangle> entry : menusTypeController.entrySet()) {              
            String menuSel;
            // Texture for player 1's slot: an empty name gives the unassigned picture, "keyboard"
            // gives the keyboard one and any other name the gamepad one. Player 2's slot only
            // distinguishes unassigned from gamepad.
            if (entry.getKey() == TypeController.NOT_SELECTED_KEYBOARD_GAMEPAD) {
                if (this.controllerName.equals("")) {
                    menuSel = "notSelectedKeyboardGamepad";
                } else if (this.controllerName.equals("keyboard")) {
                    menuSel = "selectedKeyBoard";
                } else {
                    menuSel = "selectedGamepad";
                }
            } else {
                if (this.controllerName2.equals("")) {
                    menuSel = "notSelectedGamepad";
                }  else {
                    menuSel = "selectedGamepad";
                }
            }                
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "TwoPlayers/" + menuSel), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
        }
        
        // A slot stays hidden until its prerequisite is done: a character slot needs that player's
        // controller, and a gadget slot needs that player's confirmed character. Because the
        // switch sits inside the loop, continue skips to the next map entry rather than leaving
        // the switch.
        for (Map.Entry<InsideMenu, Rectangle> entry : menusSelect.entrySet()) {
            switch (entry.getKey()) {
                case SELECTION_GADGET:   
                    if (selectedCharacter == null) 
                        continue;                
                    break;
                case SELECTION_PLAYER:
                    if (this.controllerName.equals("")) 
                        continue;  
                    break;
                case SELECTION_PLAYER2:
                    if (this.controllerName2.equals("")) 
                        continue;  
                    break;
                case SELECTION_GADGET2:
                    if (selectedCharacter2 == null) 
                        continue; 
                    break;
                default:
                    break;
            }    
            
            drawSelector2Players(entry.getKey());
            
            // Right and left arrows, 32 pixels wide, sit 10 pixels outside each visible slot; the
            // left one starts 42 to the left, which is its width plus the gap.
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "TwoPlayers/selDer"), entry.getValue().getX() + entry.getValue().getWidth() + 10, entry.getValue().getY() + 26, 32, 64);
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "TwoPlayers/selIzq"), entry.getValue().getX() - 42, entry.getValue().getY() + 26, 32, 64);
            
            // A gadget slot shows the ready label once that player's gadget is confirmed, which is
            // the last step before checkStart can start the game.
            switch (entry.getKey()) {
                case SELECTION_GADGET:
                    if (selectedGadget != null) {
                        drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("TwoPlayersMenu.ready"), entry.getValue().getX()  - 40, entry.getValue().getY() - 15, entry.getValue().getWidth() + 80, Align.center, true);
                    }             
                    break;
                case SELECTION_GADGET2:
                    if (selectedGadget2 != null) {
                        drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("TwoPlayersMenu.ready"), entry.getValue().getX()  - 40, entry.getValue().getY() - 15, entry.getValue().getWidth() + 80, Align.center, true);
                    }             
                    break;
                default:
                    break;
            }
        }  
    }
    
    /**
     * Single-player setup: draws the mode toggle and play button from menus, then the pick
     * selectors, then the difficulty button with its stars, and finally resets font scale and
     * colour.
     */
    private void drawSelectMode() {
        Assets.fontArialWhiteBig.getData().setScale(0.5f);
        
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);

        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.Options"), startingWidth + 275, AbstractMapController.getHEIGHT() - 65, 400, Align.center, true);

        for (Map.Entry<Object, Rectangle> entry : menus.entrySet()) {            
            String menuSel = "";
            // An entry is highlighted when the cursor cell holds the same key object; enum
            // constants are singletons, so == is the intended comparison.
            if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey()) {
                menuSel = "SelMenu";
            }                
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
            // The mode button draws its own header above itself, and its label follows
            // selectedMode: ESCAPE shows the escape texts and anything else shows the infinite
            // texts.
            if (entry.getKey() instanceof Mode) {                       
                Assets.fontArialWhiteBig.setColor(Color.WHITE);
                // The header is placed from the rectangle stored under Mode.INFINITE, which is the
                // mode button's own rectangle because that is its only key.
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), menus.get(Mode.INFINITE).getX(), menus.get(Mode.INFINITE).getY() + menus.get(Mode.INFINITE).getHeight() + 25, menus.get(Mode.INFINITE).getWidth(), 75);
                drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SeleteGameMode"), menus.get(Mode.INFINITE).getX(), menus.get(Mode.INFINITE).getY() + menus.get(Mode.INFINITE).getHeight() + 25 + 65, menus.get(Mode.INFINITE).getWidth(), Align.center, true);  
                if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey()) {    
                    Assets.fontArialWhiteBig.setColor(Color.YELLOW);
                    Assets.fontArialWhite.setColor(Color.YELLOW);                    
                } else {
                    Assets.fontArialWhiteBig.setColor(Color.BLACK);
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }      
                if (selectedMode == Mode.ESCAPE) { 
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.Escape"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 1.25f, entry.getValue().getWidth(), Align.center, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.ReachTheTop"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 2f, entry.getValue().getWidth(), Align.center, true);
                } else {
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.Infinite"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 1.25f, entry.getValue().getWidth(), Align.center, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.SurviveLong"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 2f, entry.getValue().getWidth(), Align.center, true);
                }
            
            } else {
                if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey()) {    
                    Assets.fontArialWhiteBig.setColor(Color.YELLOW);
                    Assets.fontArialWhite.setColor(Color.YELLOW);                    
                } else {
                    Assets.fontArialWhiteBig.setColor(Color.BLACK);
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }
                drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.Play"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 1.25f, entry.getValue().getWidth(), Align.center, true);                                
                drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.PlayDesc"), entry.getValue().getX(), entry.getValue().getY() + entry.getValue().getHeight() / 2f, entry.getValue().getWidth(), Align.center, true);                                
            }
        }
        
        // Colours go back to white so the selectors' header text does not inherit the yellow or
        // black of the last button drawn.
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);
                
        drawSelector(InsideMenu.SELECTION_PLAYER);
        
        // Without the extended options, a single banner fills the space of the absent gadget and
        // bonus buttons: it starts 350 right of the character button and is 300 * 2 + 50 = 650
        // wide, so it ends where the bonus button would end.
        if (getSelectedType() != Type.EXTENDED) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), menusSelect.get(InsideMenu.SELECTION_PLAYER).getX() + OFFSET_WIDTH_SELECTION, menusSelect.get(InsideMenu.SELECTION_PLAYER).getY() + menusSelect.get(InsideMenu.SELECTION_PLAYER).getHeight() + 25, menusSelect.get(InsideMenu.SELECTION_PLAYER).getWidth() * 2 + 50, 75);
            drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.ClassicActivated"), menusSelect.get(InsideMenu.SELECTION_PLAYER).getX() + 25 + OFFSET_WIDTH_SELECTION, menusSelect.get(InsideMenu.SELECTION_PLAYER).getY() + 25 + menusSelect.get(InsideMenu.SELECTION_PLAYER).getHeight() + 60, menusSelect.get(InsideMenu.SELECTION_PLAYER).getWidth() * 2, Align.center, true);
        } else {
            drawSelector(InsideMenu.SELECTION_GADGET);         
            drawSelector(InsideMenu.SELECTION_BONUS);
        }
        
        // This local shares its name with the field and holds the label text; the switch below
        // therefore names this.selectedDifficulty explicitly to read the field.
        String selectedDifficulty = "";
        int numberOfStars = 0; 
        
        switch (this.selectedDifficulty) {
            case EASY:                
                selectedDifficulty = ISDLocale.LocaleInUse("MenuNewGame.Easy");
                numberOfStars = 1;
                break;
            case NORMAL:                
                selectedDifficulty = ISDLocale.LocaleInUse("MenuNewGame.Normal");
                numberOfStars = 2;
                break;
            case HARD:                 
                selectedDifficulty = ISDLocale.LocaleInUse("MenuNewGame.Hard");
                numberOfStars = 3;
                break;
        }
                  
        // The difficulty box follows the same header-above-button pattern as the selectors, with
        // the label 65 and the current difficulty name 30 above the header's base.
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), menusDifficulty.get(Difficulty.NORMAL).getX(), menusDifficulty.get(Difficulty.NORMAL).getY() + menusDifficulty.get(Difficulty.NORMAL).getHeight() + 25, menusDifficulty.get(Difficulty.NORMAL).getWidth(), 75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SelectDifficulty"), menusDifficulty.get(Difficulty.NORMAL).getX(), menusDifficulty.get(Difficulty.NORMAL).getY() + menusDifficulty.get(Difficulty.NORMAL).getHeight() + 25 + 65, menusDifficulty.get(Difficulty.NORMAL).getWidth(), Align.center, true);
        drawToFontGui(Assets.fontArialWhite, selectedDifficulty, menusDifficulty.get(Difficulty.NORMAL).getX(), menusDifficulty.get(Difficulty.NORMAL).getY() + menusDifficulty.get(Difficulty.NORMAL).getHeight() + 25 + 30, menusDifficulty.get(Difficulty.NORMAL).getWidth(), Align.center, true);
                
        
        if (navigationMenus[actualNavigationColumn][actualNavigationLine] == Difficulty.NORMAL) {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBigSelMenu"), menusDifficulty.get(Difficulty.NORMAL).getX(), menusDifficulty.get(Difficulty.NORMAL).getY(), menusDifficulty.get(Difficulty.NORMAL).getWidth(), menusDifficulty.get(Difficulty.NORMAL).getHeight());       
            Assets.fontArialWhite.setColor(Color.YELLOW);
        } else {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig"), menusDifficulty.get(Difficulty.NORMAL).getX(), menusDifficulty.get(Difficulty.NORMAL).getY(), menusDifficulty.get(Difficulty.NORMAL).getWidth(), menusDifficulty.get(Difficulty.NORMAL).getHeight());       
            Assets.fontArialWhite.setColor(Color.BLACK);
        }
        
        // Stars are numbered 1 to numberOfStars: the comparison uses the old value and then
        // increments it. For NORMAL (2 stars), 0 < 2 draws star 1, 1 < 2 draws star 2 and 2 < 2
        // stops.
        int conta = 0;

        while (conta++ < numberOfStars) {
            switch (conta) {
                // With a 300-wide button the stars sit at x offsets 125, 50 and 200, so one star
                // is centred and the second and third are added to its left and right.
                case 1: drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "star"), menusDifficulty.get(Difficulty.NORMAL).getX() + menusDifficulty.get(Difficulty.NORMAL).getWidth() / 2.4f, menusDifficulty.get(Difficulty.NORMAL).getY() + 16, 64, 64);                    
                    break;
                case 2: drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "star"), menusDifficulty.get(Difficulty.NORMAL).getX() + menusDifficulty.get(Difficulty.NORMAL).getWidth() / 6f, menusDifficulty.get(Difficulty.NORMAL).getY() + 16, 64, 64);                    
                    break;
                case 3: drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "star"), menusDifficulty.get(Difficulty.NORMAL).getX() + menusDifficulty.get(Difficulty.NORMAL).getWidth() / 1.5f, menusDifficulty.get(Difficulty.NORMAL).getY() + 16, 64, 64);                    
                    break;
            }
        }
        
        // Scale and colour go back to their defaults because the fonts are shared with every other
        // drawer.
        Assets.fontArialWhiteBig.getData().setScale(1);
        Assets.fontArialWhite.getData().setScale(1);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);
    }

    /**
     * Draws one setup-screen selector: a header with the label and the chosen item's name, the
     * button with the description, and an icon or animated preview of the choice.
     */
    private void drawSelector(InsideMenu selection) {
        String menuSel = "";
        String texture = "";
        String selectedName = "";
        String selectedDesc = "";
        String label = "";
        
        switch (selection) {
            case SELECTION_GADGET:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseGadget");                
                // An unset gadget or bonus is shown with the "none" texture and the localized None
                // name, and with an empty description.
                if (selectedGadget == null) {                    
                    texture = "none";
                    selectedName = ISDLocale.LocaleInUse("MenuNewGame.None");
                } else {
                    texture = selectedGadget.getTexture();
                    selectedName = selectedGadget.getName();
                    selectedDesc = selectedGadget.getDesc();
                }
                break;
            case SELECTION_BONUS:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseBonus");                
                if (selectedObjectModifier == null) {                    
                    texture = "none";       
                    selectedName = ISDLocale.LocaleInUse("MenuNewGame.None");                                     
                } else {
                    texture = selectedObjectModifier.getTexture();
                    selectedName = selectedObjectModifier.getName();
                    selectedDesc = selectedObjectModifier.getDesc();
                }
                break;
            case SELECTION_PLAYER:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseCharacter");
                // The character branch has no null case; loadRectangles always fills
                // selectedCharacter before this screen is drawn.
                selectedName = selectedCharacter.getName();
                selectedDesc = selectedCharacter.getDesc();
                break;
        }
        
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25, menusSelect.get(selection).getWidth(), 75);
        drawToFontGui(Assets.fontArialWhiteBig, label, menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25 + 65, menusSelect.get(selection).getWidth(), Align.center, true);
        drawToFontGui(Assets.fontArialWhite, selectedName, menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25 + 30, menusSelect.get(selection).getWidth(), Align.center, true);
        
        // Highlighting compares the cursor cell with the InsideMenu key, which is the value
        // loadRectangles put in the grid for this button.
        if (navigationMenus[actualNavigationColumn][actualNavigationLine] == selection) {
            menuSel = "SelMenu";
            Assets.fontArialWhite.setColor(Color.YELLOW);                    
        } else {
            Assets.fontArialWhite.setColor(Color.BLACK);
        }
        
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), menusSelect.get(selection).getX(), menusSelect.get(selection).getY(), menusSelect.get(selection).getWidth(), menusSelect.get(selection).getHeight());
        // The description text starts 105 in from the left and is 130 narrower than the button, so
        // it sits to the right of the 64-pixel icon drawn at offset 40.
        drawToFontGui(Assets.fontArialWhite, selectedDesc, menusSelect.get(selection).getX() + 105, menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() - 10, menusSelect.get(selection).getWidth() - 130, Align.center, true);
        
        if (selection == InsideMenu.SELECTION_PLAYER) {
            // Select frame correctly
            selectedCharacter.setTimeAnimation(selectedCharacter.getTimeAnimation() + World.getDeltaTime());
            
            // The animation clock is advanced by the frame delta on every draw, so the preview
            // plays while it is shown. The frame is drawn 64 by 64 with its origin at the centre
            // (32, 32), scale 1 and no rotation.
            currentFrame = selectedCharacter.getCurrentAnimation().getKeyFrame(selectedCharacter.getTimeAnimation());

            guiBatch.draw(currentFrame, menusSelect.get(selection).getX() + 40, menusSelect.get(selection).getY() + 20, 32, 32, 64, 64, 1, 1, 0);
        } else {
            // Gadgets and bonuses show a static icon from the player-objects textures at the same
            // place as the character preview.
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, texture), menusSelect.get(selection).getX() + 40, menusSelect.get(selection).getY()+ 20, 64, 64);
        }
       
        Assets.fontArialWhite.setColor(Color.WHITE);     
    }
    
    /**
     * Draws one two-player slot. It shows the confirmed choice when there is one, otherwise the
     * item under that player's cursor, so a player sees the candidate while browsing.
     */
    private void drawSelector2Players(InsideMenu selection) {
        Assets.fontArialWhiteBig.getData().setScale(0.5f);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);     
        
        String menuSel = "";
        String texture = "";
        String selectedName = "";
        String selectedDesc = "";
        String label = "";
        
        // For character slots this switch also sets currentFrame, which the drawing step further
        // down uses; gadget slots set texture instead.
        switch (selection) {
            case SELECTION_GADGET:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseGadget");                
                if (selectedGadget != null) {                    
                    texture = selectedGadget.getTexture();
                    selectedName = selectedGadget.getName();
                    selectedDesc = selectedGadget.getDesc();
                } else {
                    texture = selectingGadget1.getTexture();
                    selectedName = selectingGadget1.getName();
                    selectedDesc = selectingGadget1.getDesc();
                }
                
                break;
            case SELECTION_PLAYER:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseCharacter");     
                if (selectedCharacter != null) {  
                    selectedName = selectedCharacter.getName();
                    selectedDesc = selectedCharacter.getDesc();
                                        
                    // Select frame correctly
                    selectedCharacter.setTimeAnimation(selectedCharacter.getTimeAnimation() + World.getDeltaTime());

                    currentFrame = selectedCharacter.getCurrentAnimation().getKeyFrame(selectedCharacter.getTimeAnimation());
                    
                } else {
                    selectedName = selectingCharacter1.getName();
                    selectedDesc = selectingCharacter1.getDesc();
                    
                    // Select frame correctly
                    selectingCharacter1.setTimeAnimation(selectingCharacter1.getTimeAnimation() + World.getDeltaTime());

                    currentFrame = selectingCharacter1.getCurrentAnimation().getKeyFrame(selectingCharacter1.getTimeAnimation());
                }
                break;
            case SELECTION_PLAYER2:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseCharacter");                
                if (selectedCharacter2 != null) {                    
                    selectedName = selectedCharacter2.getName();
                    selectedDesc = selectedCharacter2.getDesc();
                    
                    // Select frame correctly
                    selectedCharacter2.setTimeAnimation(selectedCharacter2.getTimeAnimation() + World.getDeltaTime());

                    currentFrame = selectedCharacter2.getCurrentAnimation().getKeyFrame(selectedCharacter2.getTimeAnimation());
                } else {
                    selectedName = selectingCharacter2.getName();
                    selectedDesc = selectingCharacter2.getDesc();
                    
                    // Select frame correctly
                    selectingCharacter2.setTimeAnimation(selectingCharacter2.getTimeAnimation() + World.getDeltaTime());

                    currentFrame = selectingCharacter2.getCurrentAnimation().getKeyFrame(selectingCharacter2.getTimeAnimation());
                }                
                break;
            case SELECTION_GADGET2:
                label = ISDLocale.LocaleInUse("MenuNewGame.ChooseGadget");                
                if (selectedGadget2 != null) {
                    texture = selectedGadget2.getTexture();
                    selectedName = selectedGadget2.getName();
                    selectedDesc = selectedGadget2.getDesc();
                } else {
                    texture = selectingGadget2.getTexture();
                    selectedName = selectingGadget2.getName();
                    selectedDesc = selectingGadget2.getDesc();
                }
                break;
        }
        
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25, menusSelect.get(selection).getWidth(), 75);
        drawToFontGui(Assets.fontArialWhiteBig, label, menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25 + 65, menusSelect.get(selection).getWidth(), Align.center, true);
        drawToFontGui(Assets.fontArialWhite, selectedName, menusSelect.get(selection).getX(), menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() + 25 + 30, menusSelect.get(selection).getWidth(), Align.center, true);
        
        // The highlight marks the step each player still has to take, not the navigation cursor. A
        // character slot is highlighted while a controller is set and no character is confirmed; a
        // gadget slot is highlighted once the character is confirmed and the gadget is not.
        switch (selection) {
            case SELECTION_GADGET:
                if (!controllerName.equals("") && selectedCharacter != null && selectedGadget == null) {
                    menuSel = "SelMenu";
                    Assets.fontArialWhite.setColor(Color.YELLOW);
                } else {
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }
                break;
            case SELECTION_PLAYER:
                if (!controllerName.equals("") && selectedCharacter == null) {
                    menuSel = "SelMenu";
                    Assets.fontArialWhite.setColor(Color.YELLOW);            
                } else {
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }
                break;
            case SELECTION_PLAYER2:
                if (!controllerName2.equals("") && selectedCharacter2 == null) {
                    menuSel = "SelMenu";
                    Assets.fontArialWhite.setColor(Color.YELLOW);            
                } else {
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }
                break;
            case SELECTION_GADGET2:
                if (!controllerName2.equals("") && selectedCharacter2 != null && selectedGadget2 == null) {
                    menuSel = "SelMenu";
                    Assets.fontArialWhite.setColor(Color.YELLOW);
                } else {
                    Assets.fontArialWhite.setColor(Color.BLACK);
                }
                break;   
        }
        
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), menusSelect.get(selection).getX(), menusSelect.get(selection).getY(), menusSelect.get(selection).getWidth(), menusSelect.get(selection).getHeight());
        drawToFontGui(Assets.fontArialWhite, selectedDesc, menusSelect.get(selection).getX() + 105, menusSelect.get(selection).getY() + menusSelect.get(selection).getHeight() - 10, menusSelect.get(selection).getWidth() - 130, Align.center, true);
        
        // Character slots draw the frame computed in the first switch; gadget slots draw the
        // texture chosen there.
        if (selection == InsideMenu.SELECTION_PLAYER || selection == InsideMenu.SELECTION_PLAYER2) {            
            guiBatch.draw(currentFrame, menusSelect.get(selection).getX() + 40, menusSelect.get(selection).getY() + 20, 32, 32, 64, 64, 1, 1, 0);
        } else {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, texture), menusSelect.get(selection).getX() + 40, menusSelect.get(selection).getY()+ 20, 64, 64);
        }
        
        Assets.fontArialWhiteBig.getData().setScale(1);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);     
    }

    /**
     * Gadget pick screen: draws every loaded gadget at its grid rectangle with its name,
     * description and icon, highlighting the one under the cursor.
     */
    private void drawSelectGadget() {
        Assets.fontArialWhiteBig.getData().setScale(0.5f);
        Assets.fontArialWhite.setColor(Color.WHITE);   
                
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SelectGadgetComplete"), startingWidth + 275, AbstractMapController.getHEIGHT() - 50, 400, Align.center, true);
        
        for (Map.Entry<IGadget, Rectangle> gadget : menusSelectGadget.entrySet()) {
            
            String menuSel = "";
            Assets.fontArialWhiteBig.setColor(Color.WHITE);   
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), gadget.getValue().getX(), gadget.getValue().getY() + gadget.getValue().getHeight() + 25, gadget.getValue().getWidth(), 75);
            drawToFontGui(Assets.fontArialWhiteBig, gadget.getKey().getName(), gadget.getValue().getX(), gadget.getValue().getY() + gadget.getValue().getHeight() + 25 + 65, gadget.getValue().getWidth(), Align.center, true);                                
            
            if (navigationMenus[actualNavigationColumn][actualNavigationLine] != InsideMenu.BACK &&
            ((IGadget)navigationMenus[actualNavigationColumn][actualNavigationLine]).getId() == gadget.getKey().getId()) {
                menuSel = "SelMenu";
                Assets.fontArialWhite.setColor(Color.YELLOW);                    
            } else {
                Assets.fontArialWhite.setColor(Color.BLACK);
            }
            
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), gadget.getValue().getX(), gadget.getValue().getY(), gadget.getValue().getWidth(), gadget.getValue().getHeight());
            drawToFontGui(Assets.fontArialWhite, gadget.getKey().getDesc(), gadget.getValue().getX() + 105, gadget.getValue().getY() + gadget.getValue().getHeight() - 10, gadget.getValue().getWidth() - 130, Align.center, true);                                
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, gadget.getKey().getTexture()), gadget.getValue().getX() + 40, gadget.getValue().getY() + 20, 64, 64);
        }
    }
    
    /**
     * Bonus pick screen, drawn the same way as the gadget screen: name header, button, description
     * and icon for each loaded bonus, with the cursor's bonus matched by id.
     */
    private void drawSelectBonus() {
        Assets.fontArialWhiteBig.getData().setScale(0.5f);
        Assets.fontArialWhite.setColor(Color.WHITE);   
                
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SelectBonusComplete"), startingWidth + 275, AbstractMapController.getHEIGHT() - 50, 400, Align.center, true);
        
        for (Map.Entry<IObjectModifiers, Rectangle> objectsModifier : menusSelectBonus.entrySet()) {
            String menuSel = "";
            Assets.fontArialWhiteBig.setColor(Color.WHITE);   
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), objectsModifier.getValue().getX(), objectsModifier.getValue().getY() + objectsModifier.getValue().getHeight() + 25, objectsModifier.getValue().getWidth(), 75);
            drawToFontGui(Assets.fontArialWhiteBig, objectsModifier.getKey().getName(), objectsModifier.getValue().getX(), objectsModifier.getValue().getY() + objectsModifier.getValue().getHeight() + 25 + 65, objectsModifier.getValue().getWidth(), Align.center, true);                                
            
            if (navigationMenus[actualNavigationColumn][actualNavigationLine] != InsideMenu.BACK &&
            ((IObjectModifiers)navigationMenus[actualNavigationColumn][actualNavigationLine]).getId() == objectsModifier.getKey().getId()) {
                menuSel = "SelMenu";
                Assets.fontArialWhite.setColor(Color.YELLOW);                    
            } else {
                Assets.fontArialWhite.setColor(Color.BLACK);
            }
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), objectsModifier.getValue().getX(), objectsModifier.getValue().getY(), objectsModifier.getValue().getWidth(), objectsModifier.getValue().getHeight());
            drawToFontGui(Assets.fontArialWhite, objectsModifier.getKey().getDesc(), objectsModifier.getValue().getX() + 105, objectsModifier.getValue().getY() + objectsModifier.getValue().getHeight() - 10, objectsModifier.getValue().getWidth() - 130, Align.center, true);                                
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS, objectsModifier.getKey().getTexture()), objectsModifier.getValue().getX() + 40, objectsModifier.getValue().getY() + 20, 64, 64);
        }
    }

    /**
     * Character pick screen: like the gadget screen, but each entry shows an animated preview
     * instead of an icon.
     */
    private void drawSelectPlayer() {
        Assets.fontArialWhiteBig.getData().setScale(0.5f);
        Assets.fontArialWhite.setColor(Color.WHITE);   
                
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SelectCharacterComplete"), startingWidth + 275, AbstractMapController.getHEIGHT() - 50, 400, Align.center, true);
        
        for (Map.Entry<ICharacter, Rectangle> character : menuSelectChars.entrySet()) {
            String menuSel = "";
            Assets.fontArialWhiteBig.setColor(Color.WHITE);   
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), character.getValue().getX(), character.getValue().getY() + character.getValue().getHeight() + 25, character.getValue().getWidth(), 75);
            drawToFontGui(Assets.fontArialWhiteBig, character.getKey().getName(), character.getValue().getX(), character.getValue().getY() + character.getValue().getHeight() + 25 + 65, character.getValue().getWidth(), Align.center, true);                                
            
            if (navigationMenus[actualNavigationColumn][actualNavigationLine] != InsideMenu.BACK && 
            ((ICharacter)navigationMenus[actualNavigationColumn][actualNavigationLine]).getId() == character.getKey().getId()) {
                menuSel = "SelMenu";
                Assets.fontArialWhite.setColor(Color.YELLOW);                    
            } else {
                Assets.fontArialWhite.setColor(Color.BLACK);
            }
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), character.getValue().getX(), character.getValue().getY(), character.getValue().getWidth(), character.getValue().getHeight());
            drawToFontGui(Assets.fontArialWhite, character.getKey().getDesc(), character.getValue().getX() + 105, character.getValue().getY() + character.getValue().getHeight() - 10, character.getValue().getWidth() - 130, Align.center, true);                                
            // Every listed character's clock advances each frame, so all previews animate at once.
            character.getKey().setTimeAnimation(character.getKey().getTimeAnimation() + World.getDeltaTime());
            currentFrame = character.getKey().getCurrentAnimation().getKeyFrame(character.getKey().getTimeAnimation());
            guiBatch.draw(currentFrame, character.getValue().getX() + 40, character.getValue().getY() + 20, 32, 32, 64, 64, 1, 1, 0);
        }    
    }
    
    /**
     * Type screen: draws the three type buttons and the description panel, with previews in the
     * panel that depend on the highlighted type.
     */
    private void drawSelectType() {      
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"), startingWidth - 50, 25, 1050, 675);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"), startingWidth + 250, AbstractMapController.getHEIGHT() - 115, 450, 75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SelectGameType"), startingWidth + 275, AbstractMapController.getHEIGHT() - 65, 400, Align.center, true);

        String selectedDesc = "";
        boolean display = false;
        
        // The description of the highlighted type is collected while looping and drawn afterwards.
        // HashMap iteration order is unspecified, so drawing it only after the loop keeps the text
        // on top of the panel whichever order the entries come in.
        for (Map.Entry<Type, Rectangle> entry : menusType.entrySet()) {    
            boolean sel = false;
            display = false;
            Assets.fontArialWhiteBig.setColor(Color.BLACK);
            String menuSel = "";
            if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey()) {
                menuSel = "SelMenu"; 
                Assets.fontArialWhiteBig.setColor(Color.YELLOW);
                sel = true;
            }
            String name = "";
            String desc = "";
            
            switch (entry.getKey()) {
                case NORMAL:
                    name = ISDLocale.LocaleInUse("MenuNewGame.Classic");
                    desc = ISDLocale.LocaleInUse("MenuNewGame.ClassicDesc");
                    break;
                case EXTENDED:
                    name = ISDLocale.LocaleInUse("MenuNewGame.Extended");
                    desc = ISDLocale.LocaleInUse("MenuNewGame.ExtendedDesc");                    
                    break;
                case TWO_PLAYERS:
                    name = ISDLocale.LocaleInUse("MenuNewGame.TwoPlayers");
                    desc = ISDLocale.LocaleInUse("MenuNewGame.TwoPlayersDesc");
                    break;
                // The panel entry has no name or description of its own; display switches the
                // entry to drawing the large dark panel instead of a button.
                case DESC_NOSELECT:
                    display = true;
                    break;
            }
            
            if (!display) {
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig" + menuSel), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
            } else {
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplayBig"), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
                Assets.fontArialWhiteBig.setColor(Color.WHITE);                
                Assets.fontArialWhite.setColor(Color.WHITE);    
                
                // The panel previews blocks only for EXTENDED and TWO_PLAYERS; with NORMAL
                // highlighted it shows just the description text.
                if (navigationMenus[actualNavigationColumn][actualNavigationLine] == Type.EXTENDED) {                                
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, BlockLoader.allBlocks.get(2).getTexture()), entry.getValue().getX() + 50, entry.getValue().getY() + 95, 64, 64);   
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, BlockLoader.allBlocks.get(2).getTexture() + "3"), entry.getValue().getX() + 125, entry.getValue().getY() + 95, 64, 64);   
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, BlockLoader.allBlocks.get(2).getTexture() + "2"), entry.getValue().getX() + 50, entry.getValue().getY() + 20, 64, 64);   
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, BlockLoader.allBlocks.get(2).getTexture() + "1"), entry.getValue().getX() + 125, entry.getValue().getY() + 20, 64, 64);   
                    
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.SandBlock"), entry.getValue().getX() + 50, entry.getValue().getY() + 95 + 120, 300, Align.center, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.SandBlockDesc"), entry.getValue().getX() + 200, entry.getValue().getY() + 95 + 30, 300, Align.center, true);    
                    
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, "purpleBlockExtended"), entry.getValue().getX() + 550, entry.getValue().getY() + 50 + 20, 64, 64);                    
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.PurpleBlock"), entry.getValue().getX() + 550, entry.getValue().getY() + 95 + 120, 300, Align.center, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.PurpleBlockDesc"), entry.getValue().getX() + 625, entry.getValue().getY() + 95 + 30, 300, Align.center, true);    
                } else if (navigationMenus[actualNavigationColumn][actualNavigationLine] == Type.TWO_PLAYERS) {                    
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, "blueBlock"), entry.getValue().getX() + 25, entry.getValue().getY() + 50 + 10, 64, 64);                    
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.BlueBlock"), entry.getValue().getX() + 25, entry.getValue().getY() + 95 + 70, 300, Align.left, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.BlueBlockDesc"), entry.getValue().getX() + 95, entry.getValue().getY() + 95 + 30, 225, Align.center, true);    
                    
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, "greenBlock"), entry.getValue().getX() + 325, entry.getValue().getY() + 50 + 10, 64, 64);                    
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.GreenBlock"), entry.getValue().getX() + 325, entry.getValue().getY() + 95 + 70, 300, Align.left, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.GreenBlockDesc"), entry.getValue().getX() + 395, entry.getValue().getY() + 95 + 30, 225, Align.center, true);    
                    
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GAME, "stoneDark"), entry.getValue().getX() + 625, entry.getValue().getY() + 50 + 10, 64, 64);                    
                    drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuNewGame.BrownBlock"), entry.getValue().getX() + 625, entry.getValue().getY() + 95 + 70, 300, Align.left, true);  
                    drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuNewGame.BrownBlockDesc"), entry.getValue().getX() + 695, entry.getValue().getY() + 95 + 30, 225, Align.center, true);    
                } 
            } 
            if (sel) {
                selectedDesc = desc;
            }
            // Every entry gets its name drawn, and the panel's is empty, so it shows no title.
            drawToFontGui(Assets.fontArialWhiteBig, name, entry.getValue().getX() + 10, entry.getValue().getY() + entry.getValue().getHeight() / 1.5f, entry.getValue().getWidth() - 20, Align.center, true);                                
            
        }
        
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        // The collected description goes 20 below the top of the panel, inset 10 from the left and
        // 30 narrower than the panel.
        drawToFontGui(Assets.fontArialWhiteBig, selectedDesc, menusType.get(Type.DESC_NOSELECT).getX() + 10, menusType.get(Type.DESC_NOSELECT).getY() - 20 + menusType.get(Type.DESC_NOSELECT).getHeight(), menusType.get(Type.DESC_NOSELECT).getWidth() - 30, Align.center, true);
    }

    /**
     * Handles a touch. A close that is already pending or reported by World.resetCloseCommand is
     * turned into a back step first; otherwise the touch goes to the current screen. The method
     * returns false once the menu is closed, either because a game is starting or because the type
     * screen was left, and true while the menu stays open.
     */
    @Override
    public boolean updateMenu(Vector3 touchPoint) {
        super.updateMenu(touchPoint);
        
        if (isClosed()) {            
            return actionBackButton();
        }
        
        // A close request from World is treated like pressing back, so one request steps back a
        // single screen rather than leaving the whole menu.
        if (World.resetCloseCommand()) {            
            return actionBackButton();
        }
                
        if (currentInsideMenu == InsideMenu.SELECTION_TYPE) {
            updateSelectType(touchPoint);
        } else if (currentInsideMenu == InsideMenu.SELECTION_MODE) {
            updateSelectedMode(touchPoint);
        } else if (currentInsideMenu == InsideMenu.SELECTION_GADGET) {
            updateSelectedGadget(touchPoint);
        } else if (currentInsideMenu == InsideMenu.SELECTION_BONUS) {
            updateSelectedBonus(touchPoint);
        } else if (currentInsideMenu == InsideMenu.SELECTION_PLAYER) {
            updateSelectedPlayer(touchPoint);
        }
        if (isClosed()) {
            return false;
        }
        return true;
    }
    
    /**
     * Moves one player's cursor by column steps on the two-player screen: the character cursor
     * while no character is confirmed, the gadget cursor afterwards. Positions wrap through
     * selectMoveCharacter and selectMoveGadget. The cursor never rests on the other player's
     * current character or on an ExplodingBlock gadget; it takes one more step in the same
     * direction instead.
     */
    public void moveSelectorTwoPlayer(int numPlayer, int column) {
        if (numPlayer == 1) {
            if (selectedCharacter == null) {
                // Example with four characters: player 1 is on 1 and player 2 on 2, so a step of
                // +1 lands on 2, matches the other cursor and recurses with +1, ending on 3. A
                // step of -1 from 1 wraps to 4.
                selectingCharacter1 = selectMoveCharacter(selectingCharacter1.getId() + column);
                if (selectingCharacter1.getId() == selectingCharacter2.getId()) {
                    if (column > 0) {
                        moveSelectorTwoPlayer(numPlayer, 1);
                    } else {
                        moveSelectorTwoPlayer(numPlayer, -1);
                    }
                }
            } else {
                selectingGadget1 = selectMoveGadget(selectingGadget1.getId() + column);
                // Exploding gadgets are stepped over the same way; the recursive call always uses
                // a step of 1 or -1, whatever the original step was.
                if (selectingGadget1 instanceof ExplodingBlock) {
                    if (column > 0) {
                        moveSelectorTwoPlayer(numPlayer, 1);
                    } else {
                        moveSelectorTwoPlayer(numPlayer, -1);
                    }
                }
            }
        } else {
            if (selectedCharacter2 == null) {
                selectingCharacter2 = selectMoveCharacter(selectingCharacter2.getId() + column);
                if (selectingCharacter2.getId() == selectingCharacter1.getId()) {
                    if (column > 0) {
                        moveSelectorTwoPlayer(numPlayer, 1);
                    } else {
                        moveSelectorTwoPlayer(numPlayer, -1);
                    }
                }            
            } else {
                selectingGadget2 = selectMoveGadget(selectingGadget2.getId() + column);
                 if (selectingGadget2 instanceof ExplodingBlock) {
                    if (column > 0) {
                        moveSelectorTwoPlayer(numPlayer, 1);
                    } else {
                        moveSelectorTwoPlayer(numPlayer, -1);
                    }
                }
            }
        }
    }
    
    /**
     * Wraps a gadget key into 1..size, assuming keys run from 1 to size: 0 becomes the last key
     * and size + 1 becomes 1. With four gadgets, 1 - 1 = 0 gives 4 and 4 + 1 = 5 gives 1. Only
     * steps of one are wrapped this way.
     */
    private IGadget selectMoveGadget(int auxSelector) {
        if (auxSelector == 0) {
            auxSelector = GadgetLoader.allGadgets.size();
        } 
        if (auxSelector > GadgetLoader.allGadgets.size()) {
            auxSelector = 1;
        } 
        return GadgetLoader.allGadgets.get(auxSelector);
    }
    
    /**
     * Same wrapping as selectMoveGadget, over the character map: 0 becomes the last key and size +
     * 1 becomes key 1.
     */
    private ICharacter selectMoveCharacter(int auxSelector) {
        if (auxSelector == 0) {
            auxSelector = CharacterLoader.allCharacters.size();
        } 
        if (auxSelector > CharacterLoader.allCharacters.size()) {
            auxSelector = 1;
        } 
        return CharacterLoader.allCharacters.get(auxSelector);
    }

    /**
     * Confirms the item under a player's cursor: the character first, and on the next press the
     * gadget, after which checkStart may start the game.
     */
    public void selectButtonTwoPlayers(int numPlayer) {
        if (numPlayer == 1) {
            if (selectedCharacter == null) {
                selectedCharacter = selectingCharacter1;                
            } else {
                selectedGadget = selectingGadget1;
                checkStart();
            }  
        } else {
            if (selectedCharacter2 == null) {
                selectedCharacter2 = selectingCharacter2;
            } else {
                selectedGadget2 = selectingGadget2;
                checkStart();
            }            
        }    
    }

    /**
     * Starts only when both players have confirmed a gadget, and gadgets can only be confirmed
     * after characters, so all four choices are set. The mode is always INFINITE.
     */
    private void checkStart() {
        if (selectedGadget != null && selectedGadget2 != null) {
            selectedMode = Mode.INFINITE;                
            selectedAction = Action.TWO_PLAYERS;
            finish = true;
            isClosed = true;
        }
    }

    /**
     * Undoes one step of a player's progress, latest first: a confirmed gadget, then the confirmed
     * character, then the controller assignment. It returns true only when the controller name was
     * cleared, the case where no character was confirmed.
     */
    public boolean cancelButtonTwoPlayerMode(int numPlayer) {
        boolean resettedController = false;
        if (numPlayer == 1) {
            if (selectedCharacter == null) {
                controllerName = "";                
                resettedController = true;
            } else if (selectedCharacter != null && selectedGadget == null) {
                selectedCharacter = null;
            } else {
                selectedGadget = null;
            }
        } else if (numPlayer == 2) {
            if (selectedCharacter2 == null) {
                controllerName2 = "";                
                resettedController = true;
            } else if (selectedCharacter2 != null && selectedGadget2 == null) {
                selectedCharacter2 = null;
            } else {
                selectedGadget2 = null;
            }
        }
        return resettedController;
    }

    /**
     * Acts on the cursor cell. BACK steps back one screen, and when there is no screen left to go
     * back to it also raises World.closeCommand. Other cells are cast to the type their screen's
     * grid holds and handled like a touch on that button. The two-player setup ignores this path
     * and is handled by selectButtonTwoPlayers.
     */
    @Override
    public void selectMenu() {
        if (navigationMenus[actualNavigationColumn][actualNavigationLine] == InsideMenu.BACK) {
            if (!actionBackButton()) {
                World.closeCommand();
            }
        } else {
            switch (currentInsideMenu) {
                case SELECTION_TYPE:
                    actionSelectType((Type) navigationMenus[actualNavigationColumn][actualNavigationLine]);
                    break;
                case SELECTION_MODE:
                    if (selectedType != Type.TWO_PLAYERS) {
                        // Difficulty cycles EASY, NORMAL, HARD and back to EASY on each press; the
                        // button keeps the key Difficulty.NORMAL whatever the current value is.
                        if (navigationMenus[actualNavigationColumn][actualNavigationLine] instanceof Difficulty) {
                            switch (selectedDifficulty) {
                                case EASY:
                                    selectedDifficulty = Difficulty.NORMAL;
                                    break;
                                case NORMAL:
                                    selectedDifficulty = Difficulty.HARD;
                                    break;
                                case HARD:
                                    selectedDifficulty = Difficulty.EASY;
                                    break;
                            }
                        } else if (navigationMenus[actualNavigationColumn][actualNavigationLine] instanceof Mode || navigationMenus[actualNavigationColumn][actualNavigationLine] instanceof Action) {
                            // Mode and Action share one handler: Action (play) starts the game and
                            // Mode flips the mode.
                            startOrChangeMode(navigationMenus[actualNavigationColumn][actualNavigationLine] instanceof Action);                        
                        } else if (navigationMenus[actualNavigationColumn][actualNavigationLine] instanceof InsideMenu) {
                            actionSelectModeMenu((InsideMenu) navigationMenus[actualNavigationColumn][actualNavigationLine]);                        
                        }
                    }
                    break;
                case SELECTION_GADGET:
                    actionSelectGadget((IGadget) navigationMenus[actualNavigationColumn][actualNavigationLine]);                    
                    break;
                case SELECTION_BONUS:
                    actionSelectBonus((IObjectModifiers) navigationMenus[actualNavigationColumn][actualNavigationLine]);                    
                    break;
                case SELECTION_PLAYER:
                    actionSelectPlayer((ICharacter) navigationMenus[actualNavigationColumn][actualNavigationLine]);                    
                    break;
            }
        }
    }

    /**
     * A touch inside a character's rectangle confirms that character and returns to the setup
     * screen.
     */
    private void updateSelectedPlayer(Vector3 touchPoint) {
            for (Map.Entry<ICharacter, Rectangle> entry : menuSelectChars.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                    actionSelectPlayer(entry.getKey());
                }
            }
    }

    private void updateSelectedBonus(Vector3 touchPoint) {
            for (Map.Entry<IObjectModifiers, Rectangle> entry : menusSelectBonus.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                    actionSelectBonus(entry.getKey());
                }
            }
    }

    private void updateSelectedGadget(Vector3 touchPoint) {
            for (Map.Entry<IGadget, Rectangle> entry : menusSelectGadget.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                    actionSelectGadget(entry.getKey());
                }
            }
    }

    /**
     * Steps back one screen and returns true, except on the type screen, where it records EXIT,
     * closes the menu and returns false. Before going back to the setup screen it places the
     * cursor on the button that opened the sub-screen, because loadRectangles keeps the cursor on
     * the setup screen.
     */
    private boolean actionBackButton() {
        actualNavigationLine = 1;
        actualNavigationColumn = 0;
        
        if (currentInsideMenu == InsideMenu.SELECTION_TYPE) {
            selectedAction = Action.EXIT;
            isClosed = true;
            return false;
        } else if (currentInsideMenu == InsideMenu.SELECTION_MODE) {
            isClosed = false;
            currentInsideMenu = InsideMenu.SELECTION_TYPE;
            loadRectangles();
        } else if (currentInsideMenu == InsideMenu.SELECTION_GADGET || currentInsideMenu == InsideMenu.SELECTION_BONUS || currentInsideMenu == InsideMenu.SELECTION_PLAYER) {
            isClosed = false;
            switch (currentInsideMenu) {
                case SELECTION_GADGET:
                    actualNavigationLine = 1;
                    actualNavigationColumn = 1;
                    break;
                case SELECTION_BONUS:
                    actualNavigationLine = 1;
                    actualNavigationColumn = 2;
                    break;
                case SELECTION_PLAYER:
                    actualNavigationLine = 1;
                    actualNavigationColumn = 0;
                    break;
            }
            currentInsideMenu = InsideMenu.SELECTION_MODE;
            loadRectangles();
        }  
        return true;
    }

    /**
     * Touches on the setup screen: the play or mode button, then the pick buttons, then
     * difficulty, with the same cycling as selectMenu. The two-player setup has no touch targets
     * here.
     */
    private void updateSelectedMode(Vector3 touchPoint) {
        if (selectedType != Type.TWO_PLAYERS) {
            for (Map.Entry<Object, Rectangle> entry : menus.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {                    
                    startOrChangeMode(entry.getKey() instanceof Action);                    
                }
            }
            for (Map.Entry<InsideMenu, Rectangle> entry : menusSelect.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                    actionSelectModeMenu(entry.getKey());
                }
            }
            for (Map.Entry<Difficulty, Rectangle> entry : menusDifficulty.entrySet()) {
                if (entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                    switch (selectedDifficulty) {
                        case EASY:
                            selectedDifficulty = Difficulty.NORMAL;
                            break;
                        case NORMAL:
                            selectedDifficulty = Difficulty.HARD;
                            break;
                        case HARD:
                            selectedDifficulty = Difficulty.EASY;
                            break;
                    }
                }
            }
        }
    }

    /**
     * true starts the game with the current mode; false toggles the mode between INFINITE and
     * ESCAPE.
     */
    private void startOrChangeMode(boolean isAction) {
        if (isAction) {            
            actionSelectModeStart(selectedMode);                
        } else {
            if (selectedMode == Mode.INFINITE) {
                selectedMode = Mode.ESCAPE;
            } else {
                selectedMode = Mode.INFINITE; 
            }
        }
    }

    /**
     * Opens the pick screen for the button pressed; any other InsideMenu value is ignored.
     */
    private void actionSelectModeMenu(InsideMenu key) {
        switch (key) {
            case SELECTION_GADGET:
                currentInsideMenu = InsideMenu.SELECTION_GADGET;
                loadRectangles();
                break;
            case SELECTION_BONUS:
                currentInsideMenu = InsideMenu.SELECTION_BONUS;
                loadRectangles();
                break;
            case SELECTION_PLAYER:
                currentInsideMenu = InsideMenu.SELECTION_PLAYER;
                loadRectangles();
                break;            
        }
    }

    /**
     * Maps mode and difficulty to the game to start. EASY gives the NORMAL variant, NORMAL the
     * CLAUSTRO one and HARD the VERY_CLAUSTRO one, in the ESCAPE or INFINITE family according to
     * the mode; for example ESCAPE with HARD gives VERY_CLAUSTRO_ESCAPE.
     */
    private Action selectAction() {
        switch (selectedMode) {
            case ESCAPE:
                switch (selectedDifficulty) {
                    case EASY:
                        return Action.NORMAL_ESCAPE;                        
                    case NORMAL:
                        return Action.CLAUSTRO_ESCAPE;
                    case HARD:                        
                        return Action.VERY_CLAUSTRO_ESCAPE;
                    default:
                        return Action.NORMAL_INFINITE;
                }                    
            case INFINITE:
                switch (selectedDifficulty) {
                    case EASY:
                        return Action.NORMAL_INFINITE;
                    case NORMAL:
                        return Action.CLAUSTRO_INFINITE;                        
                    case HARD:                        
                        return Action.VERY_CLAUSTRO_INFINITE;
                    default:
                        return Action.NORMAL_INFINITE;
                }                    
        }
        return Action.NORMAL_INFINITE;                    
    }

    private void updateSelectType(Vector3 touchPoint) {
        for (Map.Entry<Type, Rectangle> entry : menusType.entrySet()) {
            // The description panel is no type to choose.
            if (entry.getKey() != Type.DESC_NOSELECT && entry.getValue().contains(touchPoint.x, touchPoint.y)) {
                actionSelectType(entry.getKey());
            }
        }
    }

    /**
     * Confirms the character and returns to the setup screen with the cursor on the character
     * button, column 0. The cursor is set after loadRectangles because that method leaves the
     * cursor alone on the setup screen.
     */
    private void actionSelectPlayer(ICharacter key) {        
        selectedCharacter = key;
        currentInsideMenu = InsideMenu.SELECTION_MODE;
        loadRectangles();
        actualNavigationColumn = 0;
        actualNavigationLine = 1;
    }

    /**
     * Confirms the bonus and returns to the setup screen with the cursor on the bonus button,
     * column 2.
     */
    private void actionSelectBonus(IObjectModifiers key) {        
        selectedObjectModifier = key;
        currentInsideMenu = InsideMenu.SELECTION_MODE;
        loadRectangles();
        actualNavigationColumn = 2;
        actualNavigationLine = 1;
    }

    /**
     * Confirms the gadget and returns to the setup screen with the cursor on the gadget button,
     * column 1.
     */
    private void actionSelectGadget(IGadget key) {        
        selectedGadget = key;
        currentInsideMenu = InsideMenu.SELECTION_MODE;
        loadRectangles();
        actualNavigationColumn = 1;
        actualNavigationLine = 1;
    }

    private void actionSelectType(Type key) {
        selectedType = key;        
        currentInsideMenu = InsideMenu.SELECTION_MODE;
        loadRectangles();
        actualNavigationColumn = 0;
        actualNavigationLine = 1;

    }

    /**
     * Ends the menu: the action is derived from the mode just stored together with the current
     * difficulty, and finish and isClosed are raised so updateMenu returns false.
     */
    private void actionSelectModeStart(Mode key) {
        this.selectedMode = key;
        selectedAction = selectAction();
        isClosed = true;
        finish = true;
    }
}
