/*
 * Opens the about screen, checks its version and link labels, then clicks each policy row and its
 * button and checks which page the started HtmlViewerActivity is asked to show, ending with the
 * back button.
 */
package com.briravo.imrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briravo.imrobot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void labelsShowAndEachRowAndButtonOpensItsPolicyPage() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Ver1.5.2", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals("1.5.2", ((TextView) activity.findViewById(R.id.text_version_item)).getText().toString());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.text_user_license)).getText().toString());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.text_privacy)).getText().toString());

        // Each pair is a clickable view id and an index into pages, so a row and its button must
        // open the same file.
        int[][] clicks = {{R.id.layout_user_license, 0}, {R.id.btn_show_user_license, 0}, {R.id.layout_privacy, 1}, {R.id.btn_show_privacy, 1}};
        String[] pages = {"user_license.html", "privacy_policy.html"};
        for (int[] click : clicks) {
            activity.findViewById(click[0]).performClick();
            // Takes the intent this click started off the queue, so every pass checks a fresh one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(HtmlViewerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[click[1]], intent.getStringExtra(HtmlViewerActivity.FILE_NAME_KEY));
        }

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
