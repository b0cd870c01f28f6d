package com.obdera.accmobile.coursefree.layout;

public class TitleStyleMapper {

    // maps a module style name to its view type code, 0 when unknown
    public static final int getStyleCode(String type) {
        // The starting value 7 is what "icon_text" returns, because that case only breaks;
        // changing it changes that style's code.
        int type1 = 7;
        // A null type throws NullPointerException, since switching on a null String does.
        switch (type) {
            case "icon_text":
                break;
            case "largeIcon_text":
                type1 = 8;
                break;
            case "doubleText":
                type1 = 9;
                break;
            case "4icon":
                type1 = 10;
                break;
            case "moreVideo":
                type1 = 11;
                break;
            case "4photo":
                type1 = 12;
                break;
            // All five photo sizes share code 6; ImageSizeUtil tells them apart by width.
            case "photo120_345":
            case "photo160_345":
            case "photo194_345":
            case "photo225_345":
            case "photo240_345":
                type1 = 6;
                break;
            // Title styles use three-digit codes in which colour variants of one style share the
            // hundreds digit, e.g. 201 to 203.
            case "bgcTitle_y":
                type1 = 202;
                break;
            case "bgcTitle_r":
                type1 = 203;
                break;
            case "bgcTitle_g":
                type1 = 201;
                break;
            case "bgpTitle":
                type1 = 601;
                break;
            case "text_black":
                type1 = 301;
                break;
            case "text_gray":
                type1 = 302;
                break;
            case "title_red":
                type1 = 403;
                break;
            case "title_black":
                type1 = 402;
                break;
            case "title_gray":
                type1 = 404;
                break;
            case "title_blue":
                type1 = 401;
                break;
            case "iconTitle":
                type1 = 501;
                break;
            case "dotTitle_r":
                type1 = 103;
                break;
            case "dotTitle_y":
                type1 = 102;
                break;
            case "dotTitle_g":
                type1 = 101;
                break;
            default:
                type1 = 0;
                break;
        }
        return type1;
    }

}
