package com.zenteza.mastermind.classes;

import com.zenteza.mastermind.util.ColorUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the hidden answer and the rounds played so far. The answer is fixed once, at construction.
 */
public class GameObjectMastermind {
    private int[] ansColors;

    private int numOfAns = 4;
    private int numOfAllColor = 9;
    private boolean isAllowDup;

    private int[] allColors;

    private ArrayList<GameRound> gameRounds;

    public GameObjectMastermind(int numOfAns, int numOfAllColor, boolean isAllowDup) {
        this.numOfAns = numOfAns;
        this.numOfAllColor = numOfAllColor;
        this.isAllowDup = isAllowDup;

        this.gameRounds = new ArrayList<>();
        // ColorUtil clamps the palette to 4..9 entries, so allColors.length can differ from
        // numOfAllColor.
        allColors = ColorUtil.getColors(numOfAllColor);

        this.initGame();
    }

    private void initGame() {
        // Requires numOfAllColor <= allColors.length, or the random index can run past the
        // palette.
        if (isAllowDup) {
            ansColors = new int[numOfAns];
            for (int i = 0; i < numOfAns; i++) {

                int randomIndex = new Random().nextInt(numOfAllColor);
                ansColors[i] = allColors[randomIndex];
            }
        } else {
            ansColors = new int[numOfAns];

            // Without duplicates each drawn color is removed, so numOfAns must not exceed the
            // palette size; nextInt(0) throws once the list is empty.
            ArrayList<Integer> tempAllColors = new ArrayList();
            for (int i = 0; i < allColors.length; i++) {
                tempAllColors.add(allColors[i]);
            }

            for (int i = 0; i < numOfAns; i++) {
                int randomIndex = new Random().nextInt(tempAllColors.size());
                ansColors[i] = tempAllColors.get(randomIndex);

                // Remove that color
                tempAllColors.remove(randomIndex);
            }
        }
    }

    private boolean isColorExistInList(ArrayList<Integer> tempAllColors, int checkColor) {
        for (int i = 0; i < tempAllColors.size(); i++) {
            if (tempAllColors.get(i).intValue() == checkColor) {
                return true;
            }
        }
        return false;
    }

    public int[] getAnsColors() {
        return ansColors;
    }

    public void setAnsColors(int[] ansColors) {
        this.ansColors = ansColors;
    }

    public int getNumOfAllColor() {
        return numOfAllColor;
    }

    public void setNumOfAllColor(int numOfAllColor) {
        this.numOfAllColor = numOfAllColor;
    }

    public void addRound(GameRound gameRound){
        this.gameRounds.add(gameRound);
    }

    public ArrayList<GameRound> getGameRounds() {
        return gameRounds;
    }

    public void setGameRounds(ArrayList<GameRound> gameRounds) {
        this.gameRounds = gameRounds;
    }
}
