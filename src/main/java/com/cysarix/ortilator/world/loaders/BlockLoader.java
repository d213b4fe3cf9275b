/*
 * Builds a static map of Block objects keyed by id when a BlockLoader is constructed, and the map
 * stays null until then and is shared by all code that reads it.
 */
package com.cysarix.ortilator.world.loaders;

import com.cysarix.ortilator.entities.Block;

import java.util.HashMap;

/**
 * Loads the Blocks into the game.
 */
public class BlockLoader {

    public static final int NUMBER_OF_BLOCKS_TO_USE = 6;
    public static final int NUMBER_OF_BLOCKS_TO_USE_TWO_PLAYERS = 4;
    public static HashMap<Integer, Block> allBlocks;

    public BlockLoader() {

        //Initialize the hash map.
        allBlocks = new HashMap<Integer, Block>();

        //Create the blocks that can be used.
        allBlocks.put(1, new Block(1, Block.Type.GREEN, false, "greenBlock"));
        allBlocks.put(2, new Block(2, Block.Type.SAND, true, "stone"));
        allBlocks.put(3, new Block(3, Block.Type.BROWN, false, "stoneDark"));
        allBlocks.put(4, new Block(4, Block.Type.BLUE, false, "blueBlock"));
        allBlocks.put(5, new Block(5, Block.Type.THREE_WAY_STONE, false, "purpleBlock"));
        allBlocks.put(6, new Block(6, Block.Type.STONE, false, "stoneWhite"));

        // Id 100 sits outside the run of ids 1 to 6, and each key equals the id passed to its
        // Block.
        allBlocks.put(100, new Block(100, Block.Type.WOOD, true, "wood"));
    }
}
