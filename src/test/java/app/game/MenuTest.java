/*
 * Checks the main menu's seven-item list and the settings pages behind it, pressing keys through
 * the emulator and reading its fields and the settings record store. The tests run in no fixed
 * order, so any test that changes a setting picks the first option again before it ends. Pages are
 * opened by their position in the list: sound on page 2, language on 3, animation on 4 and the
 * about text on 5.
 */
package app.game;

import static app.game.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import z.movisol.Mid;

/**
 * The main menu and its settings pages; each test starts and ends on the main menu.
 */
public class MenuTest {

    @BeforeClass
    public static void startOnTheMainMenu() {
        startInEnglish();
    }

    /**
     * Moves the selection to the top, then down by item places, and opens that item.
     */
    private static void open(int item) {
        while (selectedItem() > 0) key(UP);
        for (int i = 0; i < item; i++) key(DOWN);
        key(FIRE);
    }

    /**
     * Reads one byte of record 1 in the settings store, which must already exist because it is
     * opened with false; byte 0 holds the language and byte 2 the animation flag.
     */
    private static byte savedSetting(int index) throws Exception {
        RecordStore store = RecordStore.openRecordStore("settings", false);
        byte value = store.getRecord(1)[index];
        store.closeRecordStore();
        return value;
    }

    @Test
    public void upAndDownMoveTheSelectionAndScrollTheList() {
        // UP on the first item stays there.
        key(UP);
        assertEquals(0, selectedItem());
        // Visible rows are counted from lastVisibleItem while the list is at its top.
        int visible = ((Integer) get("lastVisibleItem")).intValue() + 1;
        assertTrue("the seven items need scrolling", visible < 7);
        // Six presses reach the last item and scroll the window so it ends there; with 5 visible
        // rows, for example, the first shown is 2.
        for (int i = 0; i < 6; i++) key(DOWN);
        assertEquals(6, selectedItem());
        assertEquals(6, ((Integer) get("lastVisibleItem")).intValue());
        assertEquals(7 - visible, ((Integer) get("firstVisibleItem")).intValue());
        // DOWN on the last item does not wrap.
        key(DOWN);
        assertEquals(6, selectedItem());
        for (int i = 0; i < 6; i++) key(UP);
        assertEquals(0, selectedItem());
        assertEquals(0, ((Integer) get("firstVisibleItem")).intValue());
    }

    @Test
    public void rightSoftKeyGoesBackAPage() {
        open(1);
        assertEquals(2, pageId());
        // Going back keeps the opened item selected.
        key(RIGHT_SOFT);
        assertEquals(0, pageId());
        assertEquals(1, selectedItem());
    }

    @Test
    public void soundYesAndNo() {
        open(1);
        // The second option turns sound off and returns to the menu.
        key(DOWN);
        key(FIRE);
        assertFalse(Mid.soundEnabled);
        assertEquals(0, pageId());
        open(1);
        // The first option turns sound back on, so later tests start as before.
        key(FIRE);
        assertTrue(Mid.soundEnabled);
    }

    @Test
    public void animationOnAndOffAreSaved() throws Exception {
        open(3);
        assertEquals(4, pageId());
        // The second option turns animation off, and the choice is written to byte 2 at once.
        key(DOWN);
        key(FIRE);
        assertEquals(0, OptionsScreen.menuAnimation);
        assertEquals(0, savedSetting(2));
        open(3);
        key(FIRE);
        assertEquals(1, OptionsScreen.menuAnimation);
        assertEquals(1, savedSetting(2));
        assertEquals(0, pageId());
    }

    @Test
    public void languageReloadsTheStringsAndTitleAndIsSaved() throws Exception {
        Object englishTitle = get("titleImage");
        open(2);
        assertEquals(3, pageId());
        // The second language has id 1 and reads its strings from langfr.dat; a new title image
        // object replaces the old one.
        key(DOWN);
        key(FIRE);
        assertEquals(1, Mid.languageId);
        assertArrayEquals(ResourceReader.readStrings("langfr.dat"), GameScreen.strings);
        assertNotSame(englishTitle, get("titleImage"));
        assertEquals(1, savedSetting(0));
        assertEquals(0, pageId());
        open(2);
        // The first language brings back the English strings.
        key(FIRE);
        assertEquals("Play", GameScreen.strings[1]);
    }

    @Test
    public void aboutShowsTheVersionAndScrolls() {
        open(4);
        assertEquals(5, pageId());
        NoteBox box = (NoteBox) get("messageBox");
        String text = (String) field(NoteBox.class, box, "text");
        assertTrue(text, text.indexOf("Version 1.0.0") >= 0);
        assertTrue("the credits need scrolling", box.visible);
        // Two lines down and one back up leave the second line at the top.
        key(DOWN);
        key(DOWN);
        assertEquals(2, field(NoteBox.class, box, "firstLine"));
        key(UP);
        assertEquals(1, field(NoteBox.class, box, "firstLine"));
        key(RIGHT_SOFT);
        assertEquals(0, pageId());
    }
}
