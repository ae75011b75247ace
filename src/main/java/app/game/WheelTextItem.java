package app.game;

/**
 * A WheelItem that is a text label.
 */
public final class WheelTextItem extends WheelItem {

    private BitmapFont font;

    public String label;

    private int width;

    private boolean wrap;

    /**
     * @param width the widest the label may be
     * @param wrap whether a long label is wrapped onto more lines
     */
    WheelTextItem(BitmapFont font, String label, int width, boolean wrap) {
        this.font = font;
        this.label = label;
        this.width = width;
        this.wrap = wrap;
    }

    /**
     * Sizes the bounds to the label: the item's width, and one line height for each wrapped line.
     */
    public void prepare() {
        // Without wrap a label takes one line, however wide it is.
        int lineCount = wrap ? font.wrap(label.toCharArray(), width).length : 1;
        // The width is always the item's full width, not the label's.
        bounds.width = (short) width;
        // Three lines at height 16 with gap 2 give a height of 54.
        bounds.height = (short) (lineCount * (font.getHeight() + font.getLineGap()));
    }
}
