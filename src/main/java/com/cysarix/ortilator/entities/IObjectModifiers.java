package com.cysarix.ortilator.entities;

import java.util.HashMap;

/**
 * A generic IObjectModifiers that holds data - name - description
 * Any modifier is going to have all of these
 */
public interface IObjectModifiers {
	// An enum with different modifiers
	public enum Modifier {
		MOVEMENT_SPEED,
		PUSH_SPEED,
		SLOWER_BLOCKS
	}
	/**
	 * Returns the id of the modifier
	 */
	public int getId();
	
	
	
	/**
	 * Name, description and texture name of the modifier; every modifier implementation has to
	 * supply all three.
	 */
	public String getName();
	public String getDesc();
	public String getTexture();
	
	/**
	 * Returns the modifiers by list
	 * @return a list of modifiers and its values
	 */
	public HashMap<Modifier,Integer> returnModifiers();
}
