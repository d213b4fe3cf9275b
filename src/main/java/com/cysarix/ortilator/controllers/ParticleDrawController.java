/*
 * Updates and draws every particle effect held by MapController in one map batch per call, using
 * the map camera, then removes and disposes the effects that have completed. Finished effects are
 * only collected during the draw loop and removed after the batch ends, so MapController's
 * collection is not changed while it is being iterated.
 */
package com.cysarix.ortilator.controllers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.cysarix.ortilator.entities.AbstractActualPlaceable;
import com.cysarix.ortilator.world.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParticleDrawController extends AbstractDrawController {
    /**
     * Effects found complete during the current drawParticles call. The list is cleared at the
     * start of each call, so an effect from an earlier frame is not removed or disposed a second
     * time.
     */
    ArrayList<ParticleEffect> particlesToDelete = new ArrayList<ParticleEffect>();
    ArrayList<Map.Entry<AbstractActualPlaceable, ParticleEffect>> particlesShipToDelete = new ArrayList<Map.Entry<AbstractActualPlaceable, ParticleEffect>>();
    HashMap<AbstractActualPlaceable, ParticleEffect> aux = new HashMap<AbstractActualPlaceable, ParticleEffect>();

    /**
     * Camera used.
     */
    protected AbstractCameraController camera;

    /**
     * Constructor.
     *
     * @param camera Used camera
     */
    public ParticleDrawController(final AbstractCameraController camera) {
        this.camera = camera;
    }

    public void drawParticles() {
        particlesToDelete.clear();
        particlesShipToDelete.clear();        
        
        startBatch(mapBatch, camera.getUsedMapCam());
        
        for(ParticleEffect particleEffect : MapController.getParticleEffects()) {
            // The effect advances by the world's frame delta before it is drawn. isComplete is
            // checked after drawing, so a finishing effect still shows its last frame.
            particleEffect.update(World.getDeltaTime());
            particleEffect.draw(mapBatch);
            
            if (particleEffect.isComplete()) {
                particlesToDelete.add(particleEffect);
            }
        }
        
        endBatch(mapBatch);
        
        if (particlesToDelete.size() > 0) {
            for (ParticleEffect particle : particlesToDelete) {
                // The effect is taken out of MapController before it is disposed, so the next
                // frame no longer draws an effect whose resources are freed.
                MapController.removeParticleEffect(particle);
                particle.dispose();
            }
        }
    }
}
