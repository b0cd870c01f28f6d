// Stand-in for the Android-PickerView library (not served by any registry): set up the picker's own layout (its buttons)
// once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
