/*
 * A vertical list picker: each label becomes a text item, and the items are placed in a column
 * around the selected one. The selected item sits at the centre of a background centred on the
 * 480x320 screen. The images and font are static and loaded on first construction, and every
 * picker shares them. setLabels builds the items, and setSelectedIndex and scrollBy move the
 * selection and then lay the items out again.
 */
package app.game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class WheelPicker {
  public Rect bounds = new Rect((short) 0, (short) 0, (short) 0, (short) 0);
  public static Image bgImage;
  public static Image selectedBgImage;
  public static Image panelImage;
  private WheelItem[] items;

  public String title;
  public int selectedIndex = 0;

  public static BitmapFont font;

  public Vector labels;

  public Vector itemViews;

  /**
   * 0 means the item height has not been computed yet.
   */
  private int cachedItemHeight = 0;

  private int scrollOffset;

  public boolean active = false;

  public WheelPicker() {
    if (bgImage == null) {
      bgImage = ImageLoader.load("wheel_picker_bg.png");
    }

    if (selectedBgImage == null) {
      selectedBgImage = ImageLoader.load("wheel_picker_bg_sel.png");

    }
    
    if(panelImage == null) {
      panelImage = ImageLoader.load("wheel_picker_panel.png");
      
      
    }

    if(font == null) {
        font =
      new BitmapFont(
          ResourceReader
          .readBytes(
            "font_small.ajo"
          )
          , -1);
    }

    itemViews = new Vector();
  }

  public final void setLabels(Vector labels) {
    this.labels = labels;
    
    bounds.width = (short) bgImage.getWidth();
    bounds.height = (short) bgImage.getHeight();
    
    // The background is centred on the point (240, 160).
    bounds.x = (short)((240) - (bounds.width>>1));
    bounds.y = (short)((160) - (bounds.height >>1));
    
    int margin = 5;
    // Each item's text width is the background width minus 5 pixels on each side.
    int textWidth = ImageLoader.load("wheel_picker_bg.png").getWidth()-margin * 2;
    items = new WheelItem[this.labels.size()];
    itemViews.removeAllElements();
   
    for(int i=0 ; i < this.labels.size() ; ++i) {

      
      // Each item is stored in both items and itemViews. It is used through its item type for
      // selection and through WheelEntry for prepare and bounds.
      WheelItem item =
        new WheelTextItem(font, (String)this.labels.elementAt(i), textWidth, true );
      items[i] = item;
      itemViews.addElement(item);
      WheelEntry entry = (WheelEntry)itemViews.elementAt(i);
      entry.prepare();
    }
    layoutItems();
  }
  
  
  public final void layoutItems() {
    int size = this.itemViews.size();
    for(int i=size-1; i >= 0 ; --i) {
      WheelEntry wheelEntry = (WheelEntry)this.itemViews.elementAt(i);
      items[i].setSelected(this.selectedIndex == i);
      int itemHeight = getItemHeight();
     wheelEntry.bounds.x = (short)(this.bounds.x + (this.bounds.width >> 1));
      // Items are spaced one item height apart from the centre. With selectedIndex 2 and height
      // 30, item 0 sits 60 pixels above the centre and item 3 sits 30 pixels below it.
      wheelEntry.bounds.y = (short)(((this.bounds.y + (this.bounds.height >> 1))) + ((i - selectedIndex) * itemHeight));
    }
  }
  
  
  

  public final void setSelectedIndex(int index) {
    int size = this.itemViews.size();
    // The index is clamped to the list's range. With no items, any index of 0 or more gives
    // selectedIndex -1.
    if (index < 0) {
      this.selectedIndex = 0;
    } else if (index >= size) {
      this.selectedIndex = size - 1;
    } else {
      this.selectedIndex = index;
    }

    layoutItems();
 
  }
  
  public int getItemHeight() {
    if (cachedItemHeight != 0) return cachedItemHeight;
    // The item height is the panel image's height, read once and cached.
    cachedItemHeight = panelImage.getHeight();
    return cachedItemHeight;
  }

  public final void scrollBy(int delta) {
    // Nothing happens while the selection is outside the list, such as -1 for an empty list.
    if (selectedIndex < 0 || selectedIndex >= itemViews.size()) return;
    setSelectedIndex(selectedIndex + delta);
    // The offset adds the requested delta even when clamping kept the selection from moving that
    // far.
    scrollOffset += delta;
  }

}
