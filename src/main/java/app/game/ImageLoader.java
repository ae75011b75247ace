package app.game;

import javax.microedition.lcdui.Image;

/**
 * Loads the images of the jar.
 */
final class ImageLoader {

    /**
     * @return the image, or null when it can't be read
     */
    static Image load(String name) {
        try {
            // The name is relative to the jar's root; any failure gives null, so callers must
            // check.
            return Image.createImage("/" + name);
        } catch (Exception e) {
            return null;
        }
    }
}
