/*
 * Wraps two SpriteBatches, one for the map and one for the GUI, with helpers that draw textures
 * and text into them. A caller uses startBatch to set a batch's projection and begin it. It then
 * issues drawToMap, drawToGui or font calls for that batch and closes it with endBatch, since
 * SpriteBatch rejects draws outside begin and end.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class AbstractDrawController {

    /**
     * Both batches are created when the object is built, so construction needs a live graphics
     * context.
     */
    protected SpriteBatch guiBatch = new SpriteBatch();
    protected SpriteBatch mapBatch = new SpriteBatch();
    protected ShapeRenderer shapeRendererCircle;

    /**
     * The given batch replaces the GUI batch, which is disposed; mapBatch stays the one this class
     * creates.
     */
    public AbstractDrawController(SpriteBatch batch) {
        this.guiBatch.dispose();
        this.guiBatch = batch;
    }


    public AbstractDrawController() {
    }

    protected void startBatch(SpriteBatch batch, Camera cam){
        // The projection is set before begin so the whole batch draws with the camera's current
        // combined matrix.
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
    }

    protected void endBatch(SpriteBatch batch){
        batch.end();
    }

    protected void drawToMap(Texture textureToUse, float x, float y, float width, float haight){
        mapBatch.draw(textureToUse,x,y,width, haight);
    }

    protected void drawToMap(Texture textureToUse, float x, float y, float width, float haight, double rotation){
        // Rotation is about the centre of the drawn rectangle and the whole texture is the source.
        // flipX is true, so the image is mirrored left to right.
        mapBatch.draw(textureToUse,x,y,width / 2, haight / 2 , width, haight, 1,1, (float) rotation, 0,0, textureToUse.getWidth(), textureToUse.getHeight(), true, false);
    }

    protected void drawToMapRotateFromBegining(Texture textureToUse, float x, float y, float width, float haight, double rotation){
        // An origin of 0, haight / 2 rotates about the middle of the left edge, so the rectangle
        // swings around its starting point.
        mapBatch.draw(textureToUse,x,y,0 , haight / 2 , width, haight, 1,1, (float) rotation, 0,0, textureToUse.getWidth(), textureToUse.getHeight(), true, false);
    }

    protected void drawToGui(Texture textureToUse, float x, float y, float width, float haight){
        guiBatch.draw(textureToUse,x,y, width, haight);
    }

    protected void drawToGui(Texture textureToUse, float x, float y, float width, float haight, double rotation){
        drawToGui(textureToUse, x, y, width, haight, rotation, false);
    }

    protected void drawToGui(Texture textureToUse, float x, float y, float width, float haight, double rotation, boolean isTypeButton){
        int offset = 0;
        int haightTexture = textureToUse.getHeight();
        // For a non-square button texture, only a square region with sides equal to the texture
        // width is taken from the source, and the image moves right by a quarter of the drawn
        // width. For example, a 100 by 300 texture drawn 80 wide yields a 100 by 100 region
        // shifted 20 units.
        if (isTypeButton && textureToUse.getHeight() != textureToUse.getWidth()) {
            haightTexture = textureToUse.getWidth();
            offset = (int)(width / 4);
        }
        guiBatch.draw(textureToUse,x + offset ,y, width / 2f, haight / 2f, width, haight, 1,1, (float) rotation,0,0, textureToUse.getWidth(), haightTexture, true, false);
    }

    protected void drawToGui(Texture textureToUse, float x, float y){
        guiBatch.draw(textureToUse,x,y);
    }

    protected void drawToFontGui(BitmapFont fontToUse, String toWrite, float x, float y, float targetWidth, int halign, boolean wrap ){
        // Text goes through the GUI batch with the given target width, alignment and wrapping, so
        // guiBatch must already be begun.
        fontToUse.draw(guiBatch, toWrite, x, y, targetWidth, halign, wrap);
    }

    protected void drawToFontMap(BitmapFont fontToUse, String toWrite, float x, float y, float targetWidth, int halign, boolean wrap ){
        fontToUse.draw(mapBatch, toWrite, x, y, targetWidth, halign, wrap);
    }

}
