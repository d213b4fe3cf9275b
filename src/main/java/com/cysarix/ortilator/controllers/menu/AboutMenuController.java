/*
 * Shows a static About screen with one back button. The constructor fetches the localized about
 * text once, and `drawMenuGui` paints it inside a framed, titled panel over the current
 * background. `resize` rebuilds the back button's rectangle from the current screen size, and
 * selecting the menu calls `World.closeCommand`. `draw` shrinks two shared fonts to 0.7 while
 * drawing and sets them back to 1 at the end. Touch handling is left to the parent class.
 */
package com.cysarix.ortilator.controllers.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractCameraController;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MenuController;
import com.cysarix.ortilator.world.World;

public class AboutMenuController extends MenuController {

    /**
     * Starts as an empty string rather than null, so drawing still works if the lookup has not
     * run.
     */
    String aboutText = "";

    public AboutMenuController(AbstractCameraController camera){
        super(camera);

        // The text is read only once here, so a locale change after construction does not reach
        // this instance.
        loadAboutText();
    }

    private void loadAboutText(){
        aboutText = ISDLocale.LocaleInUse("MenuAbout.AboutText");
    }

    @Override
    public void resize(AbstractCameraController camera) {
        loadRectangles();
    }

    @Override
    protected void loadRectangles() {
        // 80x80 square placed 185 px from the right edge and 125 px below the top; for example, on
        // a 1280x720 screen it sits at (1095, 595).
        backButton = new Rectangle(AbstractMapController.getWIDTH() - 185,
                AbstractCameraController.getHEIGHT() - 125, 80, 80);
    }

    @Override
    public void selectMenu(){
        World.closeCommand();
    }

    @Override
    public void drawMenuGui(){

        // The background is painted first so the panels, text and button drawn by `draw` appear on
        // top of it.
        startBatch(guiBatch, camera.getGuiCam());

        drawBackground();

        draw();

        endBatch(guiBatch);
    }

    private void drawBackground(){
        drawToGui(Assets.getCurrentBG(),
                0,0,
                AbstractMapController.getWIDTH(),
                AbstractMapController.getHEIGHT());
    }

    @Override
    protected void draw(){
        // These font objects are shared through `Assets`, which is why their scale is set back to
        // 1 at the end of `draw`.
        Assets.fontArialWhiteBig.getData().setScale(.7f);
        Assets.fontArialWhite.getData().setScale(.7f);
        Assets.fontArialWhiteBig.setColor(Color.WHITE);
        Assets.fontArialWhite.setColor(Color.WHITE);

        //creates the background
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/WindowHTransparent"),
                150, 25,
                1050, 675);

        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplaySmall"),
                450, AbstractMapController.getHEIGHT() - 115,
                450, 75);

        drawToFontGui(Assets.fontArialWhiteBig, ISDLocale.LocaleInUse("MenuAbout.About"),
                475, AbstractMapController.getHEIGHT() - 65,
                400, Align.center, true);



        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/darkDisplayBig"),
                200, 45,
                950, 545);

        // The about text is left aligned, wraps at 930 px and starts 150 px below the top of the
        // screen.
        drawToFontGui(Assets.fontArialWhite, aboutText,
                210, AbstractMapController.getHEIGHT() - 150,
                930, Align.left, true);

        //Return button
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "MainMenu/buttonShortBigSelMenu"),
                backButton.getX(), backButton.getY(), backButton.getWidth(), backButton.getHeight());
        // The icon is inset 8 px inside the 80 px button, because 8 + 64 + 8 = 80.
        drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, "return"),
                backButton.getX() + 8, backButton.getY() + 8,
                64, 64);

        //reset font scale
        Assets.fontArialWhiteBig.getData().setScale(1f);
        Assets.fontArialWhite.getData().setScale(1f);
    }

    @Override
    public boolean updateMenu(Vector3 touchPoint) {
        // Adds nothing to the parent's touch handling.
        return super.updateMenu(touchPoint);
    }
}
