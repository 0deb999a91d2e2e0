/*
 * Builds a consent dialog on the QMUI message dialog builder by replacing its title, content and
 * action row. The content is the agreement message with two tappable spans, one over the privacy
 * policy title and one over the user protocol title, which call onShowPrivacy and
 * onShowUserLicense on the listener. The action row holds a disagree button and an agree button.
 * Either button dismisses the dialog and then reports the choice through onAction. The listener is
 * optional: with none set, the buttons only dismiss and the spans do nothing.
 */
package com.briravo.imrobot.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briravo.imrobot.R;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

/**
 * 用户隐私协议
 */
public class ProtocolDialogBuilder extends QMUIDialog.MessageDialogBuilder {

    /**
     * The two buttons and both spans share this listener and read it at click time, so it can be
     * set after the views are built.
     */
    private OnProtocolActionListener protocolActionListener;

    public ProtocolDialogBuilder(Context context) {
        super(context);
    }

    public ProtocolDialogBuilder setOnProtocolActionListener(OnProtocolActionListener listener) {
        this.protocolActionListener = listener;
        return this;
    }

    @Override
    protected View onCreateTitle(QMUIDialog dialog, QMUIDialogView rootView, Context context) {
        // The title view from the superclass is cast to TextView and centered horizontally. A null
        // result is returned unchanged.
        View view = super.onCreateTitle(dialog, rootView, context);
        if (view != null) {
            ((TextView) view).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return view;
    }

    @Override
    protected View onCreateContent(final QMUIDialog dialog, QMUIDialogView rootView, final Context context) {
        QMUISpanTouchFixTextView msgTv = new QMUISpanTouchFixTextView(context);
        assignMessageTvWithAttr(msgTv, hasTitle(), R.attr.qmui_dialog_message_content_style);
        // The default movement method lets taps reach the clickable spans in the message.
        msgTv.setMovementMethodDefault();
        msgTv.setText(getMessage(msgTv));
        // The text view goes into a scroll wrapper so that a long message can still be read inside
        // the dialog.
        return wrapWithScroll(msgTv);
    }

    @Override
    protected View onCreateOperatorLayout(QMUIDialog dialog, QMUIDialogView rootView, Context context) {
        final QMUILinearLayout layout = new QMUILinearLayout(context, null, R.attr.qmui_dialog_action_container_style);
        layout.setId(R.id.qmui_dialog_operator_layout_id);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        skinConfigActionContainer(layout);
        // The children are added in this order: disagree first, a spacer, and agree last. All
        // three have weight 1, so they split the spare width equally.
        addDisagreeActionView(layout, dialog);
        layout.addView(createActionContainerSpace(context));
        addAgreeActionView(layout, dialog);
        // The row is too narrow when the last child's right edge passes the row width. The
        // horizontal padding of every child is then cut to the current left padding minus 3 dp,
        // never below 0, and the vertical padding is set to 0. For example, 20 px on a density-3
        // screen becomes 11 px. Each later layout that still overflows trims the padding again.
        layout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int targetWidth = right - left;
            int childCount = layout.getChildCount();
            if (childCount > 0) {
                View lastChild = layout.getChildAt(childCount - 1);
                if (lastChild.getRight() > targetWidth) {
                    int padding = Math.max(0, lastChild.getPaddingLeft() - QMUIDisplayHelper.dp2px(getBaseContext(), 3));
                    for (int i = 0; i < childCount; i++) {
                        layout.getChildAt(i).setPadding(padding, 0, padding, 0);
                    }
                }
            }
        });
        return layout;
    }

    private void addDisagreeActionView(ViewGroup operatorLayout, final QMUIDialog dialog) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        QMUIButton actionView = new QMUIButton(operatorLayout.getContext());
        actionView.setText(R.string.disagree);
        actionView.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.s_btn_corner_thick_bg));
        actionView.setTextColor(getBaseContext().getResources().getColor(R.color.btn_ghost_blue_border_normal));
        actionView.setChangeAlphaWhenDisable(true);
        actionView.setChangeAlphaWhenPress(true);
        operatorLayout.addView(actionView, lp);
        // The button dismisses the dialog first and then reports false. The agree button below
        // does the same and reports true.
        actionView.setOnClickListener(v -> {
            dialog.dismiss();
            if (protocolActionListener != null) {
                protocolActionListener.onAction(false);
            }
        });
    }

    private void addAgreeActionView(ViewGroup operatorLayout, final QMUIDialog dialog) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        QMUIButton actionView = new QMUIButton(operatorLayout.getContext());
        actionView.setText(R.string.agree);
        actionView.setBackgroundDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.s_btn_corner_bg));
        actionView.setTextColor(getBaseContext().getResources().getColor(R.color.white));
        actionView.setChangeAlphaWhenDisable(true);
        actionView.setChangeAlphaWhenPress(true);
        operatorLayout.addView(actionView, lp);
        actionView.setOnClickListener(v -> {
            dialog.dismiss();
            if (protocolActionListener != null) {
                protocolActionListener.onAction(true);
            }
        });
    }

    private View createActionContainerSpace(Context context) {
        Space space = new Space(context);
        // The spacer has zero size and weight 1, so it takes only its share of the leftover width
        // and pushes the two buttons apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
        lp.weight = 1;
        space.setLayoutParams(lp);
        return space;
    }

    /**
     * The message string must contain the privacy policy title, followed later by the user
     * protocol title. Each span covers exactly its substring, and both use skin attributes for
     * normal and pressed colors.
     */
    private SpannableString getMessage(QMUISpanTouchFixTextView textView) {
        String privacy = getBaseContext().getString(R.string.privacy_policy);
        String protocol = getBaseContext().getString(R.string.user_protocol);
        String content = getBaseContext().getString(R.string.protocol_dialog_message);

        SpannableString ss = new SpannableString(content);
        int privacyIndex = content.indexOf(privacy);
        int privacyLastIndex = privacyIndex + privacy.length();
        ss.setSpan(
                new QMUITouchableSpan(textView,
                        R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (protocolActionListener != null) {
                            protocolActionListener.onShowPrivacy();
                        }
                    }
                }, privacyIndex, privacyLastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The search starts where the privacy title ends, so the protocol title must come after it
        // in the message.
        int protocolIndex = content.indexOf(protocol, privacyLastIndex);
        int protocolLastIndex = protocolIndex + protocol.length();
        ss.setSpan(
                new QMUITouchableSpan(textView,
                        R.attr.app_skin_span_normal_text_color,
                        R.attr.app_skin_span_pressed_text_color,
                        R.attr.app_skin_span_normal_bg_color,
                        R.attr.app_skin_span_pressed_bg_color) {
                    @Override
                    public void onSpanClick(View widget) {
                        if (protocolActionListener != null) {
                            protocolActionListener.onShowUserLicense();
                        }
                    }
                }, protocolIndex, protocolLastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The two show callbacks fire on span taps and leave the dialog open. onAction fires after the
     * dialog is dismissed, with true for agree.
     */
    public interface OnProtocolActionListener {

        void onShowPrivacy();

        void onShowUserLicense();

        void onAction(boolean agree);
    }
}
