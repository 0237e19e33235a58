/*
 * Dialog that shows a title and a "productName = price" line with submit and setting buttons. Taps
 * are reported to an SDKDialog.Two listener with index 0 for submit and 1 for setting. The
 * constructor only stores the texts; bindView sizes the window from dimension resources, finds
 * views by resource name and fills them. The close button is bound to the listener held when
 * bindView runs, so setListener should be called before that.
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

public class AlriTraAliPayFreeConfirmDialog extends AlriTraDialog {
    /**
     * Stays null until setListener is called; taps are then dropped, because each callback is
     * null-checked.
     */
    private SDKDialog.Two listener = null;

    private String title = null;
    private String price = null;
    private String productName = null;

    private TextView titleView = null;
    private TextView setting = null;
    private TextView submit = null;
    private TextView content = null;

    /**
     * The private constructors leave the styled, text-taking constructor as the only public way to
     * build this dialog.
     */
    private AlriTraAliPayFreeConfirmDialog(Context context) {
        super(context);
    }

    public AlriTraAliPayFreeConfirmDialog(Context context, String title,String price, String productName) {
        // The "sdk_dialog_style" theme is resolved by name at runtime through ResourceUtil.
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
        this.title = title;
        this.price = price;
        this.productName = productName;
    }

    private AlriTraAliPayFreeConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_alifree_confirm"), null);
    }

    @Override
    protected void bindView() {
        int width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_confirm_width");
        int height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_alifree_confirm_height");

        this.setSize(width, height);
        // The listener value is passed now, so a listener set later does not reach the close
        // button.
        this.bindCloseBtn(this, "sdk_image_close", listener);

        titleView = (TextView) findViewById("title");
        content = (TextView) findViewById("content");
        submit = (TextView) findViewById("submit");
        setting = (TextView) findViewById("setting");

        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Set only when both parts are non-empty; for example, productName "Gems" with price "6"
        // shows "Gems = 6", while an empty price keeps the layout text.
        if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(productName)){
            content.setText(productName + " = " + price);
        }

        setClickListener(submit);
        setClickListener(setting);
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first, then the button index is reported.
        super.onClick(v);
        if (v.getId() == getId("submit")) {
            if(listener != null){
                listener.onButtonClick(this, 0);
            }
        }else if(v.getId() == getId("setting")){
            if(listener != null){
                listener.onButtonClick(this, 1);
            }
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
}
