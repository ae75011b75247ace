/*
 * Holds a rectangle as four shorts: its position and its size.
 */
package app.game;

public final class Rect {

    public short x, y, width, height;

    public Rect(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
