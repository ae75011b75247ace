package app.game;

import java.util.Vector;

/**
 * A queue of key events. Each event is a state (0 pressed, 1 released) and the key's char: the soft
 * keys give '\0' (left) and '\u0001' (right), fire '\u0002', the arrows left '\u0003', right
 * '\u0004', up '\u0005' and down '\u0006'; a number key gives the last char of its group in the layout.
 */
final class KeyMapper {

    // the last char of each group of the layout: keys 0..9, * and #
    private final char[] keyChars = new char[12];

    private final Vector events = new Vector();

    volatile boolean hasKeys = false;

    // the state of the event that nextKey popped last
    int keyState;

    /**
     * @param layout the groups of keys 0..9, * and #, separated by '^'
     */
    KeyMapper(String layout) {
        int group = 0;
        for (int i = 0; i < layout.length() && group < keyChars.length; i++) {
            if (layout.charAt(i) == '^') {
                group++;
            } else {
                keyChars[group] = layout.charAt(i);
            }
        }
    }

    void keyPressed(int code) {
        queueCode((byte) 0, code);
    }

    void keyReleased(int code) {
        queueCode((byte) 1, code);
    }

    private void queueCode(byte state, int code) {
        char c;
        if (code >= -7 && code <= -1) {
            // -1 up, -2 down, -3 left, -4 right, -5 fire, -6 left soft key, -7 right soft key
            c = "\u0005\u0006\u0003\u0004\u0002\0\u0001".charAt(-code - 1);
        } else if (code >= '0' && code <= '9') {
            c = keyChars[code - '0'];
        } else if (code == '*') {
            c = keyChars[10];
        } else if (code == '#') {
            c = keyChars[11];
        } else {
            return;
        }
        queueKey(state, c);
    }

    synchronized void queueKey(byte state, char c) {
        events.addElement(new int[] {state, c});
        hasKeys = true;
    }

    /**
     * Pops the oldest event and sets keyState to its state.
     */
    synchronized char nextKey() {
        if (events.isEmpty()) return '\0';
        int[] event = (int[]) events.elementAt(0);
        events.removeElementAt(0);
        hasKeys = !events.isEmpty();
        keyState = event[0];
        return (char) event[1];
    }

    synchronized void clear() {
        events.removeAllElements();
        hasKeys = false;
    }
}
