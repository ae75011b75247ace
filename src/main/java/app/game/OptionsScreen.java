/*
 * Holds one GameState at a time, built from an integer id in switchState, and passes each tick,
 * draw, key press and key release on to it. Each forwarding method does nothing while no state is
 * set. Drawing falls back to a black 480x320 fill with a "NULL STATE" label whenever there is no
 * state or GameState.rendering is false.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen {
	
  public static int currentStateId = -1;

  // 1 when the menu panel is animated; set by Preferences.setAnimation
  public static int menuAnimation = 1;

  private GameScreen game = null;

  private GameState currentState = null;

  OptionsScreen(GameScreen app) {
    this.game = app;

  }

  final void updateState(long time, int charCode) {

    // The charCode argument is not passed on; the state always receives 0 as its second argument.
    if (currentState != null) {
      currentState.update(time, 0);
    }

  }

  final void drawState(Graphics g) {
    if (currentState != null && GameState.rendering) {
      // An exception thrown while drawing is printed here instead of reaching the caller.
      try {
        currentState.draw(g);
      } catch (Exception e) {
    	  e.printStackTrace();
      }
    } else {
 
      g.setColor(0x00000000);
      g.fillRect(0,0,480,320);
      g.setColor(0x00ffffff);
      g.drawString("NULL STATE", 240, 160, 0);
    }

  }

  /**
   * The id is recorded before the switch, even when no case matches. The old state is exited,
   * GameState.rendering cleared and the reference dropped before the new state is built. Ids other
   * than 0, 1 and 2 leave no current state, so drawing shows the fallback screen.
   */
  public final void switchState(int stateId) {
    currentStateId = stateId;
    if (currentState != null) {
      currentState.exit();

      GameState.rendering = false;
      currentState = null;
    }

    switch (stateId) {

      case 0:
         currentState = new TitleState(game,this);
        break;
      case 1:
        currentState = new PostItState(game,this);
        break;
      case 2:
        currentState = new ResultState(game,this);
        
        break;

      default:
        break;

    }
  }

  public final void onKeyPressed(char code) {
    if (currentState != null) {
      currentState.handleKey(code);
    }
  }

  public final void onKeyReleased(char code) {
    if (currentState != null) {
      currentState.handleKeyReleased(code);
    }
  }

}
