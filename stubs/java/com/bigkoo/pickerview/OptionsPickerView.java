// Stand-in for the Android-PickerView library (not served by any registry): a picker of one item from a list, shown on a
// wheel by each item's picker text.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Shows a single NumberPicker wheel of the items' texts, so the select listener always gets 0 for
 * the second and third options. An empty list shows one blank entry, and the builder's colour,
 * size and spacing setters change nothing.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener selectListener;
    private final NumberPicker wheel;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.selectListener = builder.selectListener;
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel);
    }

    public void setPicker(List<T> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    @Override
    public void returnData() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel.getValue(), 0, 0, layout());
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /** Text size of the wheel; the system wheel keeps its own. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
