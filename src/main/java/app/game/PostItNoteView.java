/*
 * Shows the progress record's noteText on a post-it image sized to the menu panel's content area,
 * with a NoteBox doing the text layout, drawing and key handling. initLayout takes the text and
 * loadAssets creates the NoteBox, so both must run before drawScreen or handleKey. The image is
 * static, so it is loaded and scaled only once for all instances.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PostItNoteView extends BaseScreen {

  private static NoteBox noteBox;

  private String noteText;

  private static Image postitImage = null;

  @Override
  public final void initLayout() {
    PlayerProgress rec = super.game.getProgress();
    noteText = rec.noteText;
  }

  
  @Override
  public final void applyInput(String value) {

  }


  @Override
  public final void loadAssets() {

    if (postitImage == null) {
      postitImage = ImageLoader.load("postit.png");


      // The target size is frame 1's height minus frame 10's height, and frame 0's width minus
      // half of frame 10's height. drawScreen repeats this arithmetic, so the two must change
      // together.
      int suggestedHeight = GameScreen.menuPanel.sprite.getHeight(1)
      - GameScreen.menuPanel.sprite.getHeight(10);
      int suggestedWidth = GameScreen.menuPanel.sprite.getWidth(0)
      - GameScreen.menuPanel.sprite.getHeight(10) / 2;

      postitImage = ResourceReader.scaleImage(postitImage,
      suggestedWidth, suggestedHeight);
    }

    if (null != noteBox)
      noteBox = null;

    // Each call replaces the shared static NoteBox, which resets any state it held.
    noteBox = new NoteBox();

  }


  @Override
  public final void drawScreen(Graphics g) {



    BitmapFont scrollingFont = GameScreen.mediumFont;
    int y = GameScreen.panelY;

    int height = GameScreen.menuPanel.sprite.getHeight(1) - GameScreen.menuPanel.sprite.getHeight(10); //desired height
    int width = GameScreen.menuPanel.sprite.getWidth(0) - GameScreen.menuPanel.sprite.getHeight(10) / 2;
    int textWidth = width - 12;
    int suggestedY = GameScreen.panelY + (GameScreen.menuPanel.sprite.getHeight(1) >> 1);

    if (postitImage != null) {
      g.drawImage(postitImage, 240, suggestedY, Graphics.HCENTER | Graphics.VCENTER);
    } else {
      g.setColor(0x00e8e8d0);
      // The shift binds after the subtraction, so x is (480 - width) / 2 and the fallback
      // rectangle is centred like the image.
      g.fillRect((480) - width>>1, suggestedY - (height>>1), width,height );
    }



    // The text is wrapped again on every frame, using the same width that the NoteBox is given
    // below.
    short wrappedLines[][] =
      scrollingFont.wrap(
        noteText.toCharArray(),
        textWidth);

    int startY;
    // Example: with a 20-pixel font, a 4-pixel line gap and 3 lines, textHeight is 24 * 3 + 12 =
    // 84. With height 200 the text fits, and startY = panelY + (200 - 84) / 2 - 12 = panelY + 46.
    int textHeight = (scrollingFont.getHeight() + scrollingFont.getLineGap()) * wrappedLines.length + 12;
    if (height > textHeight) {
      startY = y + ((height - textHeight) / 2) - 12;

      if(startY < GameScreen.panelY + 6) {
        startY = GameScreen.panelY + 12;
      }

      noteBox.visible = false;

    } else {
      // When the text does not fit, it starts at the top edge of the post-it area.
      startY = suggestedY - (height >> 1);

    }

    int drawX = ((480) - textWidth) >> 1;
    scrollingFont.setPalette(1);

    noteBox.setBounds(drawX, startY, textWidth, height - 12);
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
