package app.game;

/**
 * The items of each menu page; an item is an index into the language strings.
 */
final class PageData {

    /**
     * Empty pages have no items. The languages page needs one item for each entry of
     * Mid.languageNames.
     */
    static final short[][] pages = {
        {1, 2, 3, 4, 5, 6, 7}, // 0 main menu
        {},                    // 1 the game's backdrop
        {9, 10},               // 2 sound
        {0, 1, 2, 3, 4},       // 3 languages, one per Mid.languageNames
        {11, 12},              // 4 animation
        {},                    // 5 credits
        {},                    // 6 quit
        {}                     // 7 web page
    };
}
