/*
 * Checks how the wheel picker lays out its labels, with one test building a picker and then
 * changing its labels and its selection. Each label gets an entry view whose bounds the test
 * reads. The selected entry sits at y 160, and the others sit one item height above or below it
 * for each place away.
 */
package app.game;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class WheelPickerTest {

    @BeforeClass
    public static void startTheDevice() {
        Emulator.start();
    }

    private static Rect item(WheelPicker picker, int i) {
        return ((WheelEntry) picker.itemViews.elementAt(i)).bounds;
    }

    @Test
    public void labelsAreLaidOutAroundTheSelectedOne() {
        WheelPicker picker = new WheelPicker();
        Vector labels = new Vector();
        labels.addElement("One");
        labels.addElement("Two");
        labels.addElement("A label long enough to be wrapped onto more than one line of the picker");
        picker.setLabels(labels);

        // The picker is placed at 140, 100, and each entry is 190 wide.
        assertEquals(140, picker.bounds.x);
        assertEquals(100, picker.bounds.y);
        assertEquals(190, item(picker, 0).width);
        assertTrue(item(picker, 0).height > 0);
        assertTrue("a long label is sized to its wrapped lines", item(picker, 2).height > item(picker, 0).height);

        // Entries stack down from the selected one at y 160, getItemHeight apart, so item 2 sits
        // two steps lower.
        int step = picker.getItemHeight();
        assertEquals(240, item(picker, 1).x);
        assertEquals(160, item(picker, 0).y);
        assertEquals(160 + 2 * step, item(picker, 2).y);

        // An index past the end is clamped to the last, 2, and the list shifts so that item sits
        // at 160; -1 is clamped to 0.
        picker.setSelectedIndex(7);
        assertEquals(2, picker.selectedIndex);
        assertEquals(160, item(picker, 2).y);
        assertEquals(160 - 2 * step, item(picker, 0).y);
        picker.setSelectedIndex(-1);
        assertEquals(0, picker.selectedIndex);

        // scrollBy(1) moves the selection down one place, moves that entry to 160 and moves the
        // selected flag with it.
        picker.scrollBy(1);
        assertEquals(1, picker.selectedIndex);
        assertEquals(160, item(picker, 1).y);
        assertTrue(((WheelItem) picker.itemViews.elementAt(1)).selected);
        assertFalse(((WheelItem) picker.itemViews.elementAt(0)).selected);

        // Setting a shorter list replaces the old views, and entry 1 stays at 160.
        labels.removeElementAt(2);
        picker.setLabels(labels);
        assertEquals("labels set again replace the old ones", 2, picker.itemViews.size());
        assertEquals(160, item(picker, 1).y);
    }
}
