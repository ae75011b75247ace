package app.game;

/**
 * The record of a step that asks for a name.
 */
final class NameInput extends PlayerProgress {

    /**
     * Null until the player's answer is stored.
     */
    String value;
}
