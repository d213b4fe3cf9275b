/*
 * Runs the in-game pause menu: sound and music toggles plus resume, restart and exit buttons, laid
 * out as hit rectangles around the screen centre. Touches and mouse hovers are matched against
 * those rectangles, while cursor selection reads the current cell of the inherited navigationMenus
 * grid, and both paths end in actualSelectMenu. Resume, restart and exit close the menu and leave
 * the choice in currentMenu for the caller to read, while the toggles flip global settings on
 * OrtiMain and keep the menu open. When currentMenu is not NONE, drawing and updating go to
 * selectedMenu instead of the main buttons.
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

public class IngameMenuController extends MenuController {
	/**
	 * EXIT_TUTO never has a rectangle or grid cell; it only reaches callers through currentMenu
	 * when exit is chosen in the tutorial.
	 */
	public enum MenuOptions {
		NONE, EXIT, EXIT_TUTO, SOUND, MUSIC, RESTART, RESUME
	}
	/**
	 * NONE means the main buttons are active; any other value is the option that closed the menu
	 * or the submenu now shown.
	 */
	private MenuOptions currentMenu = MenuOptions.NONE;
	private HashMap<MenuOptions, Rectangle> menuOptionsRectangle;
	public MenuOptions getLatestMenu() {
		return currentMenu;
	}
	private MenuController selectedMenu;
	public MenuController getSelectedMenu() {
		return selectedMenu;
	}
	/**
	 * Bottom offset of the background panel, shared by both panel textures in drawMain.
	 */
	private final float menuHeightStart = 10;
	private final boolean isTuto;
	private float menuWidthStart;
	public IngameMenuController(final AbstractCameraController camera,
			final boolean isTuto) {
		super(camera);
		this.isTuto = isTuto;
		// loadRectangles runs from the super constructor before isTuto is set
		if (isTuto) {
			// Moves EXIT up to the third line and clears the fourth, so cursor navigation cannot
			// land on the removed restart button.
			this.navigationMenus[0][2] = MenuOptions.EXIT;
			this.navigationMenus[0][3] = MenuOptions.NONE;
			this.menuOptionsRectangle.remove(MenuOptions.RESTART);
		}
	}
	@Override
	protected void loadRectangles() {
		menuOptionsRectangle = new HashMap<MenuOptions, Rectangle>();
		// Centres the 450-wide panel area, e.g. a width of 1280 gives 440, so buttons start at x
		// 515 and the 300-wide ones end at 815.
		menuWidthStart = (AbstractCameraController.getWIDTH() / 2f) - 200;

		this.menuOptionsRectangle.put(MenuOptions.SOUND,
				new Rectangle(75 + menuWidthStart, AbstractCameraController.getHEIGHT() - 200, 80, 80));
		this.menuOptionsRectangle.put(MenuOptions.MUSIC,
				new Rectangle(75 + menuWidthStart + 220, AbstractCameraController.getHEIGHT() - 200, 80, 80));
		this.menuOptionsRectangle.put(MenuOptions.RESUME, new Rectangle(
				75 + menuWidthStart, AbstractCameraController.getHEIGHT() - 350, 300, 100));
		if (!isTuto)
		this.menuOptionsRectangle.put(MenuOptions.RESTART, new Rectangle(
				75 + menuWidthStart, AbstractCameraController.getHEIGHT() - 500, 300, 100));
		this.menuOptionsRectangle.put(MenuOptions.EXIT, new Rectangle(75 + menuWidthStart, AbstractCameraController.getHEIGHT() - 650, 300,
				100));
		this.navigationMenus = new MenuOptions[2][4];
		this.navigationMenus[0][0] = MenuOptions.SOUND;
		this.navigationMenus[1][0] = MenuOptions.MUSIC;
		this.navigationMenus[0][1] = MenuOptions.RESUME;
		if (isTuto)
		this.navigationMenus[0][2] = MenuOptions.EXIT;
		else {
			this.navigationMenus[0][2] = MenuOptions.RESTART;
			this.navigationMenus[0][3] = MenuOptions.EXIT;
		}

	}
	@Override
	public void updateMouseHover(final Vector3 mouseCords) {
		// The rectangles do not overlap, so at most one entry matches a point.
		for (final Map.Entry<MenuOptions, Rectangle> rec : menuOptionsRectangle
				.entrySet())
			if (rec.getValue().contains(mouseCords.x, mouseCords.y)) {
				super.updateSelectedMenu(rec.getKey());
			}
	}
	@Override
	public void selectMenu() {
		// Acts on whichever option the navigation cursor currently rests on, the same as tapping
		// its rectangle.
		actualSelectMenu(
				(MenuOptions) this.navigationMenus[this.actualNavigationColumn][this.actualNavigationLine]);
	}
	public void setCurrentMenu(final MenuOptions shortcutOption) {
		if (shortcutOption==MenuOptions.EXIT) {
		}
		currentMenu = shortcutOption;
	}
	public MenuOptions getCurrentMenu() {
		return currentMenu;
	}
	@Override
	public void resize(AbstractCameraController camera) {
		// Rebuilds every rectangle from the new screen size; isTuto is set by now, so the tutorial
		// layout is produced directly.
		this.loadRectangles();
	}
	@Override
	public void draw() {
		if (this.drawLoadedMenu())
			this.drawMain();
	}
	@Override
	public boolean updateMenu(final Vector3 touchPoint) {
		// The parent update runs first and may close the menu; a false return tells the caller the
		// menu has closed.
		super.updateMenu(touchPoint);
		if (isClosed()) return false;
		if (currentMenu == MenuOptions.NONE) {
			for (final Map.Entry<MenuOptions, Rectangle> rec : menuOptionsRectangle
					.entrySet())
				if (rec.getValue().contains(touchPoint.x, touchPoint.y))
					actualSelectMenu(rec.getKey());
		} else
		this.updateInnerMenu(touchPoint);
		if (isClosed()) return false;
		return true;
	}
	/**
	 * The toggles keep the menu open, while RESUME, RESTART and EXIT set isClosed after recording
	 * the choice in currentMenu.
	 */
	private void actualSelectMenu(final MenuOptions key) {
		switch (key) {
			case MUSIC:
				OrtiMain.setMusicEnabled(!OrtiMain.isMusicEnabled(),true);
				break;
			case SOUND:
				OrtiMain.setSoundEnabled(!OrtiMain.isSoundEnabled());
				break;
			case RESUME:
				this.setCurrentMenu(MenuOptions.NONE);
				isClosed = true;
				break;
			case RESTART:
				this.setCurrentMenu(MenuOptions.RESTART);
				isClosed = true;
				break;
			case EXIT:
				if (!isTuto)
					this.setCurrentMenu(MenuOptions.EXIT);
				else
					this.setCurrentMenu(MenuOptions.EXIT_TUTO);
				isClosed = true;
				break;
			default:
				break;
		}
	}
	/**
	 * Returns true only when no submenu is open, which is the signal for draw to render the main
	 * buttons.
	 */
	private boolean drawLoadedMenu() {
		if (currentMenu != MenuOptions.NONE) {
			selectedMenu.drawMenuGui();
			return false;
		} else
			return true;
	}
	private void updateInnerMenu(final Vector3 touchPoint) {
		selectedMenu.updateMenu(touchPoint);
		// Once the submenu closes, control goes back to the main buttons on the next update.
		if (selectedMenu.isClosed())
			this.setCurrentMenu(MenuOptions.NONE);
	}
	private void drawMain() {
		String textureToDraw, textToDraw;

		this.drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
				"MainMenu/WindowHTransparent"), menuWidthStart,
				menuHeightStart,450, 700);
		this.drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
				"IngameMenu/MenuBack"), menuWidthStart,
				menuHeightStart,450, 720);

		// The font is a shared asset, so its scale and colour are changed here and restored at the
		// end of this method.
		Assets.fontArialWhiteBig.getData().setScale(0.8f);
		for (final Map.Entry<MenuOptions, Rectangle> menu : menuOptionsRectangle
				.entrySet()) {
			textureToDraw = "";
			textToDraw = "";
			switch (menu.getKey()) {
				case MUSIC:
					if (OrtiMain.isMusicEnabled())
						textureToDraw = "music";
					else
						textureToDraw = "noMusic";
					break;
				case SOUND:
					if (OrtiMain.isSoundEnabled())
						textureToDraw = "sound";
					else
						textureToDraw = "noSound";
					break;
				case RESUME:
					textToDraw = ISDLocale.LocaleInUse("MenuIngame.Resume");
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
			// An empty texture name marks a wide text button; the toggles instead get a short
			// button with an icon.
			if (textureToDraw.equals("")) {
				// The option under the navigation cursor gets the highlighted texture and yellow
				// text; the others get the plain texture and black text.
				if (this.navigationMenus[actualNavigationColumn][actualNavigationLine] == menu.getKey()) {

					drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
							"MainMenu/buttonBigSelMenu"),menu.getValue().getX(),
							menu.getValue().getY(), menu.getValue().getWidth(),
							menu.getValue().getHeight());
					Assets.fontArialWhiteBig.setColor(Color.YELLOW);
				} else {
					Assets.fontArialWhiteBig.setColor(Color.BLACK);
					drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
							"MainMenu/buttonBig"),menu.getValue().getX(),
							menu.getValue().getY(), menu.getValue().getWidth(),
							menu.getValue().getHeight());
				}
				// Insets the text 10 pixels on each side and places its baseline at two thirds of
				// the button height, e.g. 66.7 for a 100-high button.
				drawToFontGui(Assets.fontArialWhiteBig, textToDraw, menu
						.getValue().getX() + 10, menu.getValue().getY()
						+ (menu.getValue().getHeight() / 1.5f), menu.getValue()
						.getWidth() - 20, Align.center, true);
			} else {
				if (this.navigationMenus[actualNavigationColumn][actualNavigationLine] == menu.getKey()) {
					drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
							"MainMenu/buttonShortBigSelMenu"), menu
							.getValue().getX(), menu
							.getValue().getY(), menu
							.getValue().getWidth(), menu.getValue()
							.getHeight());
				} else {
					drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
							"MainMenu/buttonShortBig"), menu
							.getValue().getX(), menu
							.getValue().getY(), menu
							.getValue().getWidth(), menu.getValue()
							.getHeight());
				}
				// The 64-pixel icon sits 8 pixels in from the corner, centring it inside the
				// 80-pixel toggle button.
				drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI, textureToDraw), menu
						.getValue().getX() + 8, menu
						.getValue().getY() + 8, 64, 64);
			}
		}
		Assets.fontArialWhiteBig.setColor(Color.WHITE);
		Assets.fontArialWhiteBig.getData().setScale(1.1f);
		// The "Pause" title box sits at a fixed x of 460, 100 below the top; its text is inset 15
		// pixels on each side.
		this.drawToGui(Assets.returnTexture(Assets.ObjectTypes.GUI,
				"MainMenu/darkDisplaySmall"), 460,
				AbstractMapController.getHEIGHT()-100, 400, 75);
		drawToFontGui(Assets.fontArialWhiteBig,
				ISDLocale.LocaleInUse("MenuIngame.Pause"), 475, AbstractMapController.getHEIGHT()-35, 370, Align.center, true);
		// Restores the default scale so other users of the shared font are not affected.
		Assets.fontArialWhiteBig.getData().setScale(1);

	}

}
