/*
 * Gadget that, when used, marks blocks for destruction. For each column in range it rolls a random
 * number, and on a hit it picks one occupied tile of that column at random and queues that block
 * in MapController's destroy list. onUse chooses the column range from the map width and the
 * player number. addBlockToDestroy does the per-column pick, using the shared auxList buffer. The
 * gadget can always be used.
 */
package com.cysarix.ortilator.entities.gadgets;

import com.cysarix.ortilator.Defines;
import com.cysarix.ortilator.assets.ISDLocale;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.controllers.PlayerController;
import com.cysarix.ortilator.entities.IGadget;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.world.RandomSeed;

import java.util.ArrayList;

public class Artillery implements IGadget{
    private int id;
    private String name;
    private String texture;
    private String desc;
    
    /**
     * Scratch buffer reused by every addBlockToDestroy call; it is cleared at the start of each
     * call, so it only ever holds the current column's blocks.
     */
    private ArrayList<ActualBlock> auxList = new ArrayList<ActualBlock>();
    
    public Artillery(int id, String name, String desc, String texture){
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
        return Type.ARTILLERY;
    }

    @Override
    public boolean isValidToUse(PlayerController playerInUse) {
        return true;
    }

    @Override
    public void onUse(PlayerController playerInUse) {
        // At the two-player map width each player's shot covers only one half of the map;
        // otherwise every column from 1 to the map width is considered.
        if (AbstractMapController.getMAP_WIDTH() == Defines.MAP_TWO_PLAYERS_WIDTH){//CLAUSTROFOBIC
            
            int colInit;
            int colMax;
            
            // Example with a width of 20: player 1 covers columns 1 to 10, and any other player
            // number covers columns 12 to 20.
            if (playerInUse.getNumPlayer() == 1){//FROM LEFT TO RIGHT
                colInit = 1;
                colMax = Defines.MAP_TWO_PLAYERS_WIDTH / 2;
            }else{//FROM RIGHT TO LEFT
                colInit = Defines.MAP_TWO_PLAYERS_WIDTH / 2 + 2;
                colMax = AbstractMapController.getMAP_WIDTH();
            }
               
            
            for (int col = colInit; col <= colMax; col++){
                // A column is hit when nextInt(10) gives 5 to 9, which is five of its ten possible
                // values.
                if (RandomSeed.getRan().nextInt(10) >= 5)
                    addBlockToDestroy(col);
            }
        }else{//NORMAL MODE
            for (int col = 1; col <= AbstractMapController.getMAP_WIDTH(); col++){
                if (RandomSeed.getRan().nextInt(10) >= 5)
                    addBlockToDestroy(col);
            }
        }
    }
    
    private void addBlockToDestroy(int col){
        
        auxList.clear();
       
        // Rows are scanned from 1 up to one below the map height, and empty (null) tiles are
        // skipped.
        for (int line = 1; line < AbstractMapController.getMAP_HEIGHT(); line++){
            if (MapController.getActualBlocks()[col][line] != null)
                auxList.add(MapController.getActualBlocks()[col][line]);
        }

        // A column with no blocks queues nothing; otherwise one collected block is chosen by a
        // random index in 0..size-1.
        if (auxList.size() > 0){
            
            MapController.getDestroyBlocks().add(auxList.get(RandomSeed.getRan().nextInt(auxList.size())));
        
        }
    }
    
}
