package com.obdera.accmobile.shopping.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of two choices: by default take a photo (request 9528) or pick one from the gallery
 * (request 28), the results going to the activity that opened it; setOptions changes the texts
 * and a subclass what the two choices do (onMaleClick the first, onFemaleClick the second).
 */
public class ImageChooseDialog extends Dialog {

    public static final int REQUEST_CAMERA = 9528;
    public static final int REQUEST_GALLERY = 28;

    public static int defaultIcon = R.drawable.mfx_select_shape;

    private final Context context;
    private final LinearLayout root;

    public ImageChooseDialog(Context context) {
        super(context);
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        List<OptionItem> options = new ArrayList<OptionItem>();
        options.add(new OptionItem("拍照", defaultIcon));
        options.add(new OptionItem("从相册选取", defaultIcon));
        setOptions(options);
    }

    public ImageChooseDialog(Context context, List<OptionItem> options) {
        this(context);
        setOptions(options);
    }

    /** The texts of the two choices, in order. */
    public void setOptions(List<OptionItem> options) {
        root.removeAllViews();
        for (int i = 0; i < options.size() && i < 2; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(options.get(i).getText());
            item.setCompoundDrawablesWithIntrinsicBounds(options.get(i).getIcon(), 0, 0, 0);
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (index == 0) {
                        onMaleClick();
                    } else {
                        onFemaleClick();
                    }
                }
            });
            root.addView(item);
        }
    }

    /** The first choice: take a photo. */
    public void onMaleClick() {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    /** The second choice: pick an image. */
    public void onFemaleClick() {
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /** A choice: its text and icon. */
    public static class OptionItem {
        private final String text;
        private final int icon;

        public OptionItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public int getIcon() {
            return icon;
        }
    }
}
