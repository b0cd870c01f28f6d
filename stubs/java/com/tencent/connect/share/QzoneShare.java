// Stand-in for the QQ open SDK: the keys of a Qzone share request.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";
}
