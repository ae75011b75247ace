package app.game;

/**
 * An entry of a WheelPicker: its bounds, sized by prepare().
 */
public abstract class WheelEntry {

    /**
     * All zero until prepare runs; read the bounds only after it.
     */
    public Rect bounds = new Rect((short) 0, (short) 0, (short) 0, (short) 0);

    public abstract void prepare();
}
