package com.cysarix.ortilator.entities;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.cysarix.ortilator.controllers.AbstractMapController;
import com.cysarix.ortilator.controllers.MapController;
import com.cysarix.ortilator.entities.blocks.ActualBlock;
import com.cysarix.ortilator.world.World;

/**
 * Un elemento posizionabile nel gioco, con posizione, collisione e movimento
 */
public abstract class AbstractActualPlaceable {

    /**
     * Sounds raised through checkSound: the end of a fall, and the start of a push or pull.
     */
    public enum SoundType {FELL_STOP, PUSH_PULL,};

    /**
     * Lo stato di movimento, si setta in base a cosa si vuol fare/si può fare
     */
    public enum MovementType {NORMAL, PUSH, PULL, JUMP_UP, JUMP_FOR_BLOCK, JUMP_DOWN, HIT_BLOCK, NONE, FELL}

    /**
     * L'id dell'elemento, che lo identifica come un blocco, un player, o un altro nemico
     */
    protected int id;

    /**
     * Posizione lungo l'asse X
     */
    private float positionX;

    /**
     * Posizione in altezza
     */
    private float positionY;

    /**
     * Posizione sull'asse Z di rendering, non superficiale
     */
    private float positionZ;

    /**
     * Utilizzata per una direzione dell'oggetto
     */
    protected float direction = 0;

    /**
     * True se è visibile
     */
    private boolean visible = true;

    /**
     * L'altezza che ha questo blocco
     */
    private float height;

    /**
     * La larghezza che ha questo blocco
     */
    private float width;

    /**
     * Serve per localizzare più precisamente, ed esattamente, se c'è stato un impatto
     * con il proprio blocco, una specie di rettangolo di collisione
     */
    private Polygon rectangleHitPoint;

    /**
     * La texture di questo blocco
     */
    private String texture;

    /**
     * True se l'oggetto sta subendo una azione
     */
    protected boolean isMoving;

    /**
     * Lo stato più recente del movimento, ad esempio questo viene utilizzato
     * per finire l'azione di FELL in caso sia in quello stato di caduta, e riconoscere
     * quindi l'azione finita.
     */
    protected MovementType latestMovementType;

    /**
     * Il tipo di movimento corrente
     */
    protected MovementType currentMovementType;

    /**
     * Il tempo trascorso dall'inizio dell'azione corrente
     */
    protected float movementTime;

    /**
     * Posizione X all'ultimo movimento completato
     */
    protected float latestCompleteX;

    /**
     * Posizione Y all'ultimo movimento completato
     */
    protected float latestCompleteY;

    /**
     * Spostamento lungo X del movimento corrente
     */
    protected int currentXToGo;

    /**
     * True se è rivolto verso destra
     */
    protected boolean facingRight;

    /**
     * Crea un blocco con una posizione precisa
     * @param id
     * @param positionX
     * @param positionY
     * @param positionZ
     * @param width
     * @param height
     * @param texture
     */
    public AbstractActualPlaceable(int id, float positionX, float positionY, float positionZ,float width, float height, String texture) {
        // currentMovementType stays null until the first movement is set.
        movementTime = 0;
        latestMovementType =  MovementType.NONE;
        isMoving = false;
        facingRight = true;

        this.id = id;
        this.positionX = positionX;
        this.positionY = positionY;
        this.positionZ = positionZ;
        this.height = height;
        this.width = width;
        this.texture = texture;

        latestCompleteX =  positionX;
        latestCompleteY = positionY;

        // Must precede refreshCollisionDetectors, which positions the polygon created here.
        completeDetectors();

        refreshCollisionDetectors();
    }

    private void completeDetectors() {
        // Vertices are local to the element and the polygon's position places them. For example,
        // width 1 and height 1 give (0,0), (1,0), (1,1), (0,1).
        rectangleHitPoint = new Polygon(new float[] {0, 0, width, 0, width, height, 0, height});
    }

    public MovementType getCurrentMovementType() {
        return currentMovementType;
    }

    public int getId() {
        return id;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getLatestCompleteX() {
        return latestCompleteX;
    }

    public float getLatestCompleteY() {
        return latestCompleteY;
    }

    public int getCurrentXToGo() {
        return currentXToGo;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getPositionZ() {
        return positionZ;
    }

    /**
     * Check se il blocco è visibile al render
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public boolean isFacingRight() {
        return facingRight;
    }

    /**
     * A null movement keeps the current type but still restarts it with the new xToGo.
     */
    public void setMoving(MovementType movement, int xToGo) {
        this.currentXToGo = xToGo;
        if (movement != null) {
            this.currentMovementType = movement;
        }
        startMovement();
    }

    public void setMoving(MovementType movement) {
        setMoving(movement, 0);
    }

    public Polygon getRectangleHitPoint() {
        return rectangleHitPoint;
    }

    /**
     * Sposta l'elemento di x e y rispetto alla posizione attuale
     * @param x
     * @param y
     */
    public void move(float x, float y) {
        // The latestComplete values are left unchanged, because checkMovement snaps back to them
        // when the movement ends.
        positionX += x;
        positionY += y;
        refreshCollisionDetectors();
    }

    private void refreshCollisionDetectors() {
        rectangleHitPoint.setPosition(positionX, positionY);
    }

    public void setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        refreshCollisionDetectors();
    }

    public void refreshLatestCompletePosition() {
        this.latestCompleteX = positionX;
        this.latestCompleteY = positionY;
    }

    /**
     * Shifts only the recorded completed position; the element itself does not move.
     */
    public void refreshLatestCompletePositionBy(int x, int y) {
        this.latestCompleteX += x;
        this.latestCompleteY += y;
    }

    public void setPosition(Vector2 position) {
        this.positionX = position.x;
        this.positionY = position.y;
        refreshCollisionDetectors();
    }

    public void setPositionOffset(Vector2 position, float x, float y) {
        this.positionX = position.x + x ;
        this.positionY = position.y + y;
        refreshCollisionDetectors();
    }

    /**
     * Distanza dal centro di questo blocco al punto in alto al centro dell'altro
     * @param value
     */
    public float getDistanceTo(AbstractActualPlaceable value) {
        // Measured from this center to the other's top middle. This at (0,0) and the other at
        // (3,0), both 1x1, give dx 3 and dy 0.5, so about 3.04.
        return (float) Math.sqrt(Math.pow((value.getPositionX() + (value.width/2)) - (positionX + (width / 2)), 2)     + Math.pow((value.getPositionY() + value.getHeight()) - (positionY + (height / 2)), 2));
    }

    /**
     * Check dal centro del blocco fino alle coordinate x y, con una grandezza in width e height
     * @param x
     * @param y
     * @param objectWidth
     * @param objectHeight
     */
    public float getDistanceTo(float x, float y, float objectWidth, float objectHeight) {
        // Same as above, with the target point at (x + objectWidth/2, y + objectHeight).
        return (float) Math.sqrt(Math.pow((x + (objectWidth/2)) - (positionX + (width / 2)), 2) + Math.pow((y + objectHeight) - (positionY + (height / 2)), 2));
    }

    /**
     * Distanza dal centro del blocco fino al punto x y
     * @param x
     * @param y
     */
    public double getRadiusAddingHalfThisSize(float x, float y) {
        return Math.sqrt(Math.pow(x - (positionX + (width / 2)), 2) + Math.pow(y - (positionY + (height / 2)), 2));
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    /**
     * Avvia un nuovo movimento: aggiorna la direzione, il suono e l'animazione
     */
    public void startMovement() {
        isMoving = true;
        movementTime = 0;

        // Pulling walks backwards, so moving right faces left. An xToGo of 0 keeps the current
        // facing.
        if (currentMovementType == AbstractActualPlaceable.MovementType.PULL) {
            if (currentXToGo > 0) facingRight = false;
            else if (currentXToGo < 0) facingRight = true;
        } else {
            if (currentXToGo > 0) facingRight = true;
            else if (currentXToGo < 0) facingRight = false;
        }

        if (currentMovementType == MovementType.PUSH || currentMovementType == MovementType.PULL) {
            checkSound(SoundType.PUSH_PULL);
        }

        changeAnimation();
        onAnimationCheck();
    }

    /**
     * Se sotto non c'è un blocco fermo si parte con la caduta e si ritorna true.
     *
     * Altrimenti, se il movimento precedente era una caduta, si emette
     * il suono di fine caduta e si ritorna false.
     */
    public boolean checkFell() {
        // Integer grid lookup of the cell below. The Y position must be at least 1, or the index
        // is -1 and the lookup throws.
        ActualBlock blockBelow = MapController.getActualBlocks()[(int) getPositionX()][(int) getPositionY() - 1];
        // A block below that is itself falling counts as empty, so stacked elements fall together.
        if (blockBelow == null || (blockBelow.isMoving() && blockBelow.currentMovementType == MovementType.FELL)) {
            currentMovementType = MovementType.FELL;
            currentXToGo = 0;
            startMovement();
            return true;
        }

        // latestMovementType is set by checkMovement before this runs. The landing sound plays
        // only after a fall.
        if (latestMovementType == MovementType.FELL) {
            checkSound(SoundType.FELL_STOP);
        }

        return false;
    }

    protected void stopMovement () {
        this.isMoving = false;
        currentMovementType = MovementType.NONE;
        changeAnimation();
        onAnimationCheck();
    }

    protected abstract void checkSound(SoundType type);

    public void checkMovement() {
        if (!isMoving) return;

        movementTime += World.getDeltaTime();

        // The subclass decides when the current movement has lasted long enough.
        if (checkMovementTimeType()) {

            // X is rebuilt from the start of the move plus the step, discarding float drift; Y is
            // rounded to the nearest row. Start 4 with xToGo 1 gives 5 even from 4.98.
            setPosition(latestCompleteX + currentXToGo, Math.round(getPositionY()));
            setPositionCompletedValues();
            // Must be set before checkFell below, which plays the landing sound when this is FELL.
            latestMovementType = currentMovementType;

            // After a fall, another fall step starts while the cell below stays empty. Other
            // movements stop first and then check for a fall, because stopMovement resets the type
            // to NONE.
            if (latestMovementType == MovementType.FELL) {
                if (!checkFell()) stopMovement();
            } else if (latestMovementType != MovementType.FELL) { stopMovement(); checkFell(); }

            // Cleared so a later checkFell does not play the landing sound again.
            latestMovementType = MovementType.NONE;

        } else {
            moveByMovementType();
        }

    }

    private void setPositionCompletedValues() {
        latestCompleteX = getPositionX();
        latestCompleteY = getPositionY();
    }

    public void moveObject(int xToGo, boolean hasPressedReset, boolean hasPressedSpace) {
        // Input is ignored while a movement is in progress.
        if (!isMoving) {
            currentMovementType = checkIfValidMovement(xToGo, hasPressedReset, hasPressedSpace);
            if (currentMovementType != MovementType.NONE) {
                currentXToGo = xToGo;
                startMovement();
            }
        }
    }

    /**
     * Si controllano prima push e pull, poi i movimenti normali o di salto
     */
    private MovementType checkIfValidMovement(int xToGo, boolean shiftKeyIsPressed, boolean isSpaceKeyPressed) {

        // When the second flag is set, no movement is returned and only the facing changes.
        if (!shiftKeyIsPressed) {
            if (isSpaceKeyPressed) {
                // Push: the next cell is inside the map and holds a still block, the cell beyond
                // it is empty, and nothing still rests on that block. For X 3 and xToGo 1: block
                // at 4, 5 empty.
                if (getPositionX() + xToGo > 0 && getPositionX() + xToGo < AbstractMapController.getMAP_WIDTH() && MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY()] != null
                        && !MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY()].isMoving() && MapController.getActualBlocks()[(int) getPositionX() + xToGo + xToGo][(int) getPositionY()] == null
                        && (MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY() + 1] == null || MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY() + 1].isMoving())) {
                    return MovementType.PUSH;
                } else if (getPositionX() + xToGo > 0 && getPositionX() + xToGo <= AbstractMapController.getMAP_WIDTH() && MapController.getActualBlocks()[(int) getPositionX() - xToGo][(int) getPositionY()] != null
                        && !MapController.getActualBlocks()[(int) getPositionX() - xToGo][(int) getPositionY()].isMoving() && MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY()] == null &&
                        (MapController.getActualBlocks()[(int) getPositionX() - xToGo][(int) getPositionY() + 1] == null || MapController.getActualBlocks()[(int) getPositionX() - xToGo][(int) getPositionY() + 1].isMoving())) {
                    return MovementType.PULL;
                }


            }

            // A free cell with a floor gives NORMAL and without a floor gives JUMP_DOWN. A blocked
            // cell gives JUMP_UP only when nothing is above it and the id is 1 or 2.
            if (MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY()] == null) {
                if (MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY() - 1] == null) {
                    return MovementType.JUMP_DOWN;
                } else if (MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY() - 1] != null) {
                    return MovementType.NORMAL;
                }
            } else if (MapController.getActualBlocks()[(int) getPositionX() + xToGo][(int) getPositionY() + 1] == null &&
                    (id ==  1 || id ==  2)) { //Se ci sono dei blocchi sopra non ci salta
                return MovementType.JUMP_UP;
            }
        }


        // A refused move still turns the element toward xToGo.
        if (xToGo != 0) {
            faceObject(xToGo);
        }
        return MovementType.NONE;
    }

    public void faceObject(int xToGo) {
        // Net effect: face the sign of xToGo; zero leaves the facing unchanged.
        if ((xToGo > 0 && !facingRight) || (xToGo < 0 && facingRight) || (xToGo > 0 && facingRight) || (xToGo < 0 && !facingRight)) {
            if (xToGo < 0 && facingRight) {
                facingRight = false;
            } else if (xToGo > 0 && !facingRight) {
                facingRight = true;
            }
        }
    }

    protected abstract void changeAnimation();
    protected abstract void onAnimationCheck();

    protected abstract boolean checkMovementTimeType();

    protected abstract void moveByMovementType();
}
