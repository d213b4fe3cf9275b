/*
 * Holds one leaderboard row as set at construction: player name, score, rank, character number and
 * gadget number.
 */
package com.cysarix.ortilator.controllers.menu;

public class LeaderBoardStruct {
    private String name;
    private int score;

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getCharacter() {
        return character;
    }

    public int getGadget() {
        return gadget;
    }
    private int rank, character, gadget;
    
    /**
     * The argument order is name, score, rank, and callers must keep score before rank.
     */
    public LeaderBoardStruct(String name, int score, int rank, int character, int gadget){
        this.name = name;
        this.score = score;
        this.rank = rank; this.character = character; this.gadget = gadget;
    }
    
}
