/*
 * Shows the text of the progress record's note object on a scaled post-it image, with a shared
 * NoteBox that lays out, draws and scrolls the text. initLayout reads the text and loadAssets
 * creates the NoteBox and image; both are static and built only on first use, so every instance of
 * this view shares them. drawScreen decides each frame whether the NoteBox is visible, based on
 * whether the wrapped text fits.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PostItTextView extends BaseScreen {

  private static NoteBox noteBox;

  private String noteText;

  private static Image postitImage = null;

  @Override
  public final void initLayout() {
    PlayerProgress rec = super.game.getProgress();
    noteText = rec.note.text;
     
  }

  
  @Override
  public final void applyInput(String value) {
     
  }


  @Override
  public final void loadAssets() {

    if (postitImage == null) {
      postitImage = ImageLoader.load("postit.png");
    
    
      // The size is frame 1's height minus frame 10's height, and frame 0's width minus half of
      // frame 10's height. drawScreen works out the same height and width again.
      int suggestedHeight = GameScreen.menuPanel.sprite.getHeight(1)
      - GameScreen.menuPanel.sprite.getHeight(10);
      int suggestedWidth = GameScreen.menuPanel.sprite.getWidth(0)
      - GameScreen.menuPanel.sprite.getHeight(10) / 2;

      postitImage = ResourceReader.scaleImage(postitImage,
      suggestedWidth, (suggestedHeight));
    }

    // The NoteBox is created only once and is then kept across calls and instances.
    if (null == noteBox)
      noteBox = new NoteBox();

  }


  @Override
  public final void drawScreen(Graphics g) {
  

    BitmapFont scrollingFont = GameScreen.mediumFont;
    int y = GameScreen.panelY;

    int height = GameScreen.menuPanel.sprite.getHeight(1) - GameScreen.menuPanel.sprite.getHeight(10);
    int width = GameScreen.menuPanel.sprite.getWidth(0) - GameScreen.menuPanel.sprite.getHeight(10) / 2;
    int textWidth = width - 12;
    int suggestedY = GameScreen.panelY + (GameScreen.menuPanel.sprite.getHeight(1) >> 1);
                 
    if (postitImage != null) {
      g.drawImage(postitImage, 240, suggestedY, Graphics.HCENTER | Graphics.VCENTER);
    } else {
      g.setColor(0x00e8e8d0);
      // The shift binds after the subtraction, so the fallback rectangle's x is (480 - width) / 2.
      g.fillRect((480) - width>>1, suggestedY - (height>>1), width,height );
    }

    short wrappedLines[][] =
      scrollingFont.wrap(
        noteText.toCharArray(),
        textWidth);

    int startY;
    // The height is (font height + line gap) per line plus 12. For example, 3 lines of a 20-pixel
    // font with a 4-pixel gap give 84.
    int textHeight = (scrollingFont.getHeight() + scrollingFont.getLineGap()) * wrappedLines.length + 12;
    if (height > textHeight) {
      // Text that fits is roughly centred in the content height, and the NoteBox is hidden.
      startY = y + ((height - textHeight) / 2) - 12;
      
      if(startY < GameScreen.panelY + 6) {
        startY = GameScreen.panelY + 12;
      }
      
      noteBox.visible = false;
      
    } else {
      // Overflowing text starts at the top of the scaled image and the NoteBox is made visible.
      // This uses the image height, so loadAssets must have produced the image.
      startY = suggestedY - (postitImage.getHeight() >> 1);
      noteBox.visible = true;
      
    }
    
    int drawX = ((480) - textWidth) >> 1;
    scrollingFont.setPalette(1);
    
    // The NoteBox is given the full content height here, with no 12-pixel reduction.
    noteBox.setBounds(drawX, startY, textWidth, height);
    noteBox.setText(scrollingFont, noteText);
    
    noteBox.draw(g);

  }


  @Override
  public final void onTick(long time) {
   

  }


  @Override
  public final void handleKey(char keyCode) {
    noteBox.handleKey(keyCode);

  }

  

  @Override
  public final void onClose() {
   
  }

}
