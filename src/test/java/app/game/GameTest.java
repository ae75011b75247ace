/*
 * Drives the game reached from the main menu's Play item with the emulator's key presses and typed
 * answers, then reads its state back through reflection. The lettered tests run in name order, and
 * each starts where the one before stopped: the intro, the two names, the date step, then the
 * result. The last test checks the scoring and its four text bands directly. The names Anna and
 * Ben and the date 1 January 2020 entered along the way are what the result test expects.
 */
package app.game;

import static app.game.Emulator.*;
import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game behind Play, step by step, and the rules it rests on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @BeforeClass
    public static void startOnTheMainMenu() {
        startInEnglish();
    }

    /**
     * The game's current step, read from the private currentState field of the options screen;
     * tests check its progress record for the question, prompt, note and validity.
     */
    private static GameState state() {
        return (GameState) field(OptionsScreen.class, GameScreen.optionsScreen, "currentState");
    }

    /**
     * Reads a static int field of the date picker by name, such as selectedField, day, month or
     * year.
     */
    private static int datePicker(String name) {
        return ((Integer) field(DatePicker.class, null, name)).intValue();
    }

    /**
     * Picks a field of the date (1 day, 2 month, 3 year) with left and right, and types a value for it.
     */
    private static void setDate(int field, int value) {
        while (datePicker("selectedField") > 1) key(LEFT);
        // Starting from field 1, field - 1 presses of RIGHT reach the target, so the year takes
        // two.
        for (int i = 1; i < field; i++) key(RIGHT);
        // FIRE opens entry for the picked field, and answer supplies the typed digits.
        key(FIRE);
        answer(String.valueOf(value));
    }

    /**
     * Calendar months count from 0, so month 1 is set as 0; the time of day is left at the current
     * time.
     */
    private static Date date(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Test
    public void a_playShowsTheIntroThatScrollsAndLeftSoftKeyGoesBack() {
        key(FIRE);
        assertEquals(OPTIONS, appState());
        // State 0 is the intro note.
        assertEquals(0, OptionsScreen.currentStateId);
        assertEquals(GameScreen.strings[15], state().getProgress().noteText);
        NoteBox box = (NoteBox) field(PostItNoteView.class, null, "noteBox");
        // DOWN scrolls the intro so that its first shown line becomes 1.
        key(DOWN);
        assertEquals(1, field(NoteBox.class, box, "firstLine"));
        // The left soft key leaves the game for page 0, the main menu.
        key(LEFT_SOFT);
        assertEquals(PAGE, appState());
        assertEquals(0, pageId());
        // Play again, then the right soft key moves past the intro to state 1, where test b
        // begins.
        key(FIRE);
        key(RIGHT_SOFT);
        assertEquals(1, OptionsScreen.currentStateId);
    }

    @Test
    public void b_namesAreTypedAndAnEmptyNameDoesNotGoOn() {
        assertEquals("Q1", state().getProgress().question);
        // With no name typed, the right soft key stays on Q1.
        key(RIGHT_SOFT);
        assertEquals("Q1", state().getProgress().question);
        key(FIRE);
        // An empty answer leaves the record invalid, so the right soft key below still cannot go
        // on.
        answer("");
        assertFalse(state().getProgress().isValid());
        key(RIGHT_SOFT);
        assertEquals("Q1", state().getProgress().question);
        key(FIRE);
        answer("Anna");
        assertEquals("Anna", NameEntry.firstName);
        key(RIGHT_SOFT);
        assertEquals("Q2", state().getProgress().question);
        assertEquals(GameScreen.strings[21], state().getProgress().prompt);
        key(FIRE);
        // An empty answer at Q2 leaves the first name untouched.
        answer("");
        assertEquals("an empty second name keeps the first", "Anna", NameEntry.firstName);
        key(FIRE);
        answer("Ben");
        assertEquals("Ben", NameEntry.secondName);
        key(RIGHT_SOFT);
        assertEquals("Q3", state().getProgress().question);
    }

    @Test
    public void c_dateRefusesWhatIsNotADayBeforeToday() {
        PlayerProgress record = state().getProgress();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertFalse("today is not before today", record.isValid());
        key(RIGHT_SOFT);
        assertEquals("Q3", state().getProgress().question);

        // Neither 1899 nor next year is taken: the year still reads this year afterwards.
        setDate(3, 1899);
        setDate(3, thisYear + 1);
        assertEquals(thisYear, datePicker("year"));
        setDate(3, 2000);
        int month = datePicker("month");
        // Months 13 and 0 are both refused.
        setDate(2, 13);
        setDate(2, 0);
        assertEquals(month, datePicker("month"));
        setDate(2, 4);
        int day = datePicker("day");
        // April has 30 days, so 31 is refused and the day keeps its value.
        setDate(1, 31);
        assertEquals("no 31 April", day, datePicker("day"));
        setDate(1, 30);
        assertEquals(30, datePicker("day"));
        // After February is picked, typing 30 leaves the day reading 1.
        setDate(2, 2);
        setDate(1, 30);
        assertEquals("no 30 February", 1, datePicker("day"));
        // 2000 is divisible by 400, so it is a leap year and 29 February is valid.
        setDate(1, 29);
        assertEquals(29, datePicker("day"));
        assertTrue("29 February 2000", record.isValid());
        // 1900 is divisible by 100 but not by 400, so it has no 29 February; the day reads 1
        // afterwards.
        setDate(3, 1900);
        setDate(1, 29);
        assertEquals("no 29 February 1900", 1, datePicker("day"));

        Calendar today = Calendar.getInstance();
        // Day, month and year set to today give a date that is not before today.
        setDate(1, today.get(Calendar.DATE));
        setDate(2, today.get(Calendar.MONTH) + 1);
        setDate(3, thisYear);
        assertFalse("today", record.isValid());

        // 1 January 2020 is the date that test d scores.
        setDate(1, 1);
        setDate(2, 1);
        setDate(3, 2020);
        assertTrue(record.isValid());
    }

    @Test
    public void d_resultReadsTheNamesAndDateAndGoesBackOrToTheMenu() {
        // The right soft key on a valid date reaches state 2, the result.
        key(RIGHT_SOFT);
        assertEquals(2, OptionsScreen.currentStateId);
        // Anna 30 + Ben 21 + 1 + 1 + 2020 = 2073, and 2073 mod 101 = 53: the third quarter
        String expected = ResourceReader.replace(ResourceReader.replace(ResourceReader.replace(GameScreen.strings[25],
            "[[NAME1]]", "Anna"), "[[NAME2]]", "Ben"), "[[SCORE]]", "53");
        // The result note is the band's template with both names and the score filled in.
        assertEquals(expected, state().getProgress().note.text);
        // The left soft key goes back from the result to the date step.
        key(LEFT_SOFT);
        assertEquals("Q3", state().getProgress().question);
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The year moves from the saved 2020 to last year and is accepted.
        setDate(3, lastYear);
        assertEquals("a year after the saved one", lastYear, datePicker("year"));
        // The right soft key shows the result again, and a second press leaves for the main menu.
        key(RIGHT_SOFT);
        assertEquals(2, OptionsScreen.currentStateId);
        key(RIGHT_SOFT);
        assertEquals(PAGE, appState());
        assertEquals(0, pageId());
        // Play starts afresh: past the intro, the first name is empty and the record is invalid.
        key(FIRE);
        key(RIGHT_SOFT);
        assertEquals("a new game", "", NameEntry.firstName);
        assertFalse(state().getProgress().isValid());
    }

    @Test
    public void e_scoreAndItsQuarter() {
        // 1 January 2020 adds 1 + 1 + 2020 = 2022, which is 2 mod 101
        Date date = date(1, 1, 2020);
        assertEquals(2, ResultState.score("", "", date));
        // Letters count their place in the alphabet, case is ignored and other characters add
        // nothing: anna = 30, B-E n = 21, so this matches Anna and Ben.
        assertEquals(53, ResultState.score("anna", "B-E n", date));
        // ZZZU = 26 × 3 + 21 = 99, and 99 + 2022 = 2121 = 21 × 101, so the score is 0.
        assertEquals(0, ResultState.score("ZZZU", "", date));
        // Each pair gives the lowest and highest score of one band, e.g. W = 23 makes 2045, which
        // is 25 mod 101, and X = 24 makes 26.
        String[] names = {"ZZZU", "W", "X", "ZV", "ZW", "ZZU", "ZZV", "ZZZT"};
        int[] scores = {0, 25, 26, 50, 51, 75, 76, 100};
        for (int i = 0; i < names.length; i++) {
            assertEquals(scores[i], ResultState.score(names[i], "", date));
            // i / 2 picks the template: strings[23] for 0 to 25, 24 for 26 to 50, 25 for 51 to 75
            // and 26 for 76 to 100.
            String expected = ResourceReader.replace(GameScreen.strings[23 + i / 2], "[[SCORE]]", String.valueOf(scores[i]));
            expected = ResourceReader.replace(ResourceReader.replace(expected, "[[NAME1]]", names[i]), "[[NAME2]]", "");
            // reading fills the band's template with the score and both names; the second name is
            // empty here.
            assertEquals(expected, ResultState.reading(names[i], "", date));
        }
    }
}
