package com.cysarix.ortilator.controllers.gamePad;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * Xbox 360 pad layout: the D-pad directions as the desktop backend reports them on the pad's POV.
 */
public class XBox360Pad {

	public static final PovDirection BUTTON_DPAD_UP = PovDirection.north;
	public static final PovDirection BUTTON_DPAD_DOWN = PovDirection.south;
	public static final PovDirection BUTTON_DPAD_LEFT = PovDirection.west;
	public static final PovDirection BUTTON_DPAD_RIGHT = PovDirection.east;
}
