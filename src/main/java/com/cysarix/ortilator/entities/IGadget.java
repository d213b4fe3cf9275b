/*
 * Defines a usable gadget: identity and display data, a Type, and a check-then-use pair that both
 * receive the acting PlayerController.
 */
package com.cysarix.ortilator.entities;

import com.cysarix.ortilator.controllers.PlayerController;

public interface IGadget {

    enum Type {WOODEN_BLOCK, SPINGS, DRILL, ARTILLERY, SUMMON_PURPLE_BLOCK}

    int getId();

    String getName();

    String getDesc();

    String getTexture();

    Type getType();

    boolean isValidToUse(PlayerController player);

    void onUse(PlayerController player);

}
