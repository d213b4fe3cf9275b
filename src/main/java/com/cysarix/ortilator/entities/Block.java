/*
 * Describes a block kind: an id, a Type category, a special-properties flag and a texture name.
 * All are fixed at construction and exposed through getters only.
 */
package com.cysarix.ortilator.entities;

public class Block {

    public static enum Type { GRASS, STONE, THREE_WAY_STONE, WOOD, SAND, GREEN, BROWN, BLUE, };

    private int id;
    private boolean specialPropertiesDependable;
    private Type blockType;

    //La texture del blocco
    private String texture;

    public boolean isSpecialPropertiesDependable() {
        return specialPropertiesDependable;
    }

    public int getId() {
        return id;
    }

    public Type getBlockType() {
        return blockType;
    }

    public String getTexture() {
        return texture;
    }

    /**
     * Values are stored as given, without checks, so null type or texture passes through.
     */
    public Block(int id, Type blockType, boolean specialPropertiesDependable, String texture) {
        this.id = id;
        this.blockType = blockType;
        this.specialPropertiesDependable = specialPropertiesDependable;
        this.texture = texture;
    }
}
