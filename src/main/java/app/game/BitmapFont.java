package app.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font read from an .ajo file: the device font's size and style, the two palette colours and the
 * line gap. The glyph art is missing, so the text is drawn with the device font.
 */
final class BitmapFont {

    // ascent and descent of the font
    int ascent;
    int descent;

    private Font font;

    private int[] palette = new int[2];

    private int colour;

    private int lineGap;

    /**
     * @param data the .ajo file; the second argument is the callers' and goes unused by the device font
     */
    BitmapFont(byte[] data, int unused) {
        String[] words = ResourceReader.readWords(data);
        // Any first word other than "small" or "large" gives medium; any style word but "bold"
        // gives plain.
        int size = words[0].equals("small") ? Font.SIZE_SMALL : words[0].equals("large") ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
        int style = words[1].equals("bold") ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        // Both palette colours are hex; the line gap in words[4] is decimal.
        palette[0] = Integer.parseInt(words[2], 16);
        palette[1] = Integer.parseInt(words[3], 16);
        lineGap = Integer.parseInt(words[4]);
        ascent = font.getBaselinePosition();
        // Descent is the part of the font height below the baseline.
        descent = font.getHeight() - ascent;
        // Text draws in palette colour 0 until setPalette picks another.
        colour = palette[0];
    }

    int getHeight() {
        return font.getHeight();
    }

    int getLineGap() {
        return lineGap;
    }

    void setPalette(int index) {
        // Only 0 and 1 are valid indexes.
        colour = palette[index];
    }

    /**
     * Breaks the text at spaces into lines no wider than width.
     *
     * @return the lines as {start, end}
     */
    short[][] wrap(char[] text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length) {
            int end = start;
            int next = start;
            while (next < text.length) {
                int wordEnd = next;
                while (wordEnd < text.length && text[wordEnd] != ' ') wordEnd++;
                // Until the line holds something, the next word is taken whatever its width. A
                // word wider than width gets a line of its own, and the outer loop always
                // advances.
                if (end > start && font.charsWidth(text, start, wordEnd - start) > width) break;
                end = wordEnd;
                // The space after a word belongs to neither line; end is exclusive.
                next = wordEnd + 1;
            }
            // Offsets are stored as shorts, so they hold only for text up to 32767 chars.
            lines.addElement(new short[] {(short) start, (short) end});
            start = next;
        }
        short[][] result = new short[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    /**
     * Draws a string at a Graphics anchor; with no vertical bit, y is the baseline.
     */
    void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(colour);
        int horizontal = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        int vertical = anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE);
        if ((anchor & Graphics.VCENTER) != 0) {
            // Graphics.drawString takes no VCENTER for text, so it becomes TOP, half a font height
            // up. With height 16 and y 50, the top is 42.
            y -= font.getHeight() / 2;
            vertical = Graphics.TOP;
        }
        // With no horizontal bit the text is LEFT, and with no vertical bit it is BASELINE.
        g.drawString(s, x, y, (horizontal == 0 ? Graphics.LEFT : horizontal) | (vertical == 0 ? Graphics.BASELINE : vertical));
    }

    /**
     * Draws a string inside a box, placed by the anchor.
     */
    void drawStringInBox(Graphics g, String s, int x, int y, int w, int h, int anchor) {
        // A box at x 10, width 100 with HCENTER anchors at x 60.
        int ax = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
        int ay = (anchor & Graphics.VCENTER) != 0 ? y + h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y + h : y;
        // Anchor 0 becomes TOP, so the text hangs from the box's top rather than sitting on a
        // baseline at y.
        drawString(g, s, ax, ay, anchor == 0 ? Graphics.TOP : anchor);
    }

    /**
     * Draws up to maxLines wrapped lines from firstLine down from y, each aligned inside the column
     * x..x+width.
     */
    void drawWrapped(Graphics g, char[] chars, short[][] lines, int x, int y, int width, int anchor, int firstLine,
                     int maxLines) {
        // Only horizontal bits are kept; each line is placed by its top.
        int horizontal = anchor & (Graphics.HCENTER | Graphics.RIGHT);
        for (int i = firstLine; i < lines.length && i < firstLine + maxLines; i++) {
            String line = new String(chars, lines[i][0], lines[i][1] - lines[i][0]);
            // Each row sits one font height plus line gap below the last. With height 16 and gap
            // 2, the third shown row starts at y + 36.
            drawStringInBox(g, line, x, y + (i - firstLine) * (getHeight() + lineGap), width, 0, horizontal | Graphics.TOP);
        }
    }
}
