/*
 * Gadget that can be used only when MapController reports the tile above the player as free. Using
 * it puts the player into the JUMP_FOR_BLOCK movement state, and the code that handles that state
 * does the rest.
 */
package com.cysarix.ortilator.entities.gadgets;

import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.entities.IGadget;

public class WoodenBlock implements IGadget{
    private int id;
    private String name;
    private String texture;
    private String desc;
    
    /**
     * The constructor takes name, desc, texture in that order, which differs from the order the
     * fields are declared in.
     */
    public WoodenBlock(int id, String name, String desc, String texture){
        this.id = id;
        this.name = name;
        this.texture = texture;
        this.desc = desc;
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
        return Type.WOODEN_BLOCK;
    }
    
    @Override
    public boolean isValidToUse(PlayerController playerInUse) {
        // Returns false whenever the tile above is taken, so the jump state is meant to be entered
        // only with free space above.
        return MapController.playerHasUpperTitleFree(playerInUse);
    }

    @Override
    public void onUse(PlayerController playerInUse) {
        playerInUse.setMoving(AbstractActualPlaceable.MovementType.JUMP_FOR_BLOCK);
    }
    
}
