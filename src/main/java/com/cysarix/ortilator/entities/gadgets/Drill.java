/*
 * Gadget that acts on a block directly in front of the player. It can be used only when
 * MapController reports such a block, and using it switches the player into the HIT_BLOCK movement
 * state, leaving the effect on the block to whatever handles that state.
 */
package com.cysarix.ortilator.entities.gadgets;

import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.entities.IGadget;

public class Drill implements IGadget{
    private int id;
    private String name;
    private String texture;
    private String desc;
    
    public Drill(int id, String name, String desc, String texture){
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.texture = texture;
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
    public Type getType() {
        return Type.DRILL;
    }
    
    @Override
    public boolean isValidToUse(PlayerController playerInUse) {
        // Returns false unless a block sits in front of the player, so the HIT_BLOCK state is
        // meant to be entered only with a target present.
        return MapController.playerIsInFrontOfBlock(playerInUse);
    }

    @Override
    public void onUse(PlayerController playerInUse) {
        playerInUse.setMoving(AbstractActualPlaceable.MovementType.HIT_BLOCK);
    }
}
