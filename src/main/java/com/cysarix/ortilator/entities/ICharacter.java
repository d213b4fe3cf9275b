package com.cysarix.ortilator.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A playable character. The current animation is selected by name, and its time is set separately
 * through setTimeAnimation.
 */
public interface ICharacter {

    int getId();

    String getName();

    String getDesc();

    /**
     * L'atlas utilizzato per creare l'effettiva texture con relativa animazione
     */
    String getAtlas();

    /**
     * Ricarica l'atlas del personaggio
     */
    void reloadAtlas();

    /**
     * L'animazione corrente
     */
    Animation<TextureRegion> getCurrentAnimation();

    /**
     * L'effettivo tempo dell'animazione
     */
    float getTimeAnimation();

    /**
     * Cambia animazione
     * @param animationName il nome dell'animazione da impostare
     */
     void setCurrentAnimation(String animationName);

    /**
     * Imposta il tempo dell'animazione
     * @param time il tempo da impostare
     */
     void setTimeAnimation(float time);
}
