/*
 * Registers three object modifiers in a static map keyed by id, which is created when the class
 * loads and filled by the constructor. Constructing again puts new instances under keys 1 to 3, so
 * the map keeps three entries.
 */
package com.cysarix.ortilator.world.loaders;

import com.cysarix.ortilator.entities.IObjectModifiers;
import com.cysarix.ortilator.entities.objectModifiers.PowerGaunlet;
import com.cysarix.ortilator.entities.objectModifiers.TimerClock;
import com.cysarix.ortilator.entities.objectModifiers.Trainers;

import java.util.HashMap;

/**
 * Responsible for loading all the objectModifiers that the ortilator2000 can get.
 */
public class ObjectModifiersLoader {

    public static HashMap<Integer, IObjectModifiers> allObjectModifiers = new HashMap<Integer, IObjectModifiers>();

    public ObjectModifiersLoader() {

        // Each key matches the id given to its modifier.
        allObjectModifiers.put(1, new Trainers(1, "Bonus.Trainers", "Bonus.TrainersDesc", "trainers"));
        allObjectModifiers.put(2, new PowerGaunlet(2, "Bonus.PowerGloves", "Bonus.PowerGlovesDesc", "gloves"));
        allObjectModifiers.put(3, new TimerClock(3, "Bonus.TimerClock", "Bonus.TimerClockDesc", "timerClock"));
    }
}
