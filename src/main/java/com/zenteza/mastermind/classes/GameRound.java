package com.zenteza.mastermind.classes;

import java.util.ArrayList;

/**
 * One guess plus its feedback pegs. The reply starts all REPLY_EMPTY; checkAns fills the leading
 * slots.
 */
public class GameRound {

    public static final int REPLY_EMPTY = 30;
    public static final int REPLY_BLACK = 10;
    public static final int REPLY_WHITE = 20;

    private int[] attemptColors;
    private int[] reply;

    private int numOfWhiteReply;
    private int numOfBlackReply;

    public GameRound(int[] guessColors) {
        this.attemptColors = guessColors;
        reply = new int[guessColors.length];
        for (int i = 0; i < reply.length; i++) {
            reply[i] = REPLY_EMPTY;
        }
    }

    /**
     * Shares the attempt and reply arrays with the source, so a later checkAns on either changes
     * both.
     */
    public GameRound(GameRound gameRound) {
        this.numOfWhiteReply = gameRound.getNumOfWhiteReply();
        this.numOfBlackReply = gameRound.getNumOfBlackReply();
        this.attemptColors = gameRound.getAttemptColors();
        this.reply = gameRound.getReply();
    }

    /**
     * ansColors must be as long as the attempt; the black loop indexes it by attempt position.
     */
    public void checkAns(int[] ansColors) {
        ArrayList<Integer> matchedFixIndex = new ArrayList<Integer>();

        // count color matches regardless of position (blacks are removed below)
        int numOfWhite = 0;
        if (ansColors.length == attemptColors.length) {

            // Each answer slot is claimed at most once, so a repeated guess color counts only as
            // often as it appears in the answer.
            for (int i = 0; i < attemptColors.length; i++) {
                for (int j = 0; j < ansColors.length; j++) {
                    // check that answer index is not matched already
                    boolean isAlreadyMatched = false;
                    for (int k = 0; k < matchedFixIndex.size(); k++) {

                        if (j == matchedFixIndex.get(k)){
                            isAlreadyMatched = true;
                            break;
                        }
                    }

                    if(!isAlreadyMatched) {
                        if (attemptColors[i] == ansColors[j]) {
                            matchedFixIndex.add(j);
                            numOfWhite++;
                            break;
                        }
                    }
                }
            }
        }

        // check Black
        int numOfBlack = 0;


        // Every exact hit was already counted above, so it moves from white to black. Example:
        // answer R G B Y, guess R B G G gives 3 matches, 1 exact, so 1 black and 2 white.
        for (int i = 0; i < attemptColors.length; i++) {
            if (attemptColors[i] == ansColors[i]) {
                numOfBlack++;
                numOfWhite--;
            }
        }

        // write reply (Black is first priority, White is next priority, then is Empty)
        int numOfPeg = numOfBlack + numOfWhite;

        // Blacks fill the first slots, then whites. Slots past numOfPeg keep their earlier value;
        // for the example the reply is BLACK, WHITE, WHITE, EMPTY.
        for (int i = 0; i < numOfPeg; i++) {
            if (i > numOfBlack - 1) {
                reply[i] = REPLY_WHITE;
            } else {
                reply[i] = REPLY_BLACK;
            }
        }

        this.setNumOfBlackReply(numOfBlack);
        this.setNumOfWhiteReply(numOfWhite);
    }

    public int[] getAttemptColors() {
        return attemptColors;
    }

    public void setAttemptColors(int[] attemptColors) {
        this.attemptColors = attemptColors;
    }

    public int[] getReply() {
        return reply;
    }

    public void setReply(int[] reply) {
        this.reply = reply;
    }

    public int getNumOfWhiteReply() {
        return numOfWhiteReply;
    }

    public void setNumOfWhiteReply(int numOfWhiteReply) {
        this.numOfWhiteReply = numOfWhiteReply;
    }

    public int getNumOfBlackReply() {
        return numOfBlackReply;
    }

    public void setNumOfBlackReply(int numOfBlackReply) {
        this.numOfBlackReply = numOfBlackReply;
    }
}
