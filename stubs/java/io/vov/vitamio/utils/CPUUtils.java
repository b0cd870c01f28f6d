// Stand-in for the Vitamio media player's device helpers: the stand-in player runs on any CPU, and
// the display uses 32-bit colour.
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {
    public static boolean isVitamioSupport() {
        return true;
    }

    public static void setPixelFormat(SurfaceHolder holder) {
        holder.setFormat(PixelFormat.RGBA_8888);
    }

    public static void setVideoChroma(MediaPlayer player) {
        player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
    }
}
