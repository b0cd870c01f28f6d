/*
 * Hosts the student's chat list: onCreate builds a frame with a fixed id, makes it the whole
 * content and puts one ImMessageFragment into it.
 */
package com.obdera.accmobile.message.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.message.ui.user.ImMessageFragment;

/** A student's messages in the face-to-face class: the chats with teachers and classmates. */
public class StudentMessageFragmentAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.student_message_container);
        setContentView(container);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds in the container, so adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.student_message_container, new ImMessageFragment()).commit();
        }
    }
}
