/*
 * Fills a static map with six characters, keyed by the same id each character is given, and lets
 * callers reload every character's atlas in one call. The constructor must run before reloadAtlas,
 * because the map is only created there and a call before that would throw a NullPointerException.
 */
package com.cysarix.ortilator.world.loaders;

import com.cysarix.ortilator.entities.ICharacter;
import com.cysarix.ortilator.entities.characters.Adventurer;
import com.cysarix.ortilator.entities.characters.Cat;
import com.cysarix.ortilator.entities.characters.Dog;
import com.cysarix.ortilator.entities.characters.Explorer;
import com.cysarix.ortilator.entities.characters.Ninja;
import com.cysarix.ortilator.entities.characters.Robot;

import java.util.HashMap;

public class CharacterLoader {

    public static HashMap<Integer, ICharacter> allCharacters;

    public CharacterLoader() {

        // Each construction replaces any earlier map with a new one.
        allCharacters = new HashMap<Integer, ICharacter>();

        allCharacters.put(1, new Cat(1, "Characters.Moreno", "Characters.MorenoDesc", "cat"));
        allCharacters.put(2, new Dog(2, "Characters.Mundo", "Characters.MundoDesc", "dog"));
        allCharacters.put(3, new Robot(3, "Characters.Robot", "Characters.RobotDesc", "robot"));
        allCharacters.put(4, new Explorer(4, "Characters.Explorer", "Characters.ExplorerDesc", "explorer"));
        allCharacters.put(5, new Adventurer(5, "Characters.Adventurer", "Characters.AdventurerDesc", "adventurer"));
        allCharacters.put(6, new Ninja(6, "Characters.Ninja", "Characters.NinjaDesc", "ninja"));
    }

    public static void reloadAtlas() {
        // Walks the map's values, so characters are visited in HashMap order, which is not
        // guaranteed to follow the ids.
        for (ICharacter character : allCharacters.values())
            character.reloadAtlas();
    }
}
