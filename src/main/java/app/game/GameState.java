package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * A state of the game that OptionsScreen runs. It hosts one view over the menu's backdrop; the left
 * soft key goes back and the right soft key goes on.
 */
abstract class GameState {

    // set once a state is ready to draw
    static boolean rendering = false;

    protected final GameScreen screen;

    protected final OptionsScreen options;

    private BaseScreen view;

    private PlayerProgress progress;

    private boolean waiting = false;

    GameState(GameScreen screen, OptionsScreen options) {
        this.screen = screen;
        this.options = options;
    }

    /**
     * Hosts a view that shows the given record.
     */
    final void show(BaseScreen view, PlayerProgress progress) {
        rendering = false;
        if (this.view != null) this.view.onClose();
        this.view = view;
        this.progress = progress;
        waiting = false;
        view.game = this;
        view.loadAssets();
        view.initLayout();
        rendering = true;
    }

    final PlayerProgress getProgress() {
        return progress;
    }

    final boolean isWaiting() {
        return waiting;
    }

    final void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    void update(long time, int charCode) {
        view.onTick(time);
    }

    void draw(Graphics g) {
        GameScreen.drawMenu(g, false);
        view.drawScreen(g);
    }

    void exit() {
        view.onClose();
    }

    void handleKey(char keyCode) {
        view.handleKey(keyCode);
        if (keyCode == '\0') {
            back();
        } else if (keyCode == '\u0001') {
            next();
        }
    }

    void handleKeyReleased(char keyCode) {
    }

    abstract void back();

    abstract void next();

    /**
     * Leaves the game for the main menu; the next Play starts a new game.
     */
    final void leaveGame() {
        options.switchState(-1);
        screen.goToPage((byte) 0, (byte) 0x1);
        GameScreen.setAppState((byte) 2);
        PostItState.records = null;
        PostItState.step = 0;
        NameEntry.firstName = "";
        NameEntry.secondName = "";
    }
}
