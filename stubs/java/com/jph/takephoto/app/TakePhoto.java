// Stand-in for the TakePhoto library (not served by any registry): takes a photo with the camera or picks one from
// the gallery, crops and compresses it, and hands it to the activity's takeSuccess.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
