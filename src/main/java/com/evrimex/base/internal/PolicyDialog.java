/*
 * Builds and shows a privacy-policy consent dialog whose text holds a tappable policy link.
 * createContent() must be called before showPrivacy(), because it creates the inner AlertDialog
 * that showPrivacy() wires and shows. That inner dialog, not this Dialog, is the one displayed.
 * Accepting dismisses it, calls agree(), then records consent with SPUtil.userAgree(). Each cancel
 * shows a toast until refuseTimes hints have been given; after that, cancel calls refuse().
 */
package com.evrimex.base.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrimex.base.inter.IUserChoose;
import com.evrimex.base.util.SPUtil;

/**
 * 简述：隐私政策对话框。
 *
 * 使用场景：
 *  玩家点击同意按钮进入游戏；
 *  玩家点击取消按钮时给出提示，超过提示次数后视为拒绝；
 *
 * 使用方法：
 *  1、构造对话框；
 *  2、创建隐私政策内容；
 *  3、展示隐私政策内容；
 */
final class PolicyDialog extends Dialog {

    /**
     * 构造对话框
     */
    protected PolicyDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 创建 Dialog 内容。按钮的行为在 showPrivacy 的 OnShowListener 中设置。
     * @param url 跳转隐私政策的地址。
     */
    protected void createContent(String url){
        SpannableString agreement = new SpannableString(
                "        欢迎游玩我司提供的休闲游戏，我司非常重视您的隐私保护，请认真阅读《隐私政策》全部条款。我们将严格按照各项条款，为您提供更好的服务。");

        // Opens the policy URL when the linked text is tapped.
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoUrl(url);
            }
        };
        // Offsets 40 to 46, end exclusive, cover the six characters of the bracketed policy title
        // after eight leading spaces and 32 characters of text. Any change to the wording before
        // or inside it means recomputing both numbers.
        agreement.setSpan(policy, 40,46, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView content = new TextView(mContext);
        content.setText(agreement);
        // Without LinkMovementMethod, taps on the span would not reach its onClick.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("隐私政策");
        builder.setView(content);
        // Listeners are null here because AlertDialog button handlers dismiss the dialog on every
        // click; the handlers set in onShow keep it open during cancel hints.
        builder.setPositiveButton("同意并进入", null);
        builder.setNegativeButton("取消", null);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 展示依赖用户输入的 Dialog 内容。
     * @param action 用户隐私响应。
     * @param refuseTimes 拒绝时给出提示的次数，超过此次数后，再拒绝即视为拒绝隐私政策。
     */
    protected void showPrivacy(IUserChoose action, int refuseTimes){
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton() only returns the buttons once the dialog has been shown, which is
                // why the wiring happens in onShow.
                Button buttonYes = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Consent is recorded only after agree() returns.
                        mDialog.dismiss();
                        action.agree();
                        agreePrivacy();
                    }
                });

                Button buttonCancel = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With refuseTimes 2, the first two cancels show the toast (nShownHint
                        // 0→1→2) and the third calls refuse(); with 0, the first cancel refuses.
                        // The dialog stays open either way.
                        if (nShownHint < refuseTimes){
                            showHint();
                            nShownHint ++;
                        }else {
                            action.refuse();
                        }
                    }
                });
            }
        });
        mDialog.show();
    }


    // ---------------------------------------------------------------------------------------------
    // 实现代码
    // ---------------------------------------------------------------------------------------------

    private final Context mContext;
    private AlertDialog mDialog;

    /**
     * Counts hints for the life of this instance, including across repeated showPrivacy() calls.
     */
    private int nShownHint = 0;

    private void gotoUrl(String url) {
        // An empty URL makes the link do nothing.
        if ("".equals(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK allows starting the browser when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void showHint() {
        Toast.makeText(mContext,"同意后才能进入游戏哟。",Toast.LENGTH_SHORT).show();
    }

    private void agreePrivacy() {
        SPUtil.userAgree();
    }
}
