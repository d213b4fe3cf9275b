/*
 * Gadget that places a block beside the player, on the side the player faces. It can be used only
 * when no block is in front of the player, and onUse passes MapController the block at index 5 of
 * BlockLoader.allBlocks.
 */
package com.cysarix.ortilator.entities.gadgets;

import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.world.loaders.BlockLoader;

public class ExplodingBlock implements IGadget{
    private int id;
    private String name;
    private String texture;
    private String desc;
    
    public ExplodingBlock(int id, String name, String desc, String texture){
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
        return Type.SUMMON_PURPLE_BLOCK;
    }
    
    
    @Override
    public boolean isValidToUse(PlayerController playerInUse) {
        // Requires the tile ahead to be free, because onUse inserts the new block into that tile.
        return MapController.playerIsNotInFrontOfABlock(playerInUse);
    }

    @Override
    public void onUse(PlayerController playerInUse) {
        // Facing right places the block on the RIGHT side, otherwise on the LEFT. The last
        // argument is true only when the player has a two-player controller name.
        if (playerInUse.isFacingRight()){
            MapController.insertBlockFromPlayer(playerInUse, MapController.BlockPlacementFromPlayer.RIGHT,
                    BlockLoader.allBlocks.get(5), playerInUse.getControllerNameTwoPlayers() != null);
        }else{
            MapController.insertBlockFromPlayer(playerInUse, MapController.BlockPlacementFromPlayer.LEFT,
                    BlockLoader.allBlocks.get(5), playerInUse.getControllerNameTwoPlayers() != null);
        }
    }
}
