package app.game;

/**
 * State 1: the steps Q1 and Q2 (the two names) and Q3 (a date before today). The right soft key turns
 * to the next step when the shown one is valid, the left one back.
 */
final class PostItState extends GameState {

    // the game's three steps, kept until the player leaves the game
    static PlayerProgress[] records;

    /**
     * Indexes records, 0..2. Being static, a return to this state resumes at the same step;
     * leaveGame resets it.
     */
    static int step = 0;

    PostItState(GameScreen screen, OptionsScreen options) {
        super(screen, options);
        // The records are made once and outlive leaving to state 0 and coming back; only leaveGame
        // clears them.
        if (records == null) {
            records = new PlayerProgress[] {new NameInput(), new NameInput(), new DateRecord()};
            for (int i = 0; i < records.length; i++) {
                records[i].question = "Q" + (i + 1);
                // The prompts are strings 20, 21 and 22, one per step.
                records[i].prompt = GameScreen.strings[20 + i];
            }
        }
        showStep();
    }

    private void showStep() {
        // Steps 0 and 1 are names; step 2 is the date.
        show(step < 2 ? (BaseScreen) new NameEntry() : new DatePicker(), records[step]);
    }

    private void turn(int newStep) {
        step = newStep;
        screen.playSound(GameScreen.pageFlipSoundId);
        showStep();
    }

    void back() {
        if (step == 0) {
            options.switchState(0);
        } else {
            turn(step - 1);
        }
    }

    void next() {
        // An invalid step stays where it is.
        if (!getProgress().isValid()) return;
        if (step == 2) {
            options.switchState(2);
        } else {
            turn(step + 1);
        }
    }
}
