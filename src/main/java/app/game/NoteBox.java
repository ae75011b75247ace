package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * A box of wrapped text, scrolled a line at a time with up and down while the text doesn't fit.
 */
final class NoteBox {

    // true until the text is found to fit; while true, up and down scroll
    boolean visible = true;

    private int x, y, width, height;

    private BitmapFont font;

    private String text;

    private char[] chars;

    private short[][] lines;

    private int wrapWidth;

    private int firstLine = 0;

    void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Sets the text; the same text keeps its scroll position.
     */
    void setText(BitmapFont font, String text) {
        if (!text.equals(this.text)) {
            firstLine = 0;
        } else if (font == this.font && width == wrapWidth) {
            return;
        }
        this.font = font;
        this.text = text;
        chars = text.toCharArray();
        wrapWidth = width;
        lines = font.wrap(chars, width);
    }

    private int visibleLines() {
        return Math.max(1, height / (font.getHeight() + font.getLineGap()));
    }

    void draw(Graphics g) {
        if (lines == null) return;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.setClip(x, y, width, height);
        font.drawWrapped(g, chars, lines, x, y, width, Graphics.HCENTER, firstLine, visibleLines() + 1);
        g.setClip(clipX, clipY, clipW, clipH);
    }

    void handleKey(char keyCode) {
        if (!visible || lines == null) return;
        if ((keyCode == '\u0005' || keyCode == '2') && firstLine > 0) {
            firstLine--;
        } else if ((keyCode == '\u0006' || keyCode == '8') && firstLine < lines.length - visibleLines()) {
            firstLine++;
        }
    }
}
