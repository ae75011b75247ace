package app.game;

/**
 * The settings that other parts read at run time.
 */
final class Preferences {

    private static Preferences instance;

    static Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Turns the animated menu panel on or off.
     */
    void setAnimation(boolean animated) {
        // Only this field changes here; Mid.animationEnabled, the saved setting, is left as it
        // was.
        OptionsScreen.menuAnimation = animated ? 1 : 0;
    }
}
