/*
 * Computes pixel widths for course-module images, either as a fraction of the display width or as
 * fixed dp sizes converted to pixels.
 */
package com.obdera.accmobile.coursefree.layout;

import com.obdera.framework.util.DensityUtils;

public class ImageSizeUtil {
    public static int getPhotoWidth(String type, int displayWidth) {
        // The display width minus 30 is scaled by N/345 in integer math; e.g. 720 with
        // photo120_345 gives 690*120/345 = 240, and an unknown type uses 240/345. A null type
        // makes the switch throw, which is caught, so the unscaled 690 is returned.
        int width = displayWidth - 30;
        try {
            switch (type) {
                case "photo120_345":
                    width=width*120/345;
                    break;
                case "photo160_345":
                    width=width*160/345;
                    break;
                case "photo194_345":
                    width=width*194/345;
                    break;
                case "photo225_345":
                    width=width*225/345;
                    break;
                case "photo240_345":
                    width=width*240/345;
                    break;
                default:
                    width=width*240/345;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getFixedPhotoWidth(String type, int photoNum) {
        // Starts at 0, so a null type (whose switch throws and is caught) yields 0; otherwise more
        // than two photos doubles the size, e.g. 4photo gives 276 dp instead of 138 dp.
        int width = 0;
        try {
            switch (type) {
                case "4photo":
                    width= photoNum >2 ? DensityUtils.dip2px(276):DensityUtils.dip2px(138);
                    break;
                default:
                    width=photoNum >2 ? DensityUtils.dip2px(350):DensityUtils.dip2px(175);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

}
