package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * A view that a GameState hosts; game is that state.
 */
public abstract class BaseScreen {

    /**
     * GameState.show sets this before loadAssets and initLayout run, so both may use it.
     */
    GameState game;

    /**
     * Runs after loadAssets, each time the view is shown.
     */
    public abstract void initLayout();

    /**
     * Takes the text of the input box that the view opened with Mid.showInput.
     */
    public abstract void applyInput(String value);

    public abstract void loadAssets();

    public abstract void drawScreen(Graphics g);

    public abstract void onTick(long time);

    public abstract void handleKey(char keyCode);

    public abstract void onClose();
}
