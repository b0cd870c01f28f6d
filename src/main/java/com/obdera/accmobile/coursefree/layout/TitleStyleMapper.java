/*
 * Translates module style names from layout data into integer codes through one switch over fixed
 * names, with no state.
 */
package com.obdera.accmobile.coursefree.layout;

public class TitleStyleMapper {

    // maps a module style name to its view type code, 0 when unknown
    public static final int getStyleCode(String type) {
        // The starting value 7 is the result for icon_text, whose case only breaks; every other
        // listed name overwrites it, and an unlisted name falls to default.
        int styleCode = 7;
        // A null type is not caught here: switching on a null String throws NullPointerException.
        switch (type) {
            case "icon_text":
                break;
            case "largeIcon_text":
                styleCode = 8;
                break;
            case "doubleText":
                styleCode = 9;
                break;
            case "4icon":
                styleCode = 10;
                break;
            case "moreVideo":
                styleCode = 11;
                break;
            case "4photo":
                styleCode = 12;
                break;
            // All five photoN_345 sizes share code 6; the width difference between them comes from
            // ImageSizeUtil.getPhotoWidth, which takes the same names.
            case "photo120_345":
            case "photo160_345":
            case "photo194_345":
            case "photo225_345":
            case "photo240_345":
                styleCode = 6;
                break;
            // Colour variants within a family share one hundred-block, e.g. bgcTitle_g, _y, _r
            // give 201, 202, 203 and dotTitle_g, _y, _r give 101, 102, 103.
            case "bgcTitle_y":
                styleCode = 202;
                break;
            case "bgcTitle_r":
                styleCode = 203;
                break;
            case "bgcTitle_g":
                styleCode = 201;
                break;
            case "bgpTitle":
                styleCode = 601;
                break;
            case "text_black":
                styleCode = 301;
                break;
            case "text_gray":
                styleCode = 302;
                break;
            case "title_red":
                styleCode = 403;
                break;
            case "title_black":
                styleCode = 402;
                break;
            case "title_gray":
                styleCode = 404;
                break;
            case "title_blue":
                styleCode = 401;
                break;
            case "iconTitle":
                styleCode = 501;
                break;
            case "dotTitle_r":
                styleCode = 103;
                break;
            case "dotTitle_y":
                styleCode = 102;
                break;
            case "dotTitle_g":
                styleCode = 101;
                break;
            default:
                styleCode = 0;
                break;
        }
        return styleCode;
    }

}
