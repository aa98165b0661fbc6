/*
 * Checks MessagesListAdapter's row views directly, with no activity. A ChatMessageModel whose
 * third argument is true is laid out to the right and otherwise to the left, with its message and
 * time in the row's text views.
 */
package com.sun.sunsupervisor.adapter;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.sunsupervisor.AppTestRunner;
import com.sun.sunsupervisor.R;
import com.sun.sunsupervisor.model.ChatMessageModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MessagesListAdapterTest {

    @Test
    public void ownMessagesGoRightAndOthersLeftWithTextAndTime() {
        MessagesListAdapter adapter = new MessagesListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new ChatMessageModel("On my way", "10:02", true), new ChatMessageModel("Where are you?", "10:01", false)));
        View own = adapter.getView(0, null, null);
        View other = adapter.getView(1, null, null);
        // Masking keeps only the horizontal part of the row's gravity, so vertical flags set in
        // the layout do not affect the comparison.
        assertEquals(Gravity.RIGHT, ((LinearLayout) own).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.LEFT, ((LinearLayout) other).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("On my way", ((TextView) own.findViewById(R.id.txtMsg)).getText().toString());
        assertEquals("10:02", ((TextView) own.findViewById(R.id.lblMsgFrom)).getText().toString());
        assertEquals("Where are you?", ((TextView) other.findViewById(R.id.txtMsg)).getText().toString());
    }
}
