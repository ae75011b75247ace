package app.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads the resources of the jar and holds the drawing helpers that several screens share.
 */
final class ResourceReader {

    /**
     * fillAlphaRect's band buffer; it is replaced by a larger one when a call needs more.
     */
    static int[] alphaBuffer;

    /**
     * @return the bytes of a resource of the jar, or null when it is missing
     */
    static byte[] readBytes(String name) {
        try {
            InputStream in = ResourceReader.class.getResourceAsStream("/" + name);
            // A missing resource gives null, not an exception.
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read gives -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the lines of a UTF-8 resource, one string a line
     */
    static String[] readStrings(String name) {
        String text;
        try {
            // A missing resource makes readBytes return null, the String constructor throws, and
            // the result is an empty array.
            text = new String(readBytes(name), "UTF-8");
        } catch (Exception e) {
            return new String[0];
        }
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            String line = text.substring(start, end);
            // CRLF lines lose the \r: "a\r\nb" gives {"a", "b"}, and a final newline adds no empty
            // line.
            if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
            lines.addElement(line);
            start = end + 1;
        }
        String[] strings = new String[lines.size()];
        lines.copyInto(strings);
        return strings;
    }

    /**
     * @return the whitespace-separated words of a text resource, '#' starting a comment to the end of its line
     */
    static String[] readWords(byte[] data) {
        Vector words = new Vector();
        StringBuffer word = new StringBuffer();
        boolean comment = false;
        // One pass past the end with a made-up newline flushes the last word and ends any comment.
        for (int i = 0; i <= data.length; i++) {
            // Each byte becomes a char on its own, so only single-byte (ASCII) text reads as
            // written.
            char c = i < data.length ? (char) data[i] : '\n';
            if (c == '\n') comment = false;
            else if (c == '#') comment = true;
            // Every char at or below a space separates words.
            if (comment || c <= ' ') {
                if (word.length() > 0) words.addElement(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    /**
     * @return s with every occurrence of find replaced
     */
    static String replace(String s, String find, String with) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int i;
        while ((i = s.indexOf(find, start)) >= 0) {
            result.append(s.substring(start, i)).append(with);
            // The search resumes after the match, so inserted text is never searched again:
            // replacing "a" with "aa" in "aa" gives "aaaa".
            start = i + find.length();
        }
        return result.append(s.substring(start)).toString();
    }

    /**
     * Draws a see-through box, in bands of the given number of rows.
     */
    static void fillAlphaRect(Graphics g, int rgb, int alpha, int rows, int[] buffer, int x, int y, int w, int h) {
        if (buffer == null || buffer.length < w * rows) {
            // The new buffer also goes into alphaBuffer, so later calls can pass it back.
            buffer = alphaBuffer = new int[w * rows];
        }
        // Alpha must be 0..255. Alpha 0x80 with rgb 0x123456 gives 0x80123456.
        int argb = (alpha << 24) | (rgb & 0xffffff);
        for (int i = 0; i < w * rows; i++) {
            buffer[i] = argb;
        }
        for (int top = y; top < y + h; top += rows) {
            // The last band is cut to the rows left: h 10 with 4 rows draws bands of 4, 4 and 2.
            g.drawRGB(buffer, 0, w, x, top, w, Math.min(rows, y + h - top), true);
        }
    }

    /**
     * @return the image scaled to w x h, or null when there is no image
     */
    static Image scaleImage(Image img, int w, int h) {
        if (img == null) return null;
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] source = new int[sw * sh];
        img.getRGB(source, 0, sw, 0, 0, sw, sh);
        int[] scaled = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Nearest-neighbour sampling: shrinking width 100 to 50, target x 10 reads source
                // x 20.
                scaled[y * w + x] = source[(y * sh / h) * sw + x * sw / w];
            }
        }
        // Alpha is kept in the scaled image.
        return Image.createRGBImage(scaled, w, h, true);
    }
}
