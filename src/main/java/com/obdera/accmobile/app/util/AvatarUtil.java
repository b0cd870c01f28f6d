/*
 * Loads the signed-in user's avatar into the given image view by passing the call on to
 * UserIconUtils.
 */
package com.obdera.accmobile.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.obdera.accmobile.app.misc.UserIconUtils;

/**
 * Shows the signed-in user's avatar (see UserIconUtils).
 */
public class AvatarUtil {

    public static void loadAvatar(Context context, ImageView imageView) {
        UserIconUtils.loadUserIcon(context, imageView);
    }
}
