/*
 * Dialog that asks whether to unbind, showing a title and body text over unbind and cancel
 * buttons. Taps go to an SDKDialog.Two listener with index 0 for unbind and 1 for cancel. The
 * constructor stores the texts, and bindView sizes the window, looks up views by resource name and
 * applies the texts. As with the close button, the listener must be set before bindView to take
 * effect there.
 */
package com.alritra.gamesdk.pay.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.dialog.view.AlriTraDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraAliPayFreeDealDialog extends AlriTraDialog {
    /**
     * Null until setListener is called; while null, button taps do nothing beyond the base
     * handler.
     */
    private SDKDialog.Two listener = null;

    private String title = null;
    private String contentText = null;

    private TextView titleView = null;
    private TextView content = null;
    private TextView unbind = null;
    private TextView cancel = null;

    private AlriTraAliPayFreeDealDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeDealDialog(Context context, String title, String contentText) {
        // The theme is found by resource name, so a renamed style resource breaks construction.
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.contentText = contentText;
    }

    private AlriTraAliPayFreeDealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_deal"), null);
    }

    @Override
    protected void bindView() {
        int width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_deal_width");
        int height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_deal_height");

        this.setSize(width, height);
        // The close button gets the listener held at this moment, not one assigned afterwards.
        this.bindCloseBtn(this, "sdk_image_close", listener);

        titleView = (TextView) findViewById("title");
        content = (TextView) findViewById("content");
        unbind = (TextView) findViewById("unbind");
        cancel = (TextView) findViewById("cancel");

        // A null or empty title or body keeps whatever text the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(contentText)){
            content.setText(contentText);
        }

        setClickListener(unbind);
        setClickListener(cancel);
    }

    @Override
    public void onClick(View v) {
        // The base class click handling always runs before the index is sent.
        super.onClick(v);
        // View ids are resolved by name each time, so only the unbind and cancel views map to 0
        // and 1.
        if (v.getId() == getId("unbind")) {
            if(listener != null){
                listener.onButtonClick(this, 0);
            }
        }else if(v.getId() == getId("cancel")){
            if(listener != null){
                listener.onButtonClick(this, 1);
            }
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
}
