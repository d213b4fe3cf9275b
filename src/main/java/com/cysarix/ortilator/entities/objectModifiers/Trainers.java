/*
 * Passive object modifier whose constructor stores a single modifier, MOVEMENT_SPEED at -25, in
 * its map. returnModifiers hands back that map, and getName and getDesc translate their stored
 * keys through ISDLocale.
 */
package com.cysarix.ortilator.entities.objectModifiers;

import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.entities.IObjectModifiers;

import java.util.HashMap;

public class Trainers implements IObjectModifiers{
    private int id;
    private String name;
    private String texture;
    private String desc;
    
    private HashMap<Modifier, Integer> modifiers = new HashMap<Modifier, Integer>();
    
    public Trainers(int id, String name, String desc, String texture){
        this.id = id;
        this.name = name;
        this.texture = texture;
        this.desc = desc;
        
        this.modifiers.put(Modifier.MOVEMENT_SPEED, -25);
    }
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return ISDLocale.LocaleInUse(name);
    }

    @Override
    public String getDesc() {
        return ISDLocale.LocaleInUse(desc);
    }

    @Override
    public String getTexture() {
        return texture;
    }

    @Override
    public HashMap<Modifier, Integer> returnModifiers() {
        // Hands out the internal map directly; edits made through the returned reference change
        // this object's modifiers.
        return modifiers;
    }
}
