// Stand-in for the Android-PickerView library: an item that gives the text a picker wheel shows for
// it (other items show their toString()).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
