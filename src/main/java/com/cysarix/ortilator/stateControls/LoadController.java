/*
 * Reads the saved settings file line by line in a fixed order and pushes each value into OrtiMain:
 * twelve high-score values, then the tutorial flag, an ignored mode flag, the last gadget,
 * object-modifier and character ids, a discarded mode line, the sound flag, the language and the
 * music flag. All the work happens in the constructor, and the line order must match what
 * SaveController writes.
 */
package com.cysarix.ortilator.stateControls;

import com.cysarix.ortilator.OrtiMain;

import java.io.BufferedReader;
import java.io.FileReader;

public class LoadController {
    
    public LoadController(FileReader fileReader) throws Throwable{
        
        BufferedReader br = new BufferedReader(fileReader);
        
        // The finally block closes the reader even when parsing throws, and the exception still
        // propagates to the caller.
        try{

            loadHighScore(br);

            br.close();
            fileReader.close();

        }finally{
            fileReader.close();
        }
    }
    
    private void loadHighScore(BufferedReader br) throws Throwable{
        
        // A missing line gives null and a non-numeric line makes Long.valueOf fail, so a short or
        // malformed file throws here before any score is applied.
        long timeEscapeNormal = Long.valueOf(br.readLine());
        long timeEscapeClaustro = Long.valueOf(br.readLine());
        long timeEscapeVeryClaustro = Long.valueOf(br.readLine());
        long totalBlocksNormal = Long.valueOf(br.readLine());
        long totalBlocksClaustro = Long.valueOf(br.readLine());
        long totalBlocksVeryClaustro = Long.valueOf(br.readLine());
        
        long timeEscapeNormalExtended = Long.valueOf(br.readLine());
        long timeEscapeClaustroExtended = Long.valueOf(br.readLine());
        long timeEscapeVeryClaustroExtended = Long.valueOf(br.readLine());
        long totalBlocksNormalExtended = Long.valueOf(br.readLine());
        long totalBlocksClaustroExtended = Long.valueOf(br.readLine());
        long totalBlocksVeryClaustroExtended = Long.valueOf(br.readLine());
        
        // The file stores the six escape-time values first, but loadHighScores takes the block
        // totals first, so the arguments are reordered here.
        OrtiMain.loadHighScores(totalBlocksNormal, totalBlocksClaustro, totalBlocksVeryClaustro, 
                timeEscapeNormal, timeEscapeClaustro, timeEscapeVeryClaustro,
                totalBlocksNormalExtended, totalBlocksClaustroExtended, totalBlocksVeryClaustroExtended, 
                timeEscapeNormalExtended, timeEscapeClaustroExtended, timeEscapeVeryClaustroExtended);
        
        // Only the exact text false turns the flag off; any other line, such as true or an empty
        // line, turns it on.
        if (br.readLine().equals("false")){
            OrtiMain.setShowTutorial(false);
        }else{
            OrtiMain.setShowTutorial(true);
        }
        if (br.readLine().equals("false")){
            //LATEST MODE. BOOLEAN
        }else{
            //LATEST MODE. BOOLEAN
        }
        
        OrtiMain.setLatestSelectedGadget(Integer.valueOf(br.readLine())); //LATEST GADGET
        OrtiMain.setLatestSelectedOM(Integer.valueOf(br.readLine())); //LATEST OBJECT MODIFIER
        OrtiMain.setLatestCharacter(Integer.valueOf(br.readLine())); //LATEST CHARACTER
        br.readLine(); //LATEST MODE
        
        if (br.readLine().equals("false")){
            OrtiMain.setSoundEnabled(false);
        }else{
            OrtiMain.setSoundEnabled(true);
        }
        
        OrtiMain.setLang(br.readLine()); //LATEST LANG
        
        if (br.readLine().equals("false")){
            OrtiMain.setMusicEnabled(false, false);
        }else{
            OrtiMain.setMusicEnabled(true, false);
        }
    }
}
