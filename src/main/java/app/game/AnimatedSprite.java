package app.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite read from an .ajo file: its frames (width, height, pivot and colour; the art is a flat box)
 * and its animations (a frame time and a list of frames).
 */
final class AnimatedSprite {

    // per frame: width, height, pivot x, pivot y, colour
    private int[][] frames;

    // per animation: frame time in ms, then the frames
    private int[][] animations;

    /**
     * @param data the .ajo file; the other two arguments are the callers' and go unused by flat-box frames
     */
    AnimatedSprite(byte[] data, int palette, boolean cached) {
        // The words are read once; each "frame" or "anim" keyword takes the numbers that follow
        // it.
        String[] words = ResourceReader.readWords(data);
        Vector frameList = new Vector();
        Vector animationList = new Vector();
        for (int i = 0; i < words.length; i++) {
            if (words[i].equals("frame")) {
                // A frame is the next five words: width, height, pivot x and y in decimal, then
                // the colour in hex. For example, "frame 10 8 5 4 ff0000" gives a 10x8 box with
                // pivot (5,4) in red.
                frameList.addElement(new int[] {Integer.parseInt(words[i + 1]), Integer.parseInt(words[i + 2]),
                    Integer.parseInt(words[i + 3]), Integer.parseInt(words[i + 4]), Integer.parseInt(words[i + 5], 16)});
            } else if (words[i].equals("anim")) {
                // An animation's numbers run to the next "frame" or "anim" word, or to the end.
                // The outer loop visits them again, but they match neither keyword.
                int end = i + 1;
                while (end < words.length && !words[end].equals("frame") && !words[end].equals("anim")) end++;
                int[] animation = new int[end - i - 1];
                for (int j = 0; j < animation.length; j++) {
                    animation[j] = Integer.parseInt(words[i + 1 + j]);
                }
                animationList.addElement(animation);
            }
        }
        frames = new int[frameList.size()][];
        frameList.copyInto(frames);
        animations = new int[animationList.size()][];
        animationList.copyInto(animations);
    }

    int getWidth(int frame) {
        return frames[frame][0];
    }

    int getHeight(int frame) {
        return frames[frame][1];
    }

    void drawFrame(Graphics g, int frame, int x, int y, int flags) {
        int[] f = frames[frame];
        g.setColor(f[4]);
        // The pivot lands on (x, y): drawing at (20,30) with pivot (5,4) puts the box's top left
        // at (15,26).
        g.fillRect(x - f[2], y - f[3], f[0], f[1]);
    }

    /**
     * Draws the frame of the animation that the time picks; without loop it holds the last frame.
     */
    void drawAnimated(Graphics g, int anim, long time, int x, int y, int flags, boolean loop) {
        int[] animation = animations[anim];
        // Element 0 is the frame time, so count is the number of frames.
        int count = animation.length - 1;
        // With 100 ms frames, 3 frames and time 450, index is 4. Looping gives 4 % 3 = 1;
        // otherwise min(4, 2) = 2, the last frame.
        long index = time / animation[0];
        index = loop ? index % count : Math.min(index, count - 1);
        // The +1 skips the frame time at element 0.
        drawFrame(g, animation[1 + (int) index], x, y, flags);
    }
}
