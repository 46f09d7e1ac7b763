package com.zenteza.mastermind.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ColorUtil {

    /**
     * Not final: allColors and colorNameMap copy these values at class load, so later reassignment
     * does not reach them.
     */
    public static int COLOR_RED = Color.parseColor("#FF0000");
    public static int COLOR_ORANGE = Color.parseColor("#FFA500");
    public static int COLOR_YELLOW = Color.parseColor("#FFFF00");
    public static int COLOR_GREEN = Color.parseColor("#00FF00");
    public static int COLOR_BLUE = Color.parseColor("#0000FF");
    public static int COLOR_PURPLE = Color.parseColor("#A020F0");
    public static int COLOR_WHITE = Color.parseColor("#FFFFFF");
    public static int COLOR_GREY = Color.parseColor("#000000");
    public static int COLOR_BLACK = Color.parseColor("#8c8c8c");

    public static String COLOR_RED_TEXT = "Red";
    public static String COLOR_ORANGE_TEXT = "Orange";
    public static String COLOR_YELLOW_TEXT = "Yellow";
    public static String COLOR_GREEN_TEXT = "Green";
    public static String COLOR_BLUE_TEXT = "Blue";
    public static String COLOR_PURPLE_TEXT = "Purple";
    public static String COLOR_WHITE_TEXT = "White";
    public static String COLOR_GREY_TEXT = "Grey";
    public static String COLOR_BLACK_TEXT = "Black";

    /**
     * Order matters: getColors always takes a prefix of this array, so the first entries are in
     * every game.
     */
    public static int[] allColors = new int[]{
            COLOR_RED,
            COLOR_ORANGE,
            COLOR_YELLOW,
            COLOR_GREEN,
            COLOR_BLUE,
            COLOR_PURPLE,
            COLOR_WHITE,
            COLOR_GREY,
            COLOR_BLACK};

    /**
     * Keyed by the ARGB int, so two equal color values would share one name.
     */
    public static Map<Integer, String> colorNameMap = new HashMap<>();
    static{
        colorNameMap.put(COLOR_RED, COLOR_RED_TEXT);
        colorNameMap.put(COLOR_ORANGE, COLOR_ORANGE_TEXT);
        colorNameMap.put(COLOR_YELLOW, COLOR_YELLOW_TEXT);
        colorNameMap.put(COLOR_GREEN, COLOR_GREEN_TEXT);
        colorNameMap.put(COLOR_BLUE, COLOR_BLUE_TEXT);
        colorNameMap.put(COLOR_PURPLE, COLOR_PURPLE_TEXT);
        colorNameMap.put(COLOR_WHITE, COLOR_WHITE_TEXT);
        colorNameMap.put(COLOR_GREY, COLOR_GREY_TEXT);
        colorNameMap.put(COLOR_BLACK, COLOR_BLACK_TEXT);
    }



    /**
     * Get all colors use in game but not exceed max available color
     *
     * @param numberOfColor
     * @return array of color
     */
    public static int[] getColors(int numberOfColor) {
        // Clamped to 4..allColors.length. Examples: 12 gives 9, 2 gives 4, 6 gives 6.
        int numOfColor = 0;
        if (numberOfColor > allColors.length) {
            numOfColor = allColors.length;
        } else if (numberOfColor < 4) {
            numOfColor = 4;
        } else {
            numOfColor = numberOfColor;
        }

        int[] returnColor = new int[numOfColor];
        for (int i = 0; i < numOfColor; i++) {
            returnColor[i] = allColors[i];
        }

        return returnColor;
    }
}
