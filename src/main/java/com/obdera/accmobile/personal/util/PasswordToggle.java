/*
 * Binds a click handler that flips an EditText between plain and masked text, swaps the toggle's
 * icon to match and puts the cursor at the end of the text.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.accmobile.R;

public class PasswordToggle {

    /**
     * True means the next click shows the text, so the first click always shows it, whatever the
     * field displays at bind time.
     */
    private boolean passwordVisible = true;

    private Context context;

    public PasswordToggle(Context context) {

        this.context = context;
    }

    /**
     * toggleView must be an ImageView because the handler casts it. Every pair bound through one
     * PasswordToggle shares this single flag.
     */
    public void bindToggleListener(final View toggleView, final EditText passwordEdit) {

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (passwordVisible) {

                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ImageView) toggleView).setImageResource(R.drawable.ic_psw_visible);

                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((ImageView) toggleView).setImageResource(R.drawable.ic_psw_invisible);

                }

                // Flipped after the update, so the flag always describes what the next click will
                // do.
                passwordVisible = !passwordVisible;
                passwordEdit.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = passwordEdit.getText();
                // setSelection needs Spannable text, so other CharSequence types keep their
                // cursor.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

            }
        });

    }


}
