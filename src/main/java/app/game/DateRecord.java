package app.game;

import java.util.Date;

/**
 * The record of the step that asks for a date.
 */
final class DateRecord extends PlayerProgress {

    /**
     * Null until the date step sets it; ResultState reads it from PostItState.records[2].
     */
    Date date;
}
