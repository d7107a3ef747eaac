package fr.selvarel.noteblock.client.screen;

/**
 * The type Horizontal position.
 */
public class HorizontalPosition {

    /**
     * The Primary pos.
     */
    public int primaryPos;
    /**
     * The Secondary pos.
     */
    public int secondaryPos;

    /**
     * Instantiates a new Horizontal position.
     *
     * @param initialPosX the initial posX
     * @param changedPosX the changed posX
     */
    public HorizontalPosition(int initialPosX, int changedPosX) {
        // The first argument becomes the primary position and the second the secondary one. Both
        // fields are public, so the setters are not the only way they change.
        this.primaryPos = initialPosX;
        this.secondaryPos = changedPosX;
    }

    /**
     * Get primary position.
     *
     * @return the primary position
     */
    public int getPrimaryPos() {
        return primaryPos;
    }

    /**
     * Sets primary position.
     *
     * @param primaryPos the primary position
     */
    public void setPrimaryPos(int primaryPos) {
        this.primaryPos = primaryPos;
    }

    /**
     * Get secondary position.
     *
     * @return the secondary position
     */
    public int getSecondaryPos() {
        return secondaryPos;
    }

    /**
     * Sets secondary position.
     *
     * @param secondaryPos the secondary position
     */
    public void setSecondaryPos(int secondaryPos) {
        this.secondaryPos = secondaryPos;
    }

}
