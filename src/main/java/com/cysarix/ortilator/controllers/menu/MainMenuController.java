/*
 * Runs the game's main menu: it lays out a clickable rectangle per option, sends touches, mouse
 * hover and keyboard or gamepad navigation either to those buttons or to an open submenu, and
 * draws either the menu or that submenu. The fields currentMenu and selectedMenu together record
 * which submenu is open, and when both are null the main buttons take input. Choosing an option
 * toggles a setting, asks the world to close, starts the tutorial on the world, or opens a submenu
 * controller. update returns false once the controller is closed, which happens when a new-game
 * submenu closes after finishing.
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
import com.cysarix.ortilator.controllers.MenuController;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.CharacterLoader;
import com.cysarix.ortilator.world.loaders.GadgetLoader;

import java.util.HashMap;
import java.util.Map;

public class MainMenuController extends MenuController{
    /**
     * Every option except BACK has a rectangle in the map; BACK uses the separate backButton
     * rectangle and a slot in the navigation grid.
     */
    public enum MenuOptions {
        NEW_GAME, LEADERBOARDS, TUTORIAL, ABOUT, SOUND, MUSIC, LANGUAGE, BACK
    }

    /**
     * Option whose submenu is open; null means the main buttons are active.
     */
    private MenuOptions currentMenu = null;
    /**
     * Previous value of currentMenu, saved whenever a submenu opens or closes.
     */
    private MenuOptions latestMenu = null;
    private World worldReference;
    
    /**
     * Rebuilt by loadRectangles on each resize, because the y positions depend on the camera
     * height.
     */
    private HashMap<MenuOptions, Rectangle> menuOptionsRectangle;
    
    /**
     * Submenu that receives input and draws in place of the main menu; null while the main buttons
     * are shown.
     */
    private MenuController selectedMenu;
    
    public MenuOptions getLatestMenu()
    {
        return latestMenu;
    }
    
    public MenuController getSelectedMenu()
    {
        return selectedMenu;
    }
    
    /**
     * Set to true on the first draw that happens outside the tutorial.
     */
    private boolean loadedAdd = false;
    
    public boolean isNewMenuSelectedAndTwoPlayers()
    {
        // True only when the open submenu is a new-game controller whose selected type is
        // TWO_PLAYERS.
        if (selectedMenu != null && selectedMenu instanceof NewGameMenuController && ((NewGameMenuController)selectedMenu).getSelectedType() == NewGameMenuController.Type.TWO_PLAYERS)
            return true;
        else
            return false;
    }
    
    public NewGameMenuController returnCurrentNewGameController()
    {
        // Returns the open new-game controller, or null if no submenu or a different kind is open.
        if (selectedMenu != null && selectedMenu instanceof NewGameMenuController)
            return (NewGameMenuController)selectedMenu;
        else
            return null;
    }
    
    public MainMenuController(AbstractCameraController camera, World worldReference)
    {
        super(camera);
        
        this.worldReference = worldReference;
        
        // Each new main menu controller picks its own random background.
        Assets.selectRandomBackground();
    }
    
    @Override
    protected void loadRectangles()
    {
        
        menuOptionsRectangle = new HashMap<MenuOptions, Rectangle>();
        // Big buttons sit at x 500, 300 by 100, and are measured down from the top in 150-unit
        // steps; with a height of 720, NEW_GAME spans y 545 to 645 and ABOUT spans 95 to 195.
        menuOptionsRectangle.put(MenuOptions.NEW_GAME, new Rectangle(500, AbstractCameraController.getHEIGHT() - 175, 300, 100));
        menuOptionsRectangle.put(MenuOptions.LEADERBOARDS, new Rectangle(500, AbstractCameraController.getHEIGHT() - 325, 300, 100));
        // Icon buttons form a right-hand column at x 1160, 80 by 80, 160 units apart.
        menuOptionsRectangle.put(MenuOptions.LANGUAGE, new Rectangle(1160, AbstractCameraController.getHEIGHT() - 110, 80, 80));
        menuOptionsRectangle.put(MenuOptions.SOUND, new Rectangle(1160, AbstractCameraController.getHEIGHT() - 270, 80, 80));
        menuOptionsRectangle.put(MenuOptions.MUSIC, new Rectangle(1160, AbstractCameraController.getHEIGHT() - 430, 80, 80));
        menuOptionsRectangle.put(MenuOptions.TUTORIAL, new Rectangle(500, AbstractCameraController.getHEIGHT() - 475, 300, 100));
        menuOptionsRectangle.put(MenuOptions.ABOUT, new Rectangle(500, AbstractCameraController.getHEIGHT() - 625, 300, 100));
        
        // The back button is fixed at the bottom right and does not move with the height.
        backButton = new Rectangle(1160, 50, 80, 80);
        
        // Keyboard/gamepad navigation grid: [column][line]
        navigationMenus = new MenuOptions[2][4];
        // Column 0 holds the big buttons and column 1 holds the icons, with BACK at the bottom;
        // drawMain compares the cursor cell against each key to pick the highlighted texture.
        navigationMenus[0][0] = MenuOptions.NEW_GAME;
        navigationMenus[1][0] = MenuOptions.LANGUAGE;
        
        navigationMenus[0][1] = MenuOptions.LEADERBOARDS;
        navigationMenus[1][1] = MenuOptions.SOUND;
        
        navigationMenus[0][2] = MenuOptions.TUTORIAL;
        navigationMenus[1][2] = MenuOptions.MUSIC;
        
        navigationMenus[0][3] = MenuOptions.ABOUT;
        navigationMenus[1][3] = MenuOptions.BACK;
        
    }
    
    /**
     * Returns to the main buttons and clears the closed flag so that update processes input again.
     */
    public void resetCurrentMenu()
    {
        latestMenu = currentMenu;
        currentMenu = null;
        selectedMenu = null;
        isClosed = false;
    }
    
    public boolean setCurrentMenu(MenuOptions shortcutOption)
    {
        // A new controller is built only if no new-game submenu is already open, so choosing
        // NEW_GAME again keeps its current state; it is seeded with the last gadget, OM and
        // character stored in OrtiMain.
        if (shortcutOption == MenuOptions.NEW_GAME && (selectedMenu == null || !(selectedMenu instanceof NewGameMenuController)))
        {
            
            selectedMenu = new NewGameMenuController(camera, OrtiMain.getLatestSelectedGadget(), OrtiMain.getLatestSelectedOM(), OrtiMain.getLatestCharacter());
            
        }else
        if (shortcutOption == MenuOptions.TUTORIAL)
        {
            // The tutorial starts the world directly, using the entries at index 1 of the gadget
            // and character lists, and creates no submenu.
            worldReference.startNewGame(OrtiMain.GameModes.TUTORIAL, NewGameMenuController.Type.EXTENDED, GadgetLoader.allGadgets.get(1), null, CharacterLoader.allCharacters.get(1), null, null, null, null); 
           
        }else
        if(shortcutOption == MenuOptions.LEADERBOARDS)
        {
            
            selectedMenu = new LeaderBoardMenuController(camera);
            
        }else
        if(shortcutOption == MenuOptions.ABOUT)
        {
            
            selectedMenu = new AboutMenuController(camera);
        }
        
        // The option is recorded only when a controller exists, so starting the tutorial from the
        // main buttons leaves currentMenu null.
        if (selectedMenu != null)
        {
            latestMenu = currentMenu;
            currentMenu = shortcutOption;
        }
        
        // Returns true for every option.
        return true;
    }
     
    public MenuOptions getCurrentMenu()
    {
        return currentMenu;
    }
    
    @Override
    public void resize(AbstractCameraController camera)
    {
        // Rectangles are recomputed first because their positions depend on the new camera height;
        // the open submenu then resizes itself.
        loadRectangles();
        
        if (selectedMenu != null)
            selectedMenu.resize(camera);
    }
    
    
    @Override
    public void draw()
    {
        if (!loadedAdd && currentMenu != MenuOptions.TUTORIAL)
        {
            
            loadedAdd = true;
        }
        
        
        // When a submenu is open, drawLoadedMenu has already drawn it, so the main background and
        // buttons are skipped.
        if(drawLoadedMenu())
        {
            startBatch(guiBatch, camera.getGuiCam());
            
            drawBackground();
            
            drawMain();
            
            endBatch(guiBatch);  
        }
     }
    
    public boolean update(Vector3 touchPoint)
    {
        
        // While a response is pending, input is ignored and true keeps the menu running.
        if (OrtiMain.waitingForResponse())
            return true;
        
        
        // The isClosed check right after this call catches a close that happens during the base
        // update.
        super.updateMenu(touchPoint);
        
        
        if (isClosed())
        {
            return false;
        }
        
        if (currentMenu == null)
        {
            
                // Each rectangle containing the point fires its action; the rectangles do not
                // overlap, so one touch triggers at most one option.
                for(Map.Entry<MenuOptions, Rectangle> rec: menuOptionsRectangle.entrySet())
                {
                    
                    if(rec.getValue().contains(touchPoint.x, touchPoint.y))
                    {
                        
                        actionSelectedMenu(rec.getKey());
                    }
                }
            
            
        }else
        {
            
            // Touches go only to the open submenu, never to the hidden main buttons.
            updateInnerMenu(touchPoint);
        }
        
        // Checked again because updateInnerMenu sets isClosed when a new game finishes.
        if (isClosed())
            return false;
        
        
        return true;
    }
    
    @Override
    public void updateMouseHover(Vector3 mouseCords)
    {
        if (currentMenu == null)
        {    
            for (Map.Entry<MenuOptions, Rectangle> rec : menuOptionsRectangle.entrySet())
            {
                if (rec.getValue().contains(mouseCords.x, mouseCords.y))
                {
                    // Hovering moves the navigation cursor to that option, so mouse and keyboard
                    // share one highlight.
                    super.updateSelectedMenu(rec.getKey());
                }
            }
            
            if(backButton.contains(mouseCords.x, mouseCords.y))
                super.updateSelectedMenu(MenuOptions.BACK);
        }else
        {
            
            // A non-null currentMenu means a submenu controller was stored with it.
            selectedMenu.updateMouseHover(mouseCords);
        }
    }
    
    // Returns true when no submenu is open and the main menu itself has to be drawn
    private boolean drawLoadedMenu()
    {
        
        if(selectedMenu == null)
        {   
            return true;
        }
        
        // The submenu draws its own GUI, and false tells draw to skip the main menu.
        selectedMenu.drawMenuGui();
        return false;
    }
    
    private void updateInnerMenu(Vector3 touchPoint)
    {
        selectedMenu.updateMenu(touchPoint);
        
        if (selectedMenu.isClosed())
        {
            // currentMenu is NEW_GAME only after setCurrentMenu stored a NewGameMenuController,
            // which makes the cast valid. A finished new game closes the whole main menu, while
            // any other close returns to the main buttons.
            if ( currentMenu == MenuOptions.NEW_GAME && ((NewGameMenuController)selectedMenu).isFinish())
            {
                isClosed = true;
                
            }else
            {
                latestMenu = currentMenu;
                selectedMenu = null;
                currentMenu = null;
            }
            
            return;
        }
        
        
    }
    
    public void moveCorrectMenu(int column, int line)
    {
        // Navigation goes to the open submenu, or otherwise to this menu's own grid.
        if (selectedMenu != null)
            selectedMenu.moveMenu(column, line);
        else
            super.moveMenu(column, line);
    }
    
    @Override
    public void selectMenu()
    {
        if (selectedMenu != null)
            selectedMenu.selectMenu();
        else
            actionSelectedMenu((MenuOptions)navigationMenus[actualNavigationColumn][actualNavigationLine]);
    }
    
    private void actionSelectedMenu(MenuOptions key)
    {
         if (key == MenuOptions.BACK)
         {
                // BACK asks the world to close instead of opening a submenu.
                World.closeCommand();
        
        }else
        if(key == MenuOptions.SOUND)
        {   

            // Settings options flip a flag in place; the icon updates on the next draw.
            OrtiMain.setSoundEnabled(!OrtiMain.isSoundEnabled());
        
        }
        else
        if(key == MenuOptions.MUSIC)
        {   

            OrtiMain.setMusicEnabled(!OrtiMain.isMusicEnabled(), false);
        
        }
        else
        if(key == MenuOptions.LEADERBOARDS)
        {
            
            this.setCurrentMenu(MenuOptions.LEADERBOARDS);
        }else
        if(key == MenuOptions.LANGUAGE)
        {
            
            // Switches language in place; drawMain picks the flag and the localized labels on the
            // next frame.
            OrtiMain.toggleLanguage();
        }
        else
            this.setCurrentMenu(key);
    }
    
    

    private void drawBackground()
    {
        // The background is stretched over the whole GUI area.
        drawToGui(Assets.getCurrentBG(), 0, 0, AbstractCameraController.getWIDTH(), AbstractCameraController.getHEIGHT());
    }
    
    private void drawMain()
    {
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/MenuBack"), 425, 15, 450, 700);
    
        // Font scales are changed for this draw only and set back to 1 at the end of drawMain.
        Assets.fontArialWhite.getData().setScale(0.4f);
        drawToFontGui(Assets.fontArialWhite, "V1.0.35 Steam - SampleStudio/SampleCo 2017/2018", 512.5f, 50, 275, Align.center, true);
        
        Assets.fontArialWhiteBig.getData().setScale(0.7f);
        Assets.fontArialWhite.getData().setScale(0.7f);
        
        for (Map.Entry<MenuOptions,Rectangle> entry : menuOptionsRectangle.entrySet()) 
        {
            // The colour resets to black on each pass so that a yellow highlight does not carry
            // over to the next button.
            Assets.fontArialWhiteBig.setColor(Color.BLACK);

            // A text button fills nameMenu and an icon button fills imageDesc; an empty imageDesc
            // selects the text-button branch below.
            String nameMenu = "";
            String imageDesc = "";
            
            switch (entry.getKey()) {
                            case SOUND:
                                if (OrtiMain.isSoundEnabled())
                                    imageDesc = "sound";
                                else
                                    imageDesc = "noSound";
                                break;
                                
                            case MUSIC:    
                                if (OrtiMain.isMusicEnabled())
                                    imageDesc = "music";
                                else
                                    imageDesc = "noMusic";
                                break;
                            case LEADERBOARDS:
                                nameMenu = ISDLocale.LocaleInUse("MenuMain.LeaderBoards");
                                break;
                            case LANGUAGE:
                                // Spanish and Chinese have their own flags; any other language
                                // shows the UK flag.
                                if (ISDLocale.getSelectedLang().equals("es"))
                                    imageDesc = "spanishFlag"; 
                                else
                                if (ISDLocale.getSelectedLang().equals("cn"))
                                    imageDesc = "cn_flag";  
                                else
                                    imageDesc = "ukFlag"; 
                                
                                
                                break;
                            case NEW_GAME:
                                nameMenu = ISDLocale.LocaleInUse("MenuMain.NewGame");
                                break;
                            case TUTORIAL:
                                 nameMenu = ISDLocale.LocaleInUse("MenuMain.Tutorial");
                                 break;
                            case ABOUT:
                                nameMenu = ISDLocale.LocaleInUse("MenuAbout.About");
                                break;
                        }

            
            // Text buttons have no icon; icon buttons use the short button texture
            if (imageDesc.equals(""))
            {
                // The button under the navigation cursor gets the selected texture and yellow
                // text.
                if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey())
                {   

                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBigSelMenu"), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
                    Assets.fontArialWhiteBig.setColor(Color.YELLOW);

                }else
                {

                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonBig"), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
                }

                // The label is inset 10 units on each side and placed at two thirds of the height,
                // so a 100-high button at y 545 puts it at about y 611.7.
                drawToFontGui(Assets.fontArialWhiteBig, nameMenu, entry.getValue().getX() + 10, entry.getValue().getY() + entry.getValue().getHeight() / 1.5f, entry.getValue().getWidth() - 20, Align.center, true);
            
            }else
            {
                if (navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey())
                {   

                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBigSelMenu"), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
                }else
                {
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBig"), entry.getValue().getX(), entry.getValue().getY(), entry.getValue().getWidth(), entry.getValue().getHeight());
                }
                
                // A 64-unit icon inset 8 units centres inside an 80-unit button, since 8 + 64 + 8
                // = 80.
                drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, imageDesc), entry.getValue().getX() + 8, entry.getValue().getY() + 8, 64, 64);

            }
        } 
       
                
        // The back button is drawn outside the loop because it is not in the map, but it
        // highlights through the same cursor check.
        if (navigationMenus[actualNavigationColumn][actualNavigationLine] == MenuOptions.BACK)
        {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBigSelMenu"), backButton.getX(), backButton.getY(), backButton.getWidth(), backButton.getHeight());
        }else
        {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBig"), backButton.getX(), backButton.getY(), backButton.getWidth(), backButton.getHeight());
        }

        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "return"), backButton.getX() + 8, backButton.getY() + 8, 64, 64);
       
        // Scales return to 1 and the big font to white so that later drawing with these shared
        // fonts is unaffected.
        Assets.fontArialWhiteBig.getData().setScale(1f);
        Assets.fontArialWhite.getData().setScale(1f);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        
    }
    
}
