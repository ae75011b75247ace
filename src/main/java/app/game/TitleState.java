/*
 * Shows the intro text from the language strings on a post-it; back leaves the game and next
 * starts state 1.
 */
package app.game;

/**
 * State 0: the game's intro on a post-it.
 */
final class TitleState extends GameState {

    TitleState(GameScreen screen, OptionsScreen options) {
        super(screen, options);
        PlayerProgress intro = new PlayerProgress();
        intro.noteText = GameScreen.strings[15];
        show(new PostItNoteView(), intro);
    }

    void back() {
        leaveGame();
    }

    void next() {
        options.switchState(1);
    }
}
