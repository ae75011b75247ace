/*
 * Starts the game once: it reads the saved settings from the record store, makes the GameScreen,
 * shows it and runs its main loop on a thread of its own, ending the MIDlet when that loop
 * returns. save writes the language, sound and animation settings as one three-byte record, and
 * load reads them back at start. showInput swaps the display to a text box and hands its text to
 * the asking view on OK, then returns to the game screen.
 */
package z.movisol;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import app.game.BaseScreen;
import app.game.GameScreen;

/**
 * The MIDlet. It reads the saved settings, makes the GameScreen once and runs its main loop on a
 * thread of its own; the program ends when the loop ends.
 */
public final class Mid extends MIDlet implements CommandListener {

    public static Mid instance;

    public static GameScreen screen;

    // -1 until a language is chosen; indexes languageCodes and languageNames
    public static int languageId = -1;
    public static String[] languageCodes = {"en", "fr", "de", "it", "es"};
    public static String[] languageNames = {"English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol"};

    public static boolean soundEnabled = true;
    public static boolean animationEnabled = true;

    public static String version;
    public static String webPageUrl;

    private static final String STORE_NAME = "settings";

    private static TextBox textBox;
    private static BaseScreen inputTarget;

    /**
     * A later call, such as after a pause, only puts the screen back on the display, so the loop
     * thread is started once.
     */
    public void startApp() {
        if (instance == null) {
            instance = this;
            version = getAppProperty("MIDlet-Version");
            webPageUrl = getAppProperty("MIDlet-Info-URL");
            load();
            screen = new GameScreen();
            Display.getDisplay(this).setCurrent(screen);
            new Thread() {
                public void run() {
                    screen.gameLoop();
                    // The loop ends the program by returning; exit then tells the platform that
                    // the MIDlet is done.
                    Mid.this.exit();
                }
            }.start();
        } else {
            Display.getDisplay(this).setCurrent(screen);
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Ends the program; a second call does nothing.
     */
    public void exit() {
        // Clearing instance makes a second call return here.
        if (instance != this) return;
        instance = null;
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Saves the language, sound and animation settings into one record.
     */
    public static void save() {
        // The record's layout is language, sound, animation; a languageId of -1 is stored as the
        // byte 0xFF and reads back as -1.
        byte[] data = {(byte) languageId, (byte) (soundEnabled ? 1 : 0), (byte) (animationEnabled ? 1 : 0)};
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // A new store's first record gets id 1, which later saves overwrite.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // With no record yet, the defaults stay as they are.
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                languageId = data[0];
                soundEnabled = data[1] == 1;
                animationEnabled = data[2] == 1;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a text box; its text goes to target.applyInput on OK. Both commands return to the game.
     */
    public static void showInput(String title, String text, BaseScreen target, int maxSize, int constraints) {
        inputTarget = target;
        textBox = new TextBox(title, text, maxSize, constraints);
        textBox.addCommand(new Command("OK", Command.OK, 1));
        textBox.addCommand(new Command("Cancel", Command.CANCEL, 1));
        // instance must be set, so this works only once startApp has run.
        textBox.setCommandListener(instance);
        Display.getDisplay(instance).setCurrent(textBox);
    }

    public void commandAction(Command c, Displayable d) {
        // Cancel skips applyInput; either command then shows the game screen again.
        if (c.getCommandType() == Command.OK) {
            inputTarget.applyInput(textBox.getString());
        }
        Display.getDisplay(this).setCurrent(screen);
    }
}
