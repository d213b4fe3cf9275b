/*
 * Writes the game's persistent state to a text file, one value per line, in exactly the order
 * LoadController reads it back: six NORMAL and then six EXTENDED high scores, the tutorial flag,
 * two placeholder mode values, the last gadget, object-modifier and character ids, the sound flag,
 * the language and the music flag. saveData opens the writer, delegates to saveHighScore, then
 * flushes and closes the writers.
 */
package com.cysarix.ortilator.stateControls;

import com.badlogic.gdx.files.FileHandle;
import com.cysarix.ortilator.OrtiMain;
import com.cysarix.ortilator.controllers.menu.NewGameMenuController;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class SaveController {
    
    public SaveController(){
        
    }
    
    public void saveData(FileHandle file) throws Throwable{
        
        // A FileWriter built without an append flag truncates the file, so each save replaces the
        // whole previous content.
        FileWriter fileWriter = new FileWriter(file.file());
        
        BufferedWriter bw = new BufferedWriter(fileWriter);
        
        saveHighScore(bw);
        
        // Flush pushes the buffered lines through to the FileWriter before both writers are
        // closed.
        bw.flush();
        bw.close();
        fileWriter.close();
    }
    
    private void saveHighScore(BufferedWriter bw) throws Throwable{
        // Within each group the order is ESCAPE, ESCAPE_CLAUSTRO, ESCAPE_VERY_CLAUSTRO, INFINITE,
        // INFINITE_CLAUSTRO, INFINITE_VERY_CLAUSTRO. LoadController reads the three escape lines
        // as escape times and the three infinite lines as block totals.
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE_CLAUSTRO, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE_VERY_CLAUSTRO, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE_CLAUSTRO, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE_VERY_CLAUSTRO, NewGameMenuController.Type.NORMAL)));
        bw.newLine();
        
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE_CLAUSTRO, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.ESCAPE_VERY_CLAUSTRO, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE_CLAUSTRO, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getCurrentHighScore(OrtiMain.GameModes.INFINITE_VERY_CLAUSTRO, NewGameMenuController.Type.EXTENDED)));
        bw.newLine();
        
        bw.write(String.valueOf(OrtiMain.isShowTutorial()));
        bw.newLine(); //LATEST MODE. BOOLEAN
        // A fixed false keeps the line count in step with LoadController, which reads this line
        // and ignores its value.
        bw.write("false");
        bw.newLine();
        // With no gadget chosen, 0 is written so that the loader's Integer.valueOf still gets a
        // number.
        if (OrtiMain.getLatestSelectedGadget() != null)
            bw.write(String.valueOf(OrtiMain.getLatestSelectedGadget().getId()));
        else
            bw.write("0");
        
        bw.newLine();
        
        if (OrtiMain.getLatestSelectedOM() != null)
            bw.write(String.valueOf(OrtiMain.getLatestSelectedOM().getId()));
        else
            bw.write("0");
        
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.getLatestCharacter().getId())); //LATEST SELECTED CHARACTER
        bw.newLine();
        // Second placeholder mode line; the loader reads it and discards it.
        bw.write("false"); //LATEST MODE
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.isSoundEnabled())); //SOUND ENABLED
        bw.newLine();
        // The language is written as returned and is read back unchanged by setLang.
        bw.write(String.valueOf(OrtiMain.getLang())); //CURRENT LANG
        bw.newLine();
        bw.write(String.valueOf(OrtiMain.isMusicEnabled())); //MUSIC ENABLED
        bw.newLine();
    }
}
