package app.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

import z.movisol.Mid;

/**
 * Runs the MIDlet in MicroEmulator's headless mode and drives it with the key codes that MicroEmulator sends.
 */
final class Emulator {

    /**
     * The key codes MicroEmulator sends; KEY_5 is the char code of '5'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = '5';

    /**
     * The values compared with GameScreen's appState field.
     */
    static final byte SPLASH = 1, PAGE = 2, OPTIONS = 3;

    static void start() {
        // The in-memory store starts empty on each run, so no saved settings are found. The screen
        // size matches the image that key paints.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "480", "320",
            "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "z.movisol.Mid"});
    }

    /**
     * Starts the MIDlet, chooses English on the language page and goes on from the splash to the main menu.
     */
    static void startInEnglish() {
        start();
        waitFor("the language page", () -> pageId() == 3 && appState() == PAGE);
        // FIRE picks the selected item, English.
        key(FIRE);
        waitFor("the splash", () -> appState() == SPLASH);
        key(KEY_5);
        waitFor("the main menu", () -> pageId() == 0 && appState() == PAGE);
    }

    /**
     * Presses and releases a key, and waits until the game loop has taken it.
     */
    static void key(int code) {
        waitFor("the loading to end", () -> !GameScreen.loading);
        Mid.screen.keyPressed(code);
        Mid.screen.keyReleased(code);
        // hasKeys turns false only once the loop has popped both the press and the release.
        waitFor("the key to be taken", () -> !((KeyMapper) get("keyMapper")).hasKeys && !GameScreen.loading);
        // This gives the loop time to act on the key it popped.
        pause(120);
        // each job is drawn too: a drawing fault fails the test
        Mid.screen.paint(Image.createImage(480, 320).getGraphics());
    }

    /**
     * Types text into the input box that the game opened and answers OK.
     */
    static void answer(String text) {
        waitFor("the input box", () -> Display.getDisplay(Mid.instance).getCurrent() instanceof TextBox);
        TextBox box = (TextBox) Display.getDisplay(Mid.instance).getCurrent();
        box.setString(text);
        // Called directly, as pressing the OK command would.
        Mid.instance.commandAction(new Command("OK", Command.OK, 1), box);
        waitFor("the game to show again", () -> !((Boolean) field(GameScreen.class, Mid.screen, "hidden")).booleanValue());
        pause(50);
    }

    static byte appState() {
        return ((Byte) get("appState")).byteValue();
    }

    static byte pageId() {
        return ((Byte) get("pageId")).byteValue();
    }

    static int selectedItem() {
        return ((Integer) get("selectedItem")).intValue();
    }

    /**
     * @return a private static field of GameScreen
     */
    static Object get(String name) {
        // A null target reads a static field.
        return field(GameScreen.class, null, name);
    }

    static Object field(Class type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, Condition condition) {
        // Gives up after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
