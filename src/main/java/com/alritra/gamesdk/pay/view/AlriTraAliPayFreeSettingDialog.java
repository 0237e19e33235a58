/*
 * Dialog with a title, body text and one image switch whose selected state shows the current
 * setting. Taps on the switch are reported to an SDKDialog.One listener without an index. The
 * dialog never changes the switch itself, so the listener decides what follows a tap. bindView
 * sizes the window, finds views by resource name, fills the texts and applies the initial switch
 * state.
 */
package com.alritra.gamesdk.pay.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraAliPayFreeSettingDialog extends AlriTraDialog {
    /**
     * Unlike the other dialogs this uses the one-button callback, since only the switch is
     * clickable.
     */
    private SDKDialog.One listener = null;

    private String title = null;
    private String contentText = null;
    private boolean on = false;

    private TextView titleView = null;
    private ImageView switcher = null;
    private TextView content = null;

    private AlriTraAliPayFreeSettingDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeSettingDialog(Context context, String title, String contentText, boolean shouldSign) {
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.contentText = contentText;
        // The switch reads on when signing is not needed: shouldSign true gives on false, so the
        // switcher starts unselected.
        this.on = !shouldSign;
    }

    private AlriTraAliPayFreeSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_setting"), null);
    }

    @Override
    protected void bindView() {
        int width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_setting_width");
        int height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_setting_height");

        this.setSize(width, height);
        // The listener is captured here, so setListener must come before bindView for the close
        // button to use it.
        this.bindCloseBtn(this, "sdk_image_close", listener);

        titleView = (TextView) findViewById("title");
        content = (TextView) findViewById("content");
        switcher = (ImageView) findViewById("switcher");

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(contentText)){
            content.setText(contentText);
        }

        // Selection is set only here at bind time; tapping the switch does not flip it.
        switcher.setSelected(on);
        setClickListener(switcher);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the switcher reaches the listener; other clicks stop after the base handler.
        if (v.getId() == getId("switcher")) {
            if(listener != null){
                listener.onButtonClick(this);
            }
        }
    }

    public void setListener(SDKDialog.One listener) {
        this.listener = listener;
    }
}
