/*
 * Keeps an in-memory map from achievement name to unlocked state, plus one changes flag that only
 * setThereAreChanges raises and only resetChanges lowers, whatever the map holds.
 */
package com.cysarix.ortilator.desktop;

import java.util.HashMap;

public class AchievementsCache {

    private HashMap<String, Boolean> achievements;

    private boolean thereAreChanges;

    public AchievementsCache() {
        achievements = new HashMap<>();
        thereAreChanges = false;
    }


    public void addAchievement(String key, boolean state) {
        achievements.put(key, state);
    }

    public boolean checkAchievement(String key) {
        return achievements.get(key);
    }

    public boolean isThereAreChanges() {
        return thereAreChanges;
    }

    public void setThereAreChanges() {
        thereAreChanges  = true;
    }

    public void resetChanges() {
        thereAreChanges = false;
    }

}
