/*
 * Builds the app's dialogs: progress spinners, bottom-anchored action, delete and custom dialogs,
 * and a share panel. Each builder inflates a layout and wires its buttons to small listener
 * objects that forward to the caller's DialogInterface.OnClickListener, passing a button constant
 * or a view id. Every builder returns its dialog unshown. The exception is the waiting dialog,
 * which is shown at once and kept in a static field so a later call can hide it. Progress variants
 * start their frame animation at build time, and bottom-anchored dialogs share applyBottomLayout.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

public class DialogFactory {
    /**
     * This shared callback only dismisses the dialog that reports the click, whichever button was
     * pressed.
     */
    public static final DialogInterface.OnClickListener DISMISS_LISTENER = new DismissDialogListener();

    /**
     * 等待对话框，不可取消
     */
    public static Dialog createProgressDialog(Context context, int message, DialogInterface.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        // Close dismisses first and then calls the listener with R.id.btnClose as the which value.
        // A null listener is allowed.
        view.findViewById(R.id.btnClose).setOnClickListener(new ProgressCloseClickListener(dialog, listener));
        AnimationDrawable animationDrawable = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        // The spinner is a frame animation held as the view's background, started here before the
        // dialog is ever shown.
        animationDrawable.start();
        dialog.setOnKeyListener(new SearchKeyListener());
        dialog.setContentView(view);
        // The dialog is not cancelable, so back presses and outside touches do not close it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Resolves the string resource and builds the cancelable simple variant.
     */
    public static Dialog createProgressDialogFromResource(Context context, int message) {
        String text = context.getString(message);
        return createSimpleProgressDialog(context, text);
    }

    /**
     * 简单的等待对话框，可以取消
     */
    public static Dialog createSimpleProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        animationDrawable.start();
        dialog.setContentView(view);
        // The dialog is cancelable, so the back key dismisses it. No close button listener is
        // wired in this variant.
        dialog.setCancelable(true);
        return dialog;
    }

    public static Dialog createSizedProgressDialog(Context context, int message, DialogInterface.OnClickListener listener, long tag) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_size, null);
        // A message of 0 hides the text view, since 0 is never a valid resource id.
        if (message == 0) {
            ((TextView) view.findViewById(R.id.message)).setVisibility(View.GONE);
        } else {

            ((TextView) view.findViewById(R.id.message)).setText(message);
        }
        if (listener != null) {
            view.findViewById(R.id.btnClose).setTag(tag);
            view.findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(listener, dialog));
        } else {
            // Without a listener there is nothing to notify, so the close button and its separator
            // line are both hidden.
            view.findViewById(R.id.btnClose).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        animationDrawable.start();
        dialog.setOnKeyListener(new SearchKeyBlocker());
        dialog.setContentView(view);
        // Same non-cancelable rule as createProgressDialog.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 带标签的等待对话框，并且不可取消
     */
    public static Dialog createTaggedProgressDialog(Context context, int message, DialogInterface.OnClickListener listener, long tag, String windowTag) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        // Tags the window's decor view with windowTag. Apart from that and its close and key
        // listener classes, it is built like createSizedProgressDialog.
        dialog.getWindow().getDecorView().setTag(windowTag);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_size, null);
        if (message == 0) {
            ((TextView) view.findViewById(R.id.message)).setVisibility(View.GONE);
        } else {

            ((TextView) view.findViewById(R.id.message)).setText(message);
        }
        if (listener != null) {
            view.findViewById(R.id.btnClose).setTag(tag);
            view.findViewById(R.id.btnClose).setOnClickListener(new CloseButtonListener(listener,dialog));
        } else {
            view.findViewById(R.id.btnClose).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) view.findViewById(R.id.progressBar).getBackground();
        animationDrawable.start();
        dialog.setOnKeyListener(new SearchKeyFilter());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Makes the window match its parent's width, anchors it to the bottom edge and applies the
     * bottom slide animation style. getAttributes returns the live params, but setAttributes is
     * still needed for the width change to take effect.
     */
    public static void applyBottomLayout(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = LayoutParams.FILL_PARENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.animFromBottom);
    }

    /**
     * Holds the dialog shown by setWaitingDialogVisible. Each show replaces it, so a hide
     * dismisses only the latest one, and the field is nulled on every hide.
     */
    private static Dialog waitingDialog;

    public static void showWaitingDialog(Context context, boolean visible, DialogInterface.OnClickListener listener) {
        setWaitingDialogVisible(context, visible, -1, listener);
    }

    public static void setWaitingDialogVisible(Context context, boolean visible, int message, DialogInterface.OnClickListener listener) {

        // -1 is the sentinel for the default waiting text; for example, showWaitingDialog always
        // passes -1.
        if (message == -1) {
            message = R.string.waitting_operation;
        }
        if (visible) {
            waitingDialog = createProgressDialog(context, message, listener);
            waitingDialog.show();
        } else {
            // Hiding when nothing is shown only clears the field.
            if (waitingDialog != null) {
                Util.dismissDialogSafely(waitingDialog);
            }
            waitingDialog = null;
        }
    }

    /**
     * 创建自定义对话框
     */
    public static Dialog createCustomDialog(Context context, View content, String title) {
        Dialog dialog = new Dialog(context, R.style.actionDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_upgrade, null);
        ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.content);
        // The content view is added as a child, so it must not already have a parent, or addView
        // throws.
        contentLayout.addView(content);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomLayout(dialog);
        return dialog;
    }

    /**
     * 创建分享对话框
     */
    public static Dialog createShareDialog(Context context, OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.detailDialog);
        // The buttons report through the listener with their own view id as the which value. The
        // Weibo, QQ and Others handlers do not dismiss, so the listener decides whether to close
        // the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        ((TextWithDrawable) view.findViewById(R.id.btnWeiXinFriend)).setOnClickListener(new WeiXinFriendClickListener(listener, dialog));

        ((TextWithDrawable) view.findViewById(R.id.btnWeiXinTimeLine)).setOnClickListener(new WeiXinTimeLineClickListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnWeiBo)).setOnClickListener(new WeiboShareClickListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnQqFriend)).setOnClickListener(new QqFriendShareClickListener(listener, dialog));

        ((TextWithDrawable) view.findViewById(R.id.btnQqZone)).setOnClickListener(new QqZoneShareClickListener(listener, dialog));
        ((TextWithDrawable) view.findViewById(R.id.btnOthers)).setOnClickListener(new OthersShareClickListener(listener, dialog));
        // Cancel dismisses the dialog without calling the listener.
        view.findViewById(R.id.btnCancel).setOnClickListener(new CancelDismissListener(dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 创建操作对话框
     */
    public static Dialog createActionDialog(Context context, int title, String content, int gravity, int yes, int cancel,
                                            OnClickListener listener) {
        // An okBackground of 0 keeps the layout's own OK button background.
        return createActionDialogWithBackground(context, title, content, gravity, yes, cancel, 0, listener);
    }

    /**
     * 创建操作对话框，可设置确定按钮背景
     */
    public static Dialog createActionDialogWithBackground(Context context, int title, String content, int gravity, int yes,
                                                          int cancel,int okBackground, OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.actionDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action, null);
        LinearLayout rlTitle = (LinearLayout) view.findViewById(R.id.titleLayout);
        // A title of -1 hides the whole title bar; any other value must be a string resource id.
        if (title == -1) {
            Util.setVisibilityIfChanged(rlTitle, View.GONE);
        } else {
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(title);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.message);
        tvContent.setText(content);
        // Vertical centring is always added; for example, Gravity.LEFT yields left-aligned,
        // vertically centred text.
        tvContent.setGravity(gravity | Gravity.CENTER_VERTICAL);
        Button ok = (Button) view.findViewById(R.id.btOk);
       if(okBackground!=0){
           ok.setBackgroundResource(okBackground);
       }
        ok.setText(yes);
        // OK reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, each then dismissing the
        // dialog. An outside touch cancels it without calling the listener.
        ok.setOnClickListener(new ActionOkClickListener(listener, dialog));
        Button cancelBtn = (Button) view.findViewById(R.id.btnCancel);
        cancelBtn.setText(cancel);
        cancelBtn.setOnClickListener(new ActionCancelClickListener(listener, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomLayout(dialog);
        return dialog;
    }

    /**
     * 创建删除对话框
     */
    public static Dialog createDeleteDialog(Context context, int title, String content, String filePath, int yes, int cancel,
                                            OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.actionDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        LinearLayout rlTitle = (LinearLayout) view.findViewById(R.id.titleLayout);
        // Same -1 title rule as the action dialog.
        if (title == -1) {
            Util.setVisibilityIfChanged(rlTitle, View.GONE);
        } else {
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(title);
        }
        ImageView imagePhoto = (ImageView) view.findViewById(R.id.imagePhoto);
        // A thumbnail is shown only when FileUtils.isJpegOrPng accepts the path; otherwise the
        // image view is hidden.
        if (FileUtils.isJpegOrPng(filePath)) {
            ImageDisplayUtil.displayFileUri(imagePhoto, filePath);
        } else {
            imagePhoto.setVisibility(View.GONE);
        }
        TextView message = (TextView) view.findViewById(R.id.message);
        // Empty content hides the message. Content must not be null, since equals is called on it.
        if (content.equals("")) {
            Util.setVisibilityIfChanged(message, View.GONE);
        } else {
            message.setText(content);
            Util.setVisibilityIfChanged(message, View.VISIBLE);
        }
        Button ok = (Button) view.findViewById(R.id.btOk);
        ok.setText(yes);
        ok.setOnClickListener(new DeleteOkClickListener(listener, dialog));
        Button cancelBtn = (Button) view.findViewById(R.id.btnCancel);
        cancelBtn.setText(cancel);
        // Both buttons call the listener first and then dismiss, as in the action dialog; an
        // outside touch closes the dialog with no callback.
        cancelBtn.setOnClickListener(new DeleteCancelClickListener(listener, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        applyBottomLayout(dialog);
        return dialog;
    }


    // 纵向平移动画，位移相对自身尺寸
    public static Animation createSlideAnimation(int fromY, int toY) {
        // Y offsets are multiples of the view's own height, and X stays at 0; for example, fromY 1
        // and toY 0 slide the view up from one full height below into place.
        Animation popAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        popAnim.setDuration(140);
        return popAnim;
    }
}
