package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import z.movisol.Mid;

public final class NameEntry extends BaseScreen {

	private NameInput nameInput;

	private static String promptText;

	private boolean confirmed =false;

	public static String firstName ="";
	public static String secondName ="";

	private Image buttonImage;

	private BitmapFont font;
	
	private static int topPadding;

	private static int margin;

	private static int contentHeight;

	private static int screenWidth;

	private static int textWidth;

	private static int initialY;

	private static int textY;

	private static short[][] wrappedLines;

	private static int textBlockHeight;

	private static int buttonX;

	private static int buttonY;

	private static int textBaselineY;

	private static int textLimitY;

	@Override
	public final void initLayout() {
		nameInput = (NameInput) super.game.getProgress();
		
	
		loadAssets();

		font = GameScreen.smallFont;

		topPadding = 12;
		margin =  (GameScreen.menuPanel.sprite.getHeight(10)) / 2;
		contentHeight =  (GameScreen.menuPanel.sprite.getHeight(1) - 2 * margin);

		screenWidth = (GameScreen.menuPanel.sprite.getWidth(0));
		textWidth = screenWidth - 2 * margin;

		textY = GameScreen.panelY;
		initialY = textY;

		promptText = nameInput.prompt;

		wrappedLines = font.wrap(promptText.toCharArray(), textWidth);

		textBlockHeight = topPadding + font.getHeight()
				* wrappedLines.length;

		buttonX = 240;
		buttonY = GameScreen.panelY + (contentHeight + buttonImage.getHeight()) / 2;

		textY = textY
				+ (buttonY - buttonImage.getHeight() / 2 - GameScreen.panelY - textBlockHeight) / 2;
		if (textY < GameScreen.panelY + margin) {
			textY = GameScreen.panelY + margin;
		}

		textLimitY = buttonY - buttonImage.getHeight() / 2;
		// move the button down when the prompt text would overlap it
		if (textY + textBlockHeight + topPadding > textLimitY) {
			buttonY = buttonY + (contentHeight - (textY + textBlockHeight)) / 2;
		}

		textBaselineY = buttonY;

	}

	@Override
	public final void applyInput(String value) {
 
		if (nameInput != null) {

			if (!value.trim().equals("")) {

				if (super.game.getProgress().question.equals("Q1")) {
					firstName = new StringBuffer(value).toString() ;
					System.out.println("first NAme------>" + firstName );
					nameInput.setValid(true);
				}else if(super.game.getProgress().question.equals("Q2"))
				{
					secondName =new StringBuffer(value).toString() ;
				
					System.out.println("Second NAme------>" + secondName );
					nameInput.setValid(true);
				}

			} else if (super.game.getProgress().question.equals("Q1")) {
				firstName = "";
				nameInput.setValid(false);
			} else {
				secondName = "";
				nameInput.setValid(false);
			}

		}
	}

	@Override
	public final void loadAssets() {
		buttonImage = ImageLoader.load(
                "day_button.png");

	}

	@Override
	public final void drawScreen(Graphics g) {

		{
		font.setPalette(1);
		int textX = (480 - textWidth) >> 1;
			font.drawWrapped(g, promptText.toCharArray(), wrappedLines, textX, textY, textWidth, Graphics.HCENTER | Graphics.VCENTER, 0, 10);
		}

		g.drawImage(buttonImage, buttonX, buttonY , Graphics.HCENTER | Graphics.VCENTER);

		font.setPalette(0);

		if (super.game.getProgress().question
				.equals("Q1")) {

			font.drawString(g, String.valueOf(firstName), buttonX,
					textBaselineY - (font.getHeight() >> 1), Graphics.HCENTER
							| Graphics.TOP);

		}else if (super.game.getProgress().question
				.equals("Q2")) {
			
			font.drawString(g, String.valueOf(secondName), buttonX,
					textBaselineY - (font.getHeight() >> 1), Graphics.HCENTER
							| Graphics.TOP);
			
		}
	}

	@Override
	public final void onTick(long time) {
		

	}

	@Override
	public final void handleKey(char keyCode) {
		switch (keyCode) {
		case '\0':
			if (super.game.isWaiting()) {
				super.game.setWaiting( false);
			}
			return;
		case '\u0001':
			if (game.isWaiting()) {
				game.setWaiting(false);
			}
			return;

		case '\u0002':
		case '5' :

				if (super.game.getProgress().question
						.equals("Q1")) {
				
					Mid.showInput(firstName,
							String.valueOf(firstName), this,
							20, 0);
					
					System.out.println("here in press fire" + firstName);
					
					if(firstName == null || firstName.length() == 0||firstName == "")
					{
						game.setWaiting(false);
						nameInput.setValid(false);
						confirmed = false;
					}
				 	
					
					System.out.println("11::"+ firstName);
					
					System.out.println("12::" + firstName.length());
					
					System.out.println("13::" + firstName.trim());
					
						
					if (firstName != null  && firstName.length() != 0 &&
							firstName.trim()!="") {
						System.out.println("First Name second if ----->" + firstName);

					game.setWaiting(true);

					nameInput.value = String.valueOf(firstName);

					nameInput.setValid(true);
					confirmed = true;
				
					break;
					}
				} else if (super.game.getProgress().question
				 		.equals("Q2")) {
				 
				 			Mid.showInput(secondName,
				 					String.valueOf(secondName), this,
				 					20, 0);
				 
				 			
				 			if (secondName == null || secondName.length() == 0||secondName == "") {
				 				game.setWaiting(false);
				 				nameInput.setValid(false);
				 			}
				 			
				 			if (secondName != null  && secondName.length() != 0 &&
				 					secondName !=" ") {

								game.setWaiting(true);

								nameInput.value = String.valueOf(secondName);

								nameInput.setValid(true);
						}
				 
				 			NameInput current = (NameInput) super.game.getProgress();
				 			current.value = secondName;

				 	
				 }

			return;

		}

	}

	public final boolean isConfirmed() {
		
		return confirmed;
	}

	@Override
	public final void onClose() {
	}

}
