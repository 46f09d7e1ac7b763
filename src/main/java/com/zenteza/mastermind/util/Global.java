package com.zenteza.mastermind.util;

public class Global {
    public static String APP_NAME = "Mastermind";

    public static String FONT_DEFAULT = "fonts/vademecum.ttf";

    /**
     * Lookup key names. Changing a string changes which stored value it reads.
     */
    public static String SETTING_NUM_OF_ANS= "numOfAns";
    public static String SETTING_NUM_OF_COLOR= "numOfColor";
    public static String SETTING_IS_ALLOW_DUP= "allowDup";
    public static String SETTING_IS_ALLOW_EMPTY= "allowEmpty";
    public static String SETTING_IS_COLOR_BLIND_MODE= "colorBlindMode";
    public static String SETTING_IS_RATED= "isRated";

    public static int defaultNumOfAns = 4;
    public static int defaultNumOfColor = 9;

    /**
     * Mutable static, shared by everything in the process.
     */
    public static int tempViewId = 10;

    public static String PACKAGE_NAME=" com.zenteza.mastermind";

    /**
     * Read in HowToPlayActivity.onCreate to decide whether the banner loads or is hidden.
     */
    public static boolean isShowAds = true;
}
