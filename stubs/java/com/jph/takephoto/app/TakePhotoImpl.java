// Stand-in for the TakePhoto library (not served by any registry): starts the system camera (writing to the given
// file) or gallery; on the result it crops the photo to the asked aspect around its centre, scales
// it to the compression's pixel limit, writes it as JPEG at falling quality until it fits the size
// limit, and reports success, cancel or failure to the activity.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_PICK = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri captureUri;

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * showCompressDialog is ignored, so no progress dialog is shown while compressing, as the
     * library would show.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    /**
     * The options are ignored in this stub, where the library applies them to later photos.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.captureUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Ignores limit and lets the user pick a single image from the gallery, where the library
     * opens a multiple-selection album capped at limit.
     */
    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_CAPTURE ? captureUri : data == null ? null : data.getData();
        TResult result = new TResult(new ArrayList<TImage>());
        if (source == null) {
            listener.takeFail(result, "no photo returned");
            return;
        }
        try {
            File original = requestCode == REQUEST_CAPTURE && "file".equals(source.getScheme())
                    ? new File(source.getPath()) : copyToCache(source);
            File compressed = process(original);
            result.getImages().add(new TImage(original.getPath(), compressed.getPath()));
            listener.takeSuccess(result);
        } catch (IOException e) {
            listener.takeFail(result, e.getMessage());
        }
    }

    private File copyToCache(Uri source) throws IOException {
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("cannot read " + source);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private File process(File original) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            throw new IOException("not an image: " + original);
        }
        // Crops to the asked aspect around the centre with no crop screen, where the library lets
        // the user choose the crop area.
        if (cropOptions != null && cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            int width = bitmap.getWidth();
            int height = width * cropOptions.getAspectY() / cropOptions.getAspectX();
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * cropOptions.getAspectX() / cropOptions.getAspectY();
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    Math.max(1, width), Math.max(1, height));
        }
        if (compressConfig == null) {
            return write(bitmap, 100);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File file = null;
        for (int quality = 90; quality >= 10; quality -= 10) {
            file = write(bitmap, quality);
            if (file.length() <= compressConfig.getMaxSize()) {
                break;
            }
        }
        return file;
    }

    private File write(Bitmap bitmap, int quality) throws IOException {
        File file = new File(activity.getCacheDir(), "takephoto_compressed.jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return file;
    }
}
