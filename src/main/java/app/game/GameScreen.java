package app.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import z.movisol.Mid;

/**
 * The GameScreen class runs the main loop of the application.
 * <p>
 * The splash screen, the menu pages and the options screen are drawn into a back buffer, which is then drawn to the
 * screen in paint().
 */
public final class GameScreen extends Canvas {

    private static byte appState = 0;

    private static NoteBox messageBox = null;

    // the application's state
    private final static byte APPSTATE_NULL = -1;
    private final static byte APPSTATE_LOADING = 0;
    private final static byte APPSTATE_SPLASH = 1;
    private final static byte APPSTATE_PAGE = 2;
    private final static byte APPSTATE_OPTIONS = 3;

    // Current page id
    private static byte pageId = 0;

    private static Image splashImage, backgroundImage, basePanelImage;
    public static MenuPanel menuPanel;
    private static Image logoBanner;
    private static String[] splashNames =
        {"splash_en.png", "splash_fr.png", "splash_de.png", "splash_it.png", "splash_es.png"};
    private static Image titleImage, titlePanel;
    private static String[] titleNames = {"title_en.png", "title_fr.png", "title_de.png", "title_it.png", "title_es.png"};
    public static OptionsScreen optionsScreen = null;


    public static AnimatedSprite softKeys;

    static String[] strings;

    // key to char mapping
    private static KeyMapper keyMapper = new KeyMapper("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00d16^PQRS7^TUV8^WXYZ9^*^#");

    private static Image[] buttonImages;

    private static AnimatedSprite arrowSprite;

    public static String pageFlipSound = "pageflip.mid";
    public static String bellSound = "bell.mid";

    public static int pageFlipSoundId;

    public static int bellSoundId;


    private static byte softKeyMask = 0;
    private static int softKeyWidth = 0;
    private static int softKeyHeight = 0;
    private static int softKeyX = 0;
    private static int softKeyY = 0;
    private static int rightSoftKeyX = 0;

    static {
        rightSoftKeyX = 480 - softKeyHeight - 2;
    }

    // page ids
    private final static int MODE_MORPHING = 0;
    private final static int MODE_MENU = 1;
    private final static int MODE_LANGUAGE = 3;
    private final static int MODE_CREDITS = 5;
    private final static int MODE_QUIT = 6;
    private final static int MODE_WEBPAGE = 7;
    public static int mode = MODE_MENU;
    public static int subMode = 1;

    // page elements (titles and menus)
    private static short[] pageItems;

    private static int firstVisibleItem = 0;
    private static int lastVisibleItem = 0;
    private static int selectedItem = 0;


    private byte[] savedPageIds = new byte[4];
    private byte[] savedSoftKeyMasks = new byte[4];
    private byte[] savedScrollInfo = new byte[4];

    private int stackDepth = -1;

    private static int logoHeight = 0;
    private static int panelTopY = 0;
    private static int titlePanelHeight = 0;


    private static int visibleItemCount;

    public static int panelY = 0;
    private static int menuHeight = 0;
    private static int firstItemY;
    private static int itemGap = 0;
    private static int arrowHeight;
    private static int arrowY;

    // loading progress
    public static int progress = 0;
    public static int progressMax = 0;
    public static boolean loading = false;

    // preferences
    private Preferences preferences = Preferences.getInstance();

    private static Image backBuffer;

    private static Graphics backBufferGraphics;

    public static BitmapFont mediumFont;
    private static BitmapFont bigFont;
    public static BitmapFont smallFont;

    private boolean initialized = false;

    private boolean menuLoaded = false;


    /**
     * Class constructor. Switches to full screen mode, applies the stored animation setting and creates the back
     * buffer.
     */
    public GameScreen() {
        setFullScreenMode(true);

        appState = APPSTATE_LOADING;
        pageId = 0;

        preferences.setAnimation(Mid.animationEnabled);

        backBuffer = Image.createImage(getWidth(), getHeight());
        backBufferGraphics = backBuffer.getGraphics();
    }

    public final void refreshScreen() {
        if (loading) {
            this.repaint();
            this.serviceRepaints();

            ++progress;
        }
    }

    private void loadSplash() {

        keyMapper.clear();

        loading = true;
        progressMax = 3;
        progress = 0;
        refreshScreen();

        String splashName = splashNames[Mid.languageId];

        splashImage = ImageLoader.load(splashName);

        refreshScreen();

        loading = false;
    }

    private void loadMenuResources() {

        keyMapper.clear();

        if (menuLoaded) return;

        loading = true;
        progressMax = 9;
        progress = 0;
        refreshScreen();

        backgroundImage = ImageLoader.load("background.png");

        refreshScreen();

        menuPanel = new MenuPanel(new AnimatedSprite(ResourceReader.readBytes("menu_panel.ajo"), -1, true));

        refreshScreen();

        basePanelImage = ImageLoader.load("base_panel.png");

        refreshScreen();

        softKeys = new AnimatedSprite(ResourceReader.readBytes("softkeys.ajo"), -1, true);

        refreshScreen();

        arrowSprite = new AnimatedSprite(ResourceReader.readBytes("arrow.ajo"), -1, true);

        refreshScreen();

        logoBanner = ImageLoader.load("logobanner.png");

        refreshScreen();

        titlePanel = ImageLoader.load("title_panel.png");

        refreshScreen();


        buttonImages = new Image[2];
        buttonImages[0] = ImageLoader.load("menu_btn_on.png");
        buttonImages[1] = ImageLoader.load("menu_btn_off.png");


        refreshScreen();


        pageFlipSoundId = SoundPlayer.load(pageFlipSound);

        bellSoundId = SoundPlayer.load(bellSound);


        refreshScreen();

        progress = progressMax;

        menuLoaded = true;
        loading = false;

        arrowHeight = arrowSprite.getHeight(0);

        softKeyWidth = softKeys.getHeight(0);
        softKeyX = 320 - softKeyWidth;
        softKeyY = softKeyX;

        itemGap = mediumFont.getHeight() >> 1;

        menuHeight = menuPanel.sprite.getHeight(1);
        softKeyHeight = softKeys.getWidth(0);
        rightSoftKeyX = 480 - softKeyHeight - 2;
    }

    private void setLanguage(int langId, boolean save) {
        if (save) {
            Mid.languageId = langId;
            Mid.save();
        }

        strings = ResourceReader.readStrings("lang" + Mid.languageCodes[Mid.languageId] + ".dat");

        titleImage = ImageLoader.load(titleNames[Mid.languageId]);
    }

    public final void showNotify() {
        hidden = false;
        if (keyMapper != null) {
            keyMapper.clear();
        }
    }

    private boolean hidden = false;

    public final void hideNotify() {
        hidden = true;

        SoundPlayer.getInstance().stop();
        if (keyMapper != null) {
            keyMapper.clear();
        }

    }

    public final void paint(Graphics graphics) {

        if (loading) {
            SoundPlayer.getInstance().stop();
            Graphics backGraphics = backBufferGraphics;
            backGraphics.setColor(0x000000);
            backGraphics.fillRect(0, 0, 480, 320);

            backGraphics.setColor(0x067290);
            backGraphics.fillRect(4, 314, 472, 4);

            backGraphics.setColor(0x000000);
            backGraphics.fillRect(5, 315, 470, 2);

            backGraphics.setColor(0x067290);
            backGraphics.fillRect(5, 315, progress * 470 / progressMax, 2);

            if (appState > APPSTATE_SPLASH) {
                mediumFont.setPalette(1);
                mediumFont.drawString(backGraphics, strings[13], 240, 315 - (2 * mediumFont.ascent), 3);
                mediumFont.setPalette(1);
            }
        } else {

            Graphics backGraphics = backBufferGraphics;

            switch (appState) {
                case APPSTATE_SPLASH:
                    if (splashImage != null) {
                        backGraphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                        int boxHeight = mediumFont.ascent + mediumFont.descent + 5;
                        int boxY = 320 - boxHeight;
                        String text = strings[14];

                        mediumFont.setPalette(1);
                        ResourceReader.fillAlphaRect(backGraphics, 0x067290, 204, 96,
                            ResourceReader.alphaBuffer, 0, boxY, 480, boxHeight);
                        mediumFont.drawStringInBox(backGraphics, text, 0, boxY, 480, boxHeight, 3);
                        mediumFont.setPalette(0);
                    }
                    break;

                case APPSTATE_PAGE:

                    drawMenu(backGraphics, true);

                    int px = firstItemY;
                    for (int i2 = firstVisibleItem; i2 <= lastVisibleItem; i2++) {
                        int offsetY = GameScreen.mediumFont.getHeight()
                            + (GameScreen.buttonImages[0].getHeight() - GameScreen.mediumFont.getHeight()) / 2;
                        int textY = px + offsetY;


                        if (i2 == selectedItem) {
                            drawPageImage(backGraphics, 0, px);
                        }

                        backGraphics.setClip(0, 0, 480, 320);

                        if (pageId == MODE_LANGUAGE) {
                            GameScreen.mediumFont.setPalette(0);

                            if (i2 != GameScreen.selectedItem) {
                                GameScreen.mediumFont.setPalette(1);
                                drawPageImage(backGraphics, 1, px);
                            }

                            GameScreen.mediumFont.drawString(backGraphics, Mid.languageNames[i2], 240, textY, 1);
                        } else {
                            GameScreen.mediumFont.setPalette(0);

                            if (i2 != GameScreen.selectedItem) {
                                GameScreen.mediumFont.setPalette(1);
                                drawPageImage(backGraphics, 1, px);
                            }

                            // Hacking for Yes/No translation
                            if (pageItems[i2] == 9 && Mid.languageId == 4) {
                                strings[pageItems[i2]] = "S\u00ed";
                            } else if (pageItems[i2] == 9 && Mid.languageId == 3) {
                                strings[pageItems[i2]] = "S\u00ec";
                            }

                            GameScreen.mediumFont.drawString(backGraphics, strings[pageItems[i2]], 240, textY, 1);
                        }

                        px = px + buttonImages[0].getHeight() + itemGap;
                    }

                    if (firstVisibleItem > 0) {
                        arrowY = panelY + arrowHeight;
                        arrowSprite.drawAnimated(backGraphics, 0, timeMs, 240 - (arrowSprite.getWidth(0) >> 1), arrowY + 4, 0,
                            true);
                    }

                    if (lastVisibleItem < pageItems.length - 1) {
                        arrowSprite.drawAnimated(backGraphics, 1, timeMs, 240 - (arrowSprite.getWidth(0) >> 1),
                            panelY + menuHeight - arrowHeight - 4, 0, true);
                    }

                    drawSoftKeys(backGraphics, softKeyMask);

                    break;

                case APPSTATE_OPTIONS:

                    optionsScreen.drawState(backGraphics);

                    drawSoftKeys(backGraphics, softKeyMask);

                    break;

                default:
                    break;
            }
        }

        graphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Draws the menu panel.
     */
    public static void drawMenu(Graphics g, boolean requery) {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.drawImage(titlePanel, 240, panelTopY, Graphics.TOP | Graphics.HCENTER);

        if (pageId != MODE_MENU && pageId != MODE_MORPHING) {
            String title = strings[pageId];
            bigFont.setPalette(1);
            int offset = bigFont.getHeight() + (titleImage.getHeight() - bigFont.getHeight()) / 2;

            bigFont.drawString(g, title, 240, panelTopY + offset, 1);
        } else {
            g.drawImage(titleImage, 240, panelTopY, Graphics.TOP | Graphics.HCENTER);
        }

        if (OptionsScreen.menuAnimation == 1) {
            int panelCentreY = panelY + (menuPanel.sprite.getHeight(1) >> 1);
            if (-1L == menuPanel.startTime) {
                menuPanel.startTime = timeMs;
            }
            menuPanel.sprite.drawAnimated(g, 0, timeMs - menuPanel.startTime, 240, panelCentreY, 0, false);

        } else {
            int panelCentreY = panelY + (menuPanel.sprite.getHeight(0) >> 1);
            menuPanel.sprite.drawFrame(g, 0, 240, panelCentreY, 0);

        }

        if (!(pageId == MODE_MENU || pageId == MODE_MORPHING)) {
            if (pageId == MODE_CREDITS) {
                smallFont.setPalette(1);
                messageBox.draw(g);
            } else if (pageId == MODE_QUIT) {
                drawTextBlock(g, strings[8], mediumFont);
            } else if (pageId == MODE_WEBPAGE) {

                drawTextBlock(g, strings[17]
                    + strings[18]
                    + strings[19],
                    smallFont);

            }
        }

        g.drawImage(basePanelImage, 0, 320 - basePanelImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        g.drawImage(logoBanner, 240, 3, Graphics.TOP | Graphics.HCENTER);

    }

    private static void drawTextBlock(Graphics g, String string, BitmapFont font) {
        font.setPalette(1);
        int marginX = (menuPanel.sprite.getHeight(10)) / 2;

        int panelHeight = menuPanel.sprite.getHeight(0) - marginX;
        int panelWidth = menuPanel.sprite.getWidth(0) - marginX / 2;

        int wrappedWidth = panelWidth - 12;
        int absoluteX = (480 - wrappedWidth) >> 1;
        int absoluteY = panelY + 12;

        // wrap the text into lines of whole words
        short[][] wrappedWords = font.wrap(string.toCharArray(), wrappedWidth);
        int textHeight = font.getHeight() * wrappedWords.length + 12;
        int offset = 0;

        if (panelHeight > textHeight) {
            offset = (panelHeight - textHeight) / 2;
            absoluteY = panelY + offset;
        }

        font.drawWrapped(g, string.toCharArray(), wrappedWords, absoluteX, absoluteY, wrappedWidth, Graphics.HCENTER, 0,
            10);
    }


    private static void drawPageImage(Graphics g, int type, int y) {
        g.drawImage(buttonImages[type], 240, y, Graphics.TOP | Graphics.HCENTER);

    }

    private static void drawSoftKeys(Graphics g, int softKeys) {
        if ((softKeys & 0x1) == 0x1 && OptionsScreen.menuAnimation == 1) {
            GameScreen.softKeys.drawFrame(g, 0, rightSoftKeyX, softKeyY, 0);
        } else if ((softKeys & 0x1) == 0x1) {
            GameScreen.softKeys.drawFrame(g, 0, 2, softKeyY, 0);
        }

        if ((softKeys & 0x2) == 0x2) {
            if (appState != APPSTATE_OPTIONS) {
                GameScreen.softKeys.drawFrame(g, 1, rightSoftKeyX, softKeyY, 0);
            } else {
                GameScreen.softKeys.drawFrame(g, 1, 2, softKeyY, 0);
            }
        }

        if ((softKeys & 0x4) == 0x4) {
            GameScreen.softKeys.drawFrame(g, 2, 2, softKeyY, 0);
        }

        // handles the special softkeys
        if ((softKeys & 0x8) == 0x8) {
            GameScreen.softKeys.drawFrame(g, 3, rightSoftKeyX, softKeyY, 0);

        } else if ((softKeys & 0x20) == 0x20) {
            GameScreen.softKeys.drawFrame(g, 5, rightSoftKeyX, softKeyY, 0);

        } else if ((softKeys & 0x40) == 0x40) {
            GameScreen.softKeys.drawFrame(g, 6, rightSoftKeyX, softKeyY, 0);

        } else if ((softKeys & 0x10) == 0x10) {
            GameScreen.softKeys.drawFrame(g, 4, rightSoftKeyX, softKeyY, 0);

        }
    }

    /**
     * Sets the soft key mask.
     * 
     * @param mask the soft key mask
     */
    public static void setSoftKeyMask(int mask) {
        softKeyMask = (byte) mask;
    }

    /**
     * Sets the current page of the application.
     * 
     * @param pageIndex the page id.
     * @param softMask the soft key mask; if bit 0x2 is set, the current page and its state are saved on the stack
     */
    public final void goToPage(byte pageIndex, byte softMask) {

        if ((softMask & 0x2) == 0x2) {
            stackDepth++;
            savedPageIds[stackDepth] = pageId;
            savedSoftKeyMasks[stackDepth] = GameScreen.softKeyMask;
            savedScrollInfo[stackDepth] = (byte) (firstVisibleItem << 4);
            savedScrollInfo[stackDepth] |= selectedItem & 0xf;

        } else {
            stackDepth = -1;

        }

        firstVisibleItem = selectedItem = 0;

        pageId = pageIndex;
        pageItems = PageData.pages[pageId];
        softKeyMask = softMask;

        layoutPage();
    }

    private void reset() {
        splashImage = null;

        keyMapper.clear();

        updateState();

        goToPage((byte) 0, (byte) 0x1);

    }

    private void updateState() {

        if (Mid.languageId != -1) {
            System.out.println("langId = " + Mid.languageId + "= appState = " + appState);
            setLanguage(Mid.languageId, true);

            if (appState == APPSTATE_LOADING) {
                loadSplash();

                appState = APPSTATE_SPLASH;
                splashTime = timeMs + 5000L;

            } else if (appState == APPSTATE_SPLASH) {
                appState = APPSTATE_PAGE;
                loadMenuResources();
            }
        } else {
            Mid.languageId = 0;
            setLanguage(Mid.languageId, false);
            loadMenuResources();

            goToPage((byte) MODE_LANGUAGE, (byte) 0x1);
            appState = APPSTATE_PAGE;
        }
        keyMapper.clear();
    }

    public static void setAppState(byte state) {
        appState = state;
    }

    private void restorePage() {
        firstVisibleItem = savedScrollInfo[stackDepth] >> 4;
        pageId = savedPageIds[stackDepth];
        selectedItem = savedScrollInfo[stackDepth] & 0xf;
        pageItems = PageData.pages[pageId];

        GameScreen.softKeyMask = savedSoftKeyMasks[stackDepth];
        layoutPage();

        stackDepth--;
    }

    /**
     * Vertically center the menu items on the background
     */
    private void layoutPage() {

        logoHeight = logoBanner.getHeight();
        titlePanelHeight = titlePanel.getHeight();

        panelTopY = 3 + logoHeight + 3;

        int menuHeight = 320
            - (panelTopY + titlePanelHeight) - softKeys.getHeight(0);

        panelY = panelTopY + titlePanelHeight + (menuHeight - GameScreen.menuHeight >> 1);

        visibleItemCount = (GameScreen.menuHeight - (2 * arrowHeight))
            /
            (GameScreen.buttonImages[0].getHeight() + GameScreen.itemGap);

        if (visibleItemCount > pageItems.length) visibleItemCount = pageItems.length;

        int visibleMenuHeight = (visibleItemCount - 1) * GameScreen.itemGap +
            visibleItemCount *
                buttonImages[0].getHeight();
        GameScreen.firstItemY = panelY + (GameScreen.menuHeight - visibleMenuHeight) / 2;

        // ensure scroll and limits are correct.
        clampScroll(pageItems.length);

    }

    /**
     * Clamps the scroll window to the page.
     */
    private static void clampScroll(int itemCount) {

        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if (lastVisibleItem > itemCount - 1) {
            lastVisibleItem = itemCount - 1;
        }

    }

    public final void playSound(int soundId) {

        if (Mid.soundEnabled && !hidden) {
            SoundPlayer.getInstance().stop();
            SoundPlayer.getInstance().play(soundId, false);
        }

    }

    public final void keyPressed(int keyCode) {
        if (loading) return;

        keyMapper.keyPressed(keyCode);

    }

    public final void keyReleased(int keyCode) {
        if (loading) return;

        keyMapper.keyReleased(keyCode);
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Indicates if the main loop is running.
     */
    private static boolean running = false;

    private static boolean frameDirty = false;

    private static long totalTimeMs = 0;

    private static long lastFrameTimeMs;

    private static int accumulatedMs;

    public static long timeMs = 0;

    /**
     * time at which the splash state ends
     */
    private static long splashTime = 0;

    private final static int MAX_DELTA_MS = 60;

    private final static int MS_PER_FRAME = 30;


    private final static int TIME_FACTOR = 1;

    private void processInput() {
        while (keyMapper.hasKeys) {
            char currentChar = keyMapper.nextKey();
            if (currentChar == '\u0001' && keyMapper.keyState == 1) {
                keyMapper.queueKey((byte) 0, '\u0001');
            }
            if (keyMapper.keyState == 1) return;
            switch (currentChar) {

                case '\0':
                case '\u0002':
                case '5':

                    if (pageId == MODE_QUIT) {
                        running = false;
                        continue;
                    } else if (pageId == MODE_WEBPAGE) {
                        try {
                            Mid.instance.platformRequest(Mid.webPageUrl);
                            running = false;
                            frameDirty = false;
                            keyMapper.clear();

                            SoundPlayer.getInstance().stop();
                            appState = APPSTATE_NULL;

                            Mid.instance.exit();
                        } catch (Exception e) {
                            // the request failed; stay on the page
                        }

                        continue;
                    }

                    if (pageId != MODE_CREDITS) {

                        short item = pageItems[selectedItem];

                        if (pageId == MODE_LANGUAGE) {

                            setLanguage(selectedItem, true);

                            if (stackDepth < 0) {

                                loadSplash();

                                splashTime = timeMs + 5000L;
                                appState = APPSTATE_SPLASH;
                                pageId = 0;

                            } else {
                                restorePage();
                            }
                        } else {

                            switch (item) {

                                case 1: {
                                    keyMapper.clear();
                                    appState = APPSTATE_OPTIONS;
                                    optionsScreen = new OptionsScreen(this);
                                    goToPage((byte) 1, (byte) 0xa);

                                    optionsScreen.switchState(0);
                                    break;
                                }

                                case 2:
                                    goToPage((byte) 2, (byte) 0x3);
                                    break;

                                case 3:
                                    goToPage((byte) MODE_LANGUAGE, (byte) 0x3);
                                    break;

                                case 4:
                                    goToPage((byte) 4, (byte) 0x3);
                                    break;

                                case 5: {
                                    goToPage((byte) MODE_CREDITS, (byte) 0x2);

                                    if (messageBox == null) {
                                        messageBox = new NoteBox();
                                    }

                                    smallFont.setPalette(1);

                                    int marginX = menuPanel.sprite.getHeight(10) / 2;
                                    int panelHeight = menuPanel.sprite.getHeight(0) - marginX;
                                    int panelWidth = menuPanel.sprite.getWidth(0) - marginX / 2;


                                    int wrappedWidth = panelWidth - 6;
                                    int absoluteX = (480 - wrappedWidth) >> 1;
                                    int absoluteY;

                                    String string = strings[16];

                                    string = ResourceReader.replace(string, "[[BUNDLEVERSION]]", " " + Mid.version);

                                    // wrap the text into lines of whole words
                                    short[][] wrappedWords = smallFont.wrap(string.toCharArray(), wrappedWidth);
                                    int textHeight = (smallFont.getHeight() + smallFont.getLineGap()) * wrappedWords.length +
                                        12;
                                    int offset = 0;

                                    if (panelHeight > textHeight) {
                                        offset = (panelHeight - textHeight) / 2;
                                        absoluteY = panelY + offset - 12;
                                        messageBox.visible = false;
                                    } else {
                                        absoluteY = panelY + 6;
                                    }

                                    messageBox.setBounds(absoluteX, absoluteY, wrappedWidth, panelHeight);
                                    messageBox.setText(smallFont, string);

                                    break;
                                }

                                case 6: {
                                    goToPage((byte) MODE_QUIT, (byte) 0x3);
                                    break;
                                }

                                case 7: {
                                    goToPage((byte) MODE_WEBPAGE, (byte) 0x3);
                                    break;
                                }

                                case 9:
                                    Mid.soundEnabled = true;

                                    restorePage();
                                    break;

                                case 10:
                                    Mid.soundEnabled = false;

                                    restorePage();
                                    break;

                                case 11:
                                    preferences.setAnimation(true);
                                    Mid.animationEnabled = true;
                                    Mid.save();

                                    restorePage();
                                    break;

                                case 12:
                                    preferences.setAnimation(false);
                                    Mid.animationEnabled = false;
                                    Mid.save();

                                    restorePage();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    break;

                case '\u0005':
                case '2':

                    if (pageId == MODE_CREDITS) messageBox.handleKey(currentChar);
                    if ((selectedItem - 1) >= 0) {
                        selectedItem--;
                    } else {
                        selectedItem = 0;
                    }

                    if (selectedItem <= firstVisibleItem) {
                        firstVisibleItem = (firstVisibleItem - 1) >= 0 ?
                            firstVisibleItem - 1 : 0;

                        clampScroll(pageItems.length);
                    }
                    break;

                case '\u0006':
                case '8':

                    if (pageId == MODE_CREDITS) messageBox.handleKey(currentChar);


                    int pageLength = pageItems.length;
                    if (pageLength != 0) {
                        selectedItem = (selectedItem + 1 < pageLength) ? selectedItem + 1 : pageLength - 1;
                    }
                    if (selectedItem >= lastVisibleItem &&
                        pageLength > lastVisibleItem + 1) {

                        firstVisibleItem = (firstVisibleItem + 1 <
                            pageLength - visibleItemCount) ?
                            firstVisibleItem + 1 :
                            pageLength - visibleItemCount;

                        clampScroll(pageLength);
                    }

                    break;

                case '\u0001':

                    switch (appState) {

                        case APPSTATE_PAGE:
                            if (stackDepth >= 0) restorePage();

                            break;
                    }
                    break;
                default:
            }
        }
    }


    public final void gameLoop() {
        keyMapper.clear();
        lastFrameTimeMs = System.currentTimeMillis();

        accumulatedMs = 0;
        running = true;

        while (running) {
            frameDirty = false;
            long deltaTime = accumulatedMs;

            long currentFrameTime = System.currentTimeMillis();

            long elapsedTime = currentFrameTime - lastFrameTimeMs;
            lastFrameTimeMs = currentFrameTime;

            totalTimeMs += elapsedTime;

            if (elapsedTime > 7000) {

                if (Mid.screen != null) {
                    Mid.screen.hideNotify();
                    Mid.screen.showNotify();
                }
            }

            long delta = (elapsedTime < MAX_DELTA_MS) ? elapsedTime : MAX_DELTA_MS;
            accumulatedMs = (int) (deltaTime + delta);

            while (accumulatedMs >= MS_PER_FRAME && running) {

                frameDirty = true;

                if (!hidden) {

                    timeMs += MS_PER_FRAME * TIME_FACTOR;

                    if (keyMapper != null) {
                        switch (appState) {

                            case APPSTATE_SPLASH: {
                                char currentChar;
                                while (keyMapper.hasKeys && (currentChar = keyMapper.nextKey()) != '\u0001') {
                                    switch (currentChar) {
                                        case '\u0002':
                                        case '5':
                                            if (keyMapper.keyState == 0) reset();
                                            break;

                                        default:
                                            break;
                                    }
                                }

                                break;
                            }

                            case APPSTATE_PAGE:

                                processInput();
                                break;

                            case APPSTATE_OPTIONS:

                                while (keyMapper.hasKeys) {
                                    char ch = keyMapper.nextKey();

                                    if (keyMapper.keyState == 0) {
                                        optionsScreen.onKeyPressed(ch);
                                    }

                                    if (keyMapper.keyState == 1) {
                                        optionsScreen.onKeyReleased(ch);
                                    }
                                }

                                break;

                            default:
                                break;
                        }

                        keyMapper.keyState = -100;
                    }


                    // handle engine updates
                    switch (appState) {

                        case APPSTATE_LOADING:
                            if (!initialized) {

                                loading = true;
                                progressMax = 4;
                                progress = 0;
                                refreshScreen();

                                refreshScreen();

                                smallFont = new BitmapFont(ResourceReader.readBytes("font_small.ajo"), -1);

                                refreshScreen();

                                mediumFont = new BitmapFont(ResourceReader.readBytes("font_medium.ajo"), -1);

                                refreshScreen();

                                bigFont = new BitmapFont(ResourceReader.readBytes("font_big.ajo"), -1);

                                refreshScreen();

                                progress = progressMax;

                                refreshScreen();

                                loading = false;
                                initialized = true;
                            }

                            updateState();

                            break;

                        case APPSTATE_SPLASH:

                            if (timeMs > splashTime) {
                                reset();
                            }
                            break;

                        case APPSTATE_OPTIONS:

                            if (optionsScreen != null) optionsScreen.updateState(timeMs, 0);

                            break;

                        default:
                    }
                }
                accumulatedMs -= MS_PER_FRAME;
            }

            if (frameDirty) {
                this.repaint();
                this.serviceRepaints();
            }

            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        keyMapper.clear();
    }
}
