/*
 * Plays an intro animation: a fixed list of intro objects is built at construction, update
 * advances each one every frame and records whether all have finished, and draw paints the
 * background and every object in list order. Once all objects are finished, draw adds an extra
 * texture, the gamepad hint and credit lines, and a start prompt that blinks with the accumulated
 * time. reloadTextures asks each object to load its texture again.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.utils.Align;
import com.cysarix.ortilator.assets.Assets;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.IntroObject;

import java.util.ArrayList;

public class IntroController extends MenuController {

	/** The list intro objects. */
	private ArrayList<IntroObject> listIntroObjects = new ArrayList<IntroObject>();

	/** The time span. */
	private double timeSpan = 0;

	/** The all finish. */
	private boolean allFinish = false;

	/** The show start. */
	private boolean showStart = false;

	/**
	 * Instantiates a new intro controller.
	 *
	 * @param cameraController
	 *            the camera controller
	 */
	public IntroController(final AbstractCameraController cameraController) {
		super(cameraController);
		initialize();
	}

	/**
	 * Initialize.
	 */
	private void initialize() {
		// Objects are drawn in this list order, so later entries appear over earlier ones.
		listIntroObjects.add(new IntroObject("l1", 175, 1200, 238, 60, 175, 1, true, true, null));

		listIntroObjects.add(
				new IntroObject("b1", -505, 1247, 447, 20, 295, 20, true, true, Assets.Sounds.FALLING_BLOCK));
		listIntroObjects.add(
				new IntroObject("b2", 1645, 1245, 345, 20, 745, 20, true, false, Assets.Sounds.FALLING_BLOCK));

		listIntroObjects.add(new IntroObject("l2", 350, 2000, 450, 30, 350, 1, true, true, Assets.Sounds.EXPLOSION));
		listIntroObjects.add(new IntroObject("l3", 390, 2500, 315, 30, 390, 1, true, true, Assets.Sounds.EXPLOSION));
	}

	/**
	 * Draws the intro screen.
	 */
	@Override
	public void draw() {
		super.startBatch(guiBatch, camera.getGuiCam());

		super.drawToGui(Assets.getCurrentBG(), 0, 0, AbstractMapController.getWIDTH(), AbstractMapController.getHEIGHT());

		// Drawn before the object loop so that the intro objects appear on top of this texture.
		if (allFinish) {
			guiBatch.draw(Assets.returnTexture(Assets.ObjectTypes.INTRO, "l1b"), 175, 230);
		}

		for (IntroObject introObject : listIntroObjects) {
			super.drawToGui(introObject.getTexture(), introObject.getCurrentX(), introObject.getCurrentY());
		}

		if (allFinish) {
			guiBatch.draw(Assets.returnTexture(Assets.ObjectTypes.INTRO, "selectedGamepad"), 1050, 60);

			// The font is a shared static asset, so the smaller scale is set for the hint and
			// credit lines and then put back to 1 before the prompt text is drawn.
			Assets.fontArialWhite.getData().setScale(0.7f);
			Assets.fontArialWhite.draw(guiBatch, ISDLocale.LocaleInUse("Intro.better.with.gamepad"), 1060, 35, 125, Align.center,
					false);
			Assets.fontArialWhite.draw(guiBatch, "Brightfall Studio/Brightfall Games 2017/2018", 0, 35, 1280, Align.center,
					false);

			Assets.fontArialWhite.getData().setScale(1f);

			if (showStart) {
				Assets.fontArialWhite.draw(guiBatch, ISDLocale.LocaleInUse("Intro.press.button1"), 350, 240, 125, Align.right,
						false);
				guiBatch.draw(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/XboxOne_A"), 475, 180);
				Assets.fontArialWhite.draw(guiBatch, ISDLocale.LocaleInUse("Intro.press.button2"), 580, 240, 125, Align.center,
						false);
				guiBatch.draw(Assets.returnTexture(Assets.ObjectTypes.GUI, "/Tutorial/Keyboard_Black_Space"), 720,
						180);
				Assets.fontArialWhite.draw(guiBatch, ISDLocale.LocaleInUse("Intro.press.button3"), 830, 240, 100, Align.left,
						false);
			}
		}

		super.endBatch(guiBatch);
	}

	/**
	 * Updates the intro objects and the blinking start prompt.
	 *
	 * @param delta
	 *            the delta
	 */
	public void update(double delta) {
		timeSpan += delta;

		// Starts true and is cleared by any unfinished object, so an empty list counts as
		// finished. There is no break, so every object is still updated.
		allFinish = true;
		for (IntroObject introObject : listIntroObjects) {
			introObject.update();
			if (!introObject.isFinish()) {
				allFinish = false;
			}
		}

		showStart = false;
		if (allFinish) {
			// Rounding to an even value shows the prompt: timeSpan 1.4 rounds to 1 and hides it,
			// while 1.6 rounds to 2 and shows it. The prompt therefore toggles about once per unit
			// of accumulated delta.
			showStart = Math.round(timeSpan) % 2 == 0;
		}
	}

	/**
	 * Reload textures.
	 */
	public void reloadTextures() {
		for (IntroObject introObject : listIntroObjects) {
			introObject.loadTexture();
		}
	}

	/**
	 * Left empty so that a selection does nothing on the intro screen.
	 */
	@Override
	public void selectMenu() {
		// Nothing to do
	}
}
