/*
 * Covers the consent dialog the splash screen shows without a stored agreement: agree stores true
 * and opens home, disagree stores false and closes, and the two links in the message open the
 * policy pages while the dialog stays up. Views are found by their displayed text, searched from
 * the dialog's decor view.
 */
package com.briravo.imrobot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briravo.imrobot.IMRobotApplication;
import com.briravo.imrobot.R;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProtocolConsentTest {

    private SplashActivity splash;
    private Dialog dialog;

    @Before
    public void showDialog() {
        splash = Robolectric.setupActivity(SplashActivity.class);
        // The dialog comes after a one-second delay, so the looper is advanced by that much before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView whose text, with zero-width spaces removed, equals
     * the given string; null when none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().replace("\u200B", "").equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView dialogText(int resId) {
        TextView view = findText(dialog.getWindow().getDecorView(), splash.getString(resId));
        // Fails unless the view exists and is shown on screen.
        assertTrue("dialog shows " + splash.getString(resId), view != null && view.isShown());
        return view;
    }

    private IMRobotApplication application() {
        return (IMRobotApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void agreeStoresTheAgreementAndOpensHome() {
        dialogText(R.string.protocol_dialog_title);
        dialogText(R.string.agree).performClick();

        assertTrue(application().isProtocolAgreed());
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeStoresFalseAndCloses() {
        dialogText(R.string.disagree).performClick();

        assertFalse(application().isProtocolAgreed());
        // The key is present, so disagree wrote false rather than leaving the setting unset; mode
        // 0 is MODE_PRIVATE.
        assertTrue(application().getSharedPreferences("imrobot_prefs", 0).contains("agree_protocol"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLinksInTheMessageOpenThePolicyPages() {
        TextView message = dialogText(R.string.protocol_dialog_message);
        Spanned text = (Spanned) message.getText();
        // Exactly two tappable spans, checked in the order getSpans returns them: privacy policy,
        // then user license.
        QMUITouchableSpan[] spans = text.getSpans(0, text.length(), QMUITouchableSpan.class);
        assertEquals(2, spans.length);
        String[] expected = {"privacy_policy.html", "user_license.html"};
        String[] linkText = {splash.getString(R.string.privacy_policy),
                splash.getString(R.string.user_protocol)};
        for (int i = 0; i < 2; i++) {
            // Each span covers exactly its link text.
            assertEquals(linkText[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(message);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(HtmlViewerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i], intent.getStringExtra(HtmlViewerActivity.FILE_NAME_KEY));
        }
        // Opening a policy page leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }
}
