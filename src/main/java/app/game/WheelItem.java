package app.game;

/**
 * A WheelEntry that can be the selected one.
 */
public abstract class WheelItem extends WheelEntry {

    /**
     * Public; setSelected only sets this field.
     */
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
