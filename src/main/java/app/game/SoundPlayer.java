package app.game;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI sounds of the jar. A machine with no sound device gives no id, and play does nothing.
 */
final class SoundPlayer {

    private static SoundPlayer instance;

    /**
     * Ids are positions in this list, in load order; players stay prefetched for replay.
     */
    private static Vector players = new Vector();

    private Player current;

    static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * @return the sound's id, or -1 when it can't be played here
     */
    static int load(String name) {
        try {
            Player player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/" + name), "audio/midi");
            // a player that could not open a sound device is closed
            if (player.getState() == Player.CLOSED) return -1;
            // Realizing and prefetching here lets play start without loading delay.
            player.realize();
            player.prefetch();
            players.addElement(player);
            return players.size() - 1;
        } catch (Throwable e) {
            // Throwable also catches errors from a machine without MIDI support.
            return -1;
        }
    }

    void play(int id, boolean loop) {
        if (id < 0 || id >= players.size()) return;
        current = (Player) players.elementAt(id);
        try {
            // A loop count of -1 plays until stopped.
            current.setLoopCount(loop ? -1 : 1);
            // Each play restarts from the beginning.
            current.setMediaTime(0);
            current.start();
        } catch (Exception e) {
            // A player that failed to start is not kept for stop.
            current = null;
        }
    }

    void stop() {
        if (current == null) return;
        try {
            current.stop();
        } catch (Exception e) {
            // already stopped
        }
        current = null;
    }
}
