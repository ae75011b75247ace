/*
 * Works out a reading from the two names and the date, shows it on a post-it and rings the bell;
 * back returns to the date step and next leaves the game.
 */
package app.game;

import java.util.Calendar;
import java.util.Date;

/**
 * State 2: the reading of the two names and the date, on a post-it.
 */
final class ResultState extends GameState {

    ResultState(GameScreen screen, OptionsScreen options) {
        super(screen, options);
        PlayerProgress result = new PlayerProgress();
        result.note = new PlayerProgress();
        // The names come from NameEntry's static fields and the date from the third record, so
        // PostItState.records must still exist here.
        result.note.text = reading(NameEntry.firstName, NameEntry.secondName, ((DateRecord) PostItState.records[2]).date);
        show(new PostItTextView(), result);
        screen.playSound(GameScreen.bellSoundId);
    }

    /**
     * @return (the letters of both names, A=1..Z=26, case ignored, + day + month + year) mod 101
     */
    static int score(String name1, String name2, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (letterSum(name1) + letterSum(name2) + calendar.get(Calendar.DATE)
            + calendar.get(Calendar.MONTH) + 1 + calendar.get(Calendar.YEAR)) % 101;
    }

    /**
     * @return the language's reading for the score's quarter (0-25, 26-50, 51-75, 76-100)
     */
    static String reading(String name1, String name2, Date date) {
        int score = score(name1, name2, date);
        // Example: Ann (29) and Bo (17) on 5 March 2000 give 29+17+5+3+2000 = 2054, and 2054 mod
        // 101 = 34, so the index is (34-1)/25 = 1, which selects strings[24].
        String text = GameScreen.strings[23 + (score <= 25 ? 0 : (score - 1) / 25)];
        text = ResourceReader.replace(text, "[[NAME1]]", name1);
        text = ResourceReader.replace(text, "[[NAME2]]", name2);
        return ResourceReader.replace(text, "[[SCORE]]", String.valueOf(score));
    }

    private static int letterSum(String name) {
        int sum = 0;
        String upper = name.toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            // Letters outside A to Z, such as accented ones, and digits add nothing.
            if (c >= 'A' && c <= 'Z') sum += c - 'A' + 1;
        }
        return sum;
    }

    /**
     * State 1 keeps its static step at 2, so this returns to the date step.
     */
    void back() {
        options.switchState(1);
    }

    void next() {
        leaveGame();
    }
}
