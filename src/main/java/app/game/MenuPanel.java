package app.game;

/**
 * The menu panel: its sprite, and the time its animation started (-1 until it starts).
 */
final class MenuPanel {

    AnimatedSprite sprite;

    /**
     * Compared with -1 to tell whether the animation has begun.
     */
    long startTime = -1;

    MenuPanel(AnimatedSprite sprite) {
        this.sprite = sprite;
    }
}
