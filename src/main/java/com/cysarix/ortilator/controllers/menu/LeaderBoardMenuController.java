/*
 * Shows the leaderboard menu: four boards, each viewable around the user or as a full list, and
 * for friends only or globally, with up to seven ranked rows. Each change to board, list mode or
 * friends filter clears the rows and asks OrtiMain.loadLeaderBoard for the chosen board, passing
 * this controller. Rows arrive through addResultData and are drawn on later frames. loadRectangles
 * builds the button layout from the screen size and must run before any drawing or input handling.
 * Mouse clicks go through updateMenu and grid navigation through selectMenu, and both apply the
 * same actions.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.DefinesLeaderBoards;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractCameraController;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MenuController;
import com.cysarix.ortilator.world.World;
import com.cysarix.ortilator.world.loaders.GadgetLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LeaderBoardMenuController extends MenuController{
    
    /**
     * Options on this screen; BACK has no rectangle in menuOptionsRectangle and is reached only
     * through the back button or the navigation grid.
     */
    private enum Menus {
        CHANGE_MODE,
        CHANGE_LIST_MODE, 
        CHANGE_FRIENDS,
        BACK
    }
    
    /**
     * The board each option press moves to is set by actionChangeMode, not by the order declared
     * here.
     */
    private enum LeaderBoards {
       CLASSIC_ESCAPE ,
       CLASSIC_INFINITE,
       EXPANDEND_ESCAPE,
       EXPANDED_INFINITE
    }
    
    /**
     * Two view filters flipped by the list-mode and friends buttons; loadLeaderBoard hands over
     * the controller itself, and these public getters expose the flags.
     */
    private boolean aroundUser = true;
    private boolean onlyFriends = false;
    
    public boolean isOnlyFriends() {
        return onlyFriends;
    }

    public boolean isAroundUser() {
        return aroundUser;
    }
    
    /**
     * The screen opens on this board, so the first request in the constructor is for it.
     */
    private LeaderBoards currentLeaderBoard = LeaderBoards.EXPANDED_INFINITE ;
    /**
     * Rows of the current request, emptied on each reload and filled by addResultData; draw shows
     * at most the first seven.
     */
    private ArrayList<LeaderBoardStruct> currentScores = new ArrayList<>();
    
    private HashMap<Menus,Rectangle> menuOptionsRectangle;
    private Rectangle leaderBoardPlayerPosition;
    private int startingHeight,startingWidth;
    
    /**
     * The request starts right away, so rows may arrive before loadRectangles has run.
     */
    public LeaderBoardMenuController(AbstractCameraController camera) {
        super(camera);
        loadLeaderBoard();
    }

    @Override
    public void resize(AbstractCameraController camera) {
        // Screen size changes only move the layout; the loaded scores are kept.
        this.loadRectangles();
    }
    
    @Override
    protected void loadRectangles() {
        menuOptionsRectangle = new HashMap<>();
        actualNavigationLine = 1;
        actualNavigationColumn = 0;
        // Buttons hang from the top of the screen: with a height of 720, startingHeight is 335 and
        // the option row spans y 485 to 585.
        startingHeight = AbstractMapController.getHEIGHT() - 385;
        startingWidth = 200; 
      
        // The three 300-wide buttons start at x 175, 525 and 875, with 50 px gaps, so a point lies
        // in at most one of them.
        menuOptionsRectangle.put(Menus.CHANGE_MODE, new Rectangle(startingWidth - 25, startingHeight + 150,300,100));
        menuOptionsRectangle.put(Menus.CHANGE_LIST_MODE, new Rectangle(startingWidth + 300 + 25, startingHeight + 150,300,100));
        menuOptionsRectangle.put(Menus.CHANGE_FRIENDS, new Rectangle(startingWidth + 600 + 75, startingHeight + 150,300,100));
        
        // Fixed near the bottom of the screen: the rows area runs from y 50 to 400, 950 wide.
        leaderBoardPlayerPosition = new Rectangle(startingWidth,50,950,350);
       
        navigationMenus = new Object[3][2];
        navigationMenus[0][1] = Menus.CHANGE_MODE;
        navigationMenus[1][1] = Menus.CHANGE_LIST_MODE;
        navigationMenus[2][1] = Menus.CHANGE_FRIENDS;
        navigationMenus[2][0] = Menus.BACK;
        backButton = new Rectangle(AbstractMapController.getWIDTH() - 185,AbstractCameraController.getHEIGHT() - 125,80, 80);
    }
    
    
    @Override
    public void drawMenuGui() {
       startBatch(guiBatch,camera.getGuiCam());
       drawBackground();
       draw();
       endBatch(guiBatch);
    }
    
    @Override
    public void updateMouseHover(Vector3 mouseCords){
        // Hover only changes the selection; actions run on click in updateMenu.
        for(Map.Entry<Menus,Rectangle> rec : menuOptionsRectangle.entrySet()){
            if(rec.getValue().contains(mouseCords.x,mouseCords.y)){
                super.updateSelectedMenu(rec.getKey());
            }
        }
        
         if(backButton.contains(mouseCords.x,mouseCords.y)){
            super.updateSelectedMenu(Menus.BACK);
        }
    }
    
    private void drawBackground(){
        drawToGui(Assets.getCurrentBG(),0,0,AbstractMapController.getWIDTH(),AbstractMapController.getHEIGHT());
    }
    
    @Override
    protected void draw() {
        // Scales are set here and reset at the end because both fonts are shared Assets objects.
        Assets.fontArialWhiteBig.getData().setScale(0.6f);
        Assets.fontArialWhite.getData().setScale(0.6f);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/WindowHTransparent"),startingWidth - 50, 25,1050,675);
         drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/darkDisplaySmall"),startingWidth + 250, AbstractMapController.getHEIGHT() - 115,450,75);
        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuMain.LeaderBoards"), startingWidth + 275, AbstractMapController.getHEIGHT() - 65, 400, Align.center, true);
       
        // The back button swaps to its highlighted texture when BACK is the selected grid cell.
        if(navigationMenus[actualNavigationColumn][actualNavigationLine]  == Menus.BACK ){
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/buttonShortBigSelMenu"),backButton.getX(),backButton.getY(),backButton.getWidth(),backButton.getHeight());
        } else {
            drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/buttonShortBig"),backButton.getX(),backButton.getY(),backButton.getWidth(),backButton.getHeight());
        }
        
       
        
        // Each option draws a black label, or yellow with the "SelMenu" texture suffix when it is
        // the selected cell; the label names the current state, not the next one.
        for(Map.Entry<Menus,Rectangle> entry : menuOptionsRectangle.entrySet()){
             Assets.fontArialWhiteBig.setColor(Color.BLACK);
             String menuSel = "";
             if(navigationMenus[actualNavigationColumn][actualNavigationLine] == entry.getKey()){
                 menuSel = "SelMenu";
                 Assets.fontArialWhiteBig.setColor(Color.YELLOW);
             }
             String name = "";
           switch(entry.getKey()){
               case CHANGE_MODE:
                    switch(currentLeaderBoard){
                        case EXPANDED_INFINITE:
                            name = ISDLocale.LocaleInUse("MenuLeaderBoard.ExtendedInfinite");
                            break;
                        case EXPANDEND_ESCAPE:
                            name = ISDLocale.LocaleInUse("MenuLeaderBoard.ExtendedEscape");
                            break;
                        case CLASSIC_ESCAPE:
                            name = ISDLocale.LocaleInUse("MenuLeaderBoard.ClassicEscape");
                            break;
                       case CLASSIC_INFINITE:
                            name = ISDLocale.LocaleInUse("MenuLeaderBoard.ClassicInfinite");
                            break;
                            
                    }
                    break;
               case CHANGE_LIST_MODE:
                    if(aroundUser)
                        name = ISDLocale.LocaleInUse("MenuLeaderBoard.AroundUser");
                    else
                        name = ISDLocale.LocaleInUse("MenuLeaderBoard.All");
                    break;
               case CHANGE_FRIENDS:
                    if(onlyFriends)
                        name = ISDLocale.LocaleInUse("MenuLeaderBoard.Friends");
                    else
                        name = ISDLocale.LocaleInUse("MenuLeaderBoard.Global");
                    break;
           }
           drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/buttonBig" + menuSel),entry.getValue().getX(),entry.getValue().getY(),entry.getValue().getWidth(),entry.getValue().getHeight());
           // The text baseline sits at two thirds of the button height, about 67 px up for a 100
           // px button, inset 10 px on each side.
           drawToFontGui(Assets.fontArialWhiteBig, name, entry.getValue().getX() + 10,entry.getValue().getY() + entry.getValue().getHeight()/1.5f,entry.getValue().getWidth() - 20, Align.center, true);
        }
      
        Assets.fontArialWhiteBig.setColor(Color.BLACK);
        Assets.fontArialWhite.setColor(Color.BLACK);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"return"),backButton.getX() + 8,backButton.getY() + 8,64,64);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/darkDisplayBig"),leaderBoardPlayerPosition.getX(),leaderBoardPlayerPosition.getY(),leaderBoardPlayerPosition.getWidth(),leaderBoardPlayerPosition.getHeight());
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);
        Assets.fontArialWhite.getData().setScale(0.8f);
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"MainMenu/darkDisplaySmall"),startingWidth,leaderBoardPlayerPosition.getY() + leaderBoardPlayerPosition.getHeight() + 10,950,50);
        drawToFontGui(Assets.fontArialWhite,"#", startingWidth + 20, leaderBoardPlayerPosition.getY() + leaderBoardPlayerPosition.getHeight() + 45, 30, Align.left, true);
        drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuLeaderBoard.Name"), startingWidth + 225, leaderBoardPlayerPosition.getY() + leaderBoardPlayerPosition.getHeight() + 45, 450, Align.left, true);
        drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuLeaderBoard.Score"), startingWidth + 750, leaderBoardPlayerPosition.getY() + leaderBoardPlayerPosition.getHeight() + 45, 200, Align.left, true);
        // Rows go downward from near the top of the area: the first at y 50 + 340 - 35 = 355, the
        // next at 307 and so on.
        float offsety = leaderBoardPlayerPosition.getHeight()-10;
        if(currentScores.size() > 0){
            int loadedScores = 0;
            for(LeaderBoardStruct leaderboardstruct : currentScores){
                // Seven rows at 48 px each fill the 350 px area.
                if(loadedScores >= 7)
                    break;
                    drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"LeaderBoards/row"),startingWidth + 10,leaderBoardPlayerPosition.getY() + offsety - 35,930,40);
                    try {
                        // The character icon is looked up by number; a failed texture or gadget
                        // lookup is printed and the row still gets its text.
                        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,"LeaderBoards/" + leaderboardstruct.getCharacter()),startingWidth + 100,leaderBoardPlayerPosition.getY() + offsety - 30,40,40);
                        // Gadget icons appear only on expanded boards; a gadget of 0 or less means
                        // none.
                        if(leaderboardstruct.getGadget() > 0 && (currentLeaderBoard == LeaderBoards.EXPANDED_INFINITE || currentLeaderBoard == LeaderBoards.EXPANDEND_ESCAPE))
                            drawToGui(Assets.returnTexture(Assets.ObjectTypes.PLAYER_OBJECTS,GadgetLoader.allGadgets.get(leaderboardstruct.getGadget()).getTexture()),startingWidth + 165,leaderBoardPlayerPosition.getY() + offsety - 30,30,30);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A score of 125 on an escape board becomes 125000 ms, which is 2 whole
                    // minutes and 125 - 120 = 5 seconds, printed as "2m 5s".
                    try {
                        drawToFontGui(Assets.fontArialWhite, String.valueOf(leaderboardstruct.getRank()), startingWidth + 20, leaderBoardPlayerPosition.getY() + offsety - 5, 70, Align.left, true);
                        drawToFontGui(Assets.fontArialWhite, leaderboardstruct.getName(), startingWidth + 225, leaderBoardPlayerPosition.getY() + offsety - 5, 550, Align.left, true);
                        // Escape boards store the score as seconds, shown as minutes and seconds
                        if(currentLeaderBoard == LeaderBoards.CLASSIC_ESCAPE || currentLeaderBoard == LeaderBoards.EXPANDEND_ESCAPE)
                            drawToFontGui(Assets.fontArialWhite, String.format("%dm %ds", 
                                    TimeUnit.MILLISECONDS.toMinutes(leaderboardstruct.getScore()*1000),
                                    TimeUnit.MILLISECONDS.toSeconds(leaderboardstruct.getScore()*1000) - 
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leaderboardstruct.getScore()*1000))
                                    ),startingWidth + 750, leaderBoardPlayerPosition.getY() + offsety - 5, 200, Align.left, true);
                        else
                            drawToFontGui(Assets.fontArialWhite, String.valueOf(leaderboardstruct.getScore()), startingWidth + 750, leaderBoardPlayerPosition.getY() + offsety - 5, 200, Align.left, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    
                    // Applied even when a draw above threw, so rows keep their spacing.
                    offsety = offsety - 48;
                    loadedScores++;
            }
        } else {
            // Shown while the list is empty, which includes the time between a reload and the
            // first row arriving.
            drawToFontGui(Assets.fontArialWhite, ISDLocale.LocaleInUse("MenuLeaderBoard.NoData"), startingWidth + 125, leaderBoardPlayerPosition.getY() + offsety - 30, 575, Align.left, true);
        }
        
        // Restores the shared fonts to scale 1 for other screens.
        Assets.fontArialWhiteBig.getData().setScale(1f);
        Assets.fontArialWhite.getData().setScale(1f);
       
    }
    
    
    public void clearScores(){
        currentScores.clear();
    }
    
    /**
     * Clears first, so old rows never mix with the new board; each board maps to one
     * DefinesLeaderBoards id.
     */
    private void loadLeaderBoard(){
        clearScores();
        switch(currentLeaderBoard){
            case EXPANDED_INFINITE:
                OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_INFINITE, this);
                break;
            case EXPANDEND_ESCAPE:
                OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_EXTENDED_ESCAPE, this);
                break;
            case CLASSIC_ESCAPE:
                OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_ESCAPE, this);
                break;
            case CLASSIC_INFINITE:
                OrtiMain.loadLeaderBoard(DefinesLeaderBoards.LEADERBOARDS_CLASSIC_INFINITE, this);
                break;    
        }
        
    }
    
    /**
     * The parameter order differs from the LeaderBoardStruct constructor (rank before score here);
     * the arguments are reordered to match it.
     */
    public void addResultData(String name,int globalRank, int score, int character, int gadget){
        currentScores.add(new LeaderBoardStruct(name, score, globalRank, character, gadget));
    }
    
    @Override
    public boolean updateMenu(Vector3 touchPoint) {
        // After the base class handles the touch, a closed state or a pending World close command
        // ends this menu by returning false.
        super.updateMenu(touchPoint);
        if(isClosed()){
            isClosed = true;
            return false;
        }
        if(World.resetCloseCommand()){
           isClosed = true;
           return false;
        }
        
        // At most one option can contain the point; its action runs, then a single reload picks up
        // the new board or filter.
        for(Map.Entry<Menus,Rectangle> entry : menuOptionsRectangle.entrySet()){
            if(entry.getValue().contains(touchPoint.x,touchPoint.y)){
                switch(entry.getKey()){
                    case CHANGE_MODE:
                        actionChangeMode();
                        break;
                    case CHANGE_LIST_MODE:
                        aroundUser = !aroundUser;
                        break;
                    case CHANGE_FRIENDS:
                        onlyFriends = !onlyFriends;
                        break;
                }
                loadLeaderBoard();
                break;
            }
 
        }
        // True keeps the menu open.
        return true;
    }

    @Override
    public void selectMenu(){
        // BACK closes this menu and also posts World.closeCommand, which updateMenu later reads
        // through World.resetCloseCommand.
        if(navigationMenus[actualNavigationColumn][actualNavigationLine]  == Menus.BACK ){
            isClosed = true;
            World.closeCommand();
        } else {
            switch((Menus) navigationMenus[actualNavigationColumn][actualNavigationLine]){
                case CHANGE_MODE:
                    actionChangeMode();
                    break;
                case CHANGE_LIST_MODE:
                    aroundUser = !aroundUser;
                    break;
                case CHANGE_FRIENDS:
                    onlyFriends = !onlyFriends;
                    break;
            }
            // Reloads after any option so the rows match the new state.
            loadLeaderBoard();
        }
    }
    
    /**
     * Cycles EXPANDED_INFINITE to CLASSIC_ESCAPE to CLASSIC_INFINITE to EXPANDEND_ESCAPE and back
     * to EXPANDED_INFINITE.
     */
    private void actionChangeMode(){
        switch(currentLeaderBoard){
            case EXPANDED_INFINITE:
                currentLeaderBoard = LeaderBoards.CLASSIC_ESCAPE;
                break;
            case EXPANDEND_ESCAPE:
                currentLeaderBoard = LeaderBoards.EXPANDED_INFINITE;
                break;
            case CLASSIC_ESCAPE:
                currentLeaderBoard = LeaderBoards.CLASSIC_INFINITE;
                break;
            case CLASSIC_INFINITE:
                currentLeaderBoard = LeaderBoards.EXPANDEND_ESCAPE;
                break;
            
        }
    }
    
}
