/*
 * Registers four gadgets in a static map keyed by id when a GadgetLoader is constructed. The map
 * is created when the class loads, so before construction it is empty rather than null. Building
 * another loader puts a new gadget under each existing key.
 */
package com.cysarix.ortilator.world.loaders;

import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.gadgets.Artillery;
import com.cysarix.ortilator.entities.gadgets.Drill;
import com.cysarix.ortilator.entities.gadgets.ExplodingBlock;
import com.cysarix.ortilator.entities.gadgets.WoodenBlock;

import java.util.HashMap;

/**
 * Loads all the Gadgets into the game.
 */
public class GadgetLoader {

    public static HashMap<Integer, IGadget> allGadgets = new HashMap<Integer, IGadget>();

    public GadgetLoader() {

        //Generate the gadgets and add them to the map.
        allGadgets.put(1, new WoodenBlock(1, "Gadgets.WoodenBlock", "Gadgets.WoodenBlockDesc", "woodenBlock"));
        allGadgets.put(2, new Drill(2, "Gadgets.Drill", "Gadgets.DrillDesc", "saw"));
        allGadgets.put(3, new ExplodingBlock(3, "Gadgets.ExplodingBlock", "Gadgets.ExplodingBlockDesc", "purpleBlockExtended"));
        allGadgets.put(4, new Artillery(4, "Gadgets.Artillery", "Gadgets.ArtilleryDesc", "artillery"));
    }
}
