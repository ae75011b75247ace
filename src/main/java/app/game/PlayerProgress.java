package app.game;

/**
 * The record that a view shows: a step of the game (question "Q1".."Q3", its prompt), or a post-it's
 * text (noteText, or note.text).
 */
class PlayerProgress {

    String question;

    String prompt;

    String noteText;

    PlayerProgress note;

    String text;

    /**
     * A record starts invalid; PostItState.next won't pass it until a view marks it valid.
     */
    private boolean valid = false;

    void setValid(boolean valid) {
        this.valid = valid;
    }

    boolean isValid() {
        return valid;
    }
}
