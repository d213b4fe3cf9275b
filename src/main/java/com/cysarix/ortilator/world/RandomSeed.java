/*
 * Shares one static Random instance, reached through getRan.
 */
package com.cysarix.ortilator.world;

import java.util.Random;

public class RandomSeed {

	private static transient Random ran = new Random();

	public static Random getRan() {
		return ran;
	}

}
