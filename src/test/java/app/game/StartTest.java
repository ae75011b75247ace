/*
 * Runs the program through two starts, in name order, with each test carrying on from the last.
 * The first start opens on the language page; the choice is written to the settings store, and the
 * splash then waits for key 5. Picking quit ends the program. A new start then reads the saved
 * language and leaves the splash by itself, and the web page item ends the program again.
 */
package app.game;

import static app.game.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import z.movisol.Mid;

/**
 * One run of the program: the first start, the quit page, a later start and the web page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_firstStartAsksTheLanguageThenShowsTheSplash() throws Exception {
        start();
        waitFor("the language page", () -> pageId() == 3 && appState() == PAGE);
        // Two DOWN presses pick the third language, id 2, which is saved in byte 0 of record 1.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitFor("the splash", () -> appState() == SPLASH);
        assertEquals(2, Mid.languageId);
        assertEquals("Dr\u00fccke 5, um fortzufahren", GameScreen.strings[14]);
        RecordStore store = RecordStore.openRecordStore("settings", false);
        assertEquals(2, store.getRecord(1)[0]);
        store.closeRecordStore();
        // Key 5 leaves the splash for the main menu.
        key(KEY_5);
        waitFor("the main menu", () -> pageId() == 0 && appState() == PAGE);
    }

    @Test
    public void b_quitPageSelectEndsTheProgram() {
        // Five presses down from the top reach the quit item, page 6.
        for (int i = 0; i < 5; i++) key(DOWN);
        key(FIRE);
        assertEquals(6, pageId());
        // The instance is kept to show that one was running before the left soft key ends it.
        Mid mid = Mid.instance;
        key(LEFT_SOFT);
        waitFor("the program to end", () -> Mid.instance == null);
        assertNotNull(mid);
    }

    @Test
    public void c_laterStartUsesTheSavedLanguageAndGoesOnAfterFiveSeconds() {
        // a new start begins with the class's first values; the saved record gives the language
        Mid.languageId = -1;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("the splash", () -> appState() == SPLASH);
        assertEquals(2, Mid.languageId);
        // With no key pressed, the splash gives way to the menu only after more than four seconds.
        long shown = System.currentTimeMillis();
        waitFor("the main menu", () -> pageId() == 0 && appState() == PAGE);
        assertTrue(System.currentTimeMillis() - shown > 4000);
    }

    @Test
    public void d_webPageSelectOpensTheInfoUrlAndEndsTheProgram() {
        // Six presses down reach the web page item, page 7, which holds the info address.
        for (int i = 0; i < 6; i++) key(DOWN);
        key(FIRE);
        assertEquals(7, pageId());
        assertEquals("http://localhost/", Mid.webPageUrl);
        key(FIRE);
        waitFor("the program to end", () -> Mid.instance == null);
    }
}
