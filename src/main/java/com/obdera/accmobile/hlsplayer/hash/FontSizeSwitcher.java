/*
 * Moves a DLPaperForClass font size through the fixed ladder 40, 70, 100, 130, 160 and saves each
 * resulting size to PlayerPreferences as the paper size. Increase and decrease each move one rung,
 * and reset jumps to 100.
 */
package com.obdera.accmobile.hlsplayer.hash;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.player.config.PlayerPreferences;

public class FontSizeSwitcher {

    // Returns 1 when the largest size is already reached
    public static int increaseFontSize(DLPaperForClass paper) {
        // A size that is not on the ladder matches no branch, so nothing changes or is saved and 0
        // is returned. For example, 100 becomes 130 and returns 0, while 160 stays 160 and returns
        // 1.
        int result = 0;
        if (paper.getFontSize() == 40) {
            paper.setFontSize(70);
            PlayerPreferences.getInstance().setPaperSize(70);
        } else if (paper.getFontSize() == 70) {
            paper.setFontSize(100);
            PlayerPreferences.getInstance().setPaperSize(100);
        } else if (paper.getFontSize() == 100) {
            paper.setFontSize(130);
            PlayerPreferences.getInstance().setPaperSize(130);
        } else if (paper.getFontSize() == 130) {
            paper.setFontSize(160);
            PlayerPreferences.getInstance().setPaperSize(160);
        } else if (paper.getFontSize() == 160) {
            // At the top rung the paper keeps 160, but the preference is still written, which
            // brings a stored value that differed back in line.
            result = 1;
            PlayerPreferences.getInstance().setPaperSize(160);
        }
        return result;
    }

    // Returns 1 when the smallest size is already reached
    public static int decreaseFontSize(DLPaperForClass paper) {
        // Mirrors increaseFontSize: at 40 it returns 1 and stores 40 again. Sizes off the ladder
        // return 0 and change nothing.
        int result = 0;
        if (paper.getFontSize() == 70) {
            paper.setFontSize(40);
            PlayerPreferences.getInstance().setPaperSize(40);
        } else if (paper.getFontSize() == 100) {
            paper.setFontSize(70);
            PlayerPreferences.getInstance().setPaperSize(70);
        } else if (paper.getFontSize() == 130) {
            paper.setFontSize(100);
            PlayerPreferences.getInstance().setPaperSize(100);
        } else if (paper.getFontSize() == 160) {
            paper.setFontSize(130);
            PlayerPreferences.getInstance().setPaperSize(130);
        } else if (paper.getFontSize() == 40) {
            result = 1;
            PlayerPreferences.getInstance().setPaperSize(40);
        }
        return result;
    }

    public static void resetFontSize(DLPaperForClass paper) {
        // 100 is the middle rung, so after a reset both increase and decrease have two steps left.
        paper.setFontSize(100);
        PlayerPreferences.getInstance().setPaperSize(100);
    }
}
