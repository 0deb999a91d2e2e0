/*
 * Launches the viewer with a file-name extra and checks the title and the single web view's last
 * loaded URL; a name with no known page leaves the title empty and adds no web view.
 */
package com.briravo.imrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewerActivityTest {

    private static HtmlViewerActivity open(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlViewerActivity.class)
                .putExtra(HtmlViewerActivity.FILE_NAME_KEY, fileName);
        // Built with the intent so the extra is present from the first lifecycle call; setup runs
        // create, start and resume.
        return Robolectric.buildActivity(HtmlViewerActivity.class, intent).setup().get();
    }

    private static void assertPage(String fileName, String title, String url) {
        HtmlViewerActivity activity = open(fileName);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        QMUIWebViewContainer container = activity.findViewById(R.id.web_view_container);
        // Exactly one child: the web view the activity adds for a known page.
        assertEquals(1, container.getChildCount());
        // Robolectric records the URL passed to the web view without fetching it.
        assertEquals(url, shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void eachPolicyNameShowsItsTitleAndPage() {
        assertPage("user_license.html", "用户协议", "http://static.robot-vendor.example/end-user-license-agreement.html");
        assertPage("privacy_policy.html", "隐私政策", "http://static.robot-vendor.example/app-privacy-policy.html");
    }

    @Test
    public void aNameWithNeitherWordShowsNothingAndBackFinishes() {
        HtmlViewerActivity activity = open("about.html");
        assertEquals("", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // No child means no web view was created for the unknown name.
        assertEquals(0, ((QMUIWebViewContainer) activity.findViewById(R.id.web_view_container)).getChildCount());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
