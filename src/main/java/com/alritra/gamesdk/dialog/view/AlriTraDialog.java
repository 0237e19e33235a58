/*
 * Base class for SDK dialogs. onCreate sets the view from getContentView and then calls bindView,
 * and views and layouts are looked up by resource name. One view can be bound as a close button,
 * and the shared onClick handles its click.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * An SDK dialog: shows getContentView, then bindView. Views are found by name; a subclass's
 * onClick calls super.onClick, which handles the close button.
 */
public abstract class AlriTraDialog extends Dialog implements View.OnClickListener {
    /**
     * 0 means no close button is bound, since getIdentifier returns 0 for an unknown name; onClick
     * checks this before it compares ids.
     */
    private int closeId = 0;
    private Dialog closeDialog = null;
    private Object closeListener = null;

    public AlriTraDialog(Context context) {
        super(context);
    }

    public AlriTraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AlriTraDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected abstract View getContentView();

    protected abstract void bindView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        bindView();
    }

    protected void setSize(int width, int height) {
        getWindow().setLayout(width, height);
    }

    /** The named view dismisses the dialog; a SDKDialog.Two listener hears it as -1. */
    protected void bindCloseBtn(Dialog dialog, String name, Object listener) {
        // Only one close button is kept, so a second call replaces the id, the dialog and the
        // listener.
        closeId = getId(name);
        closeDialog = dialog;
        closeListener = listener;
        // This dialog becomes the view's click listener, so the click comes back to onClick.
        setClickListener(findViewById(name));
    }

    public View findViewById(String name) {
        return findViewById(getId(name));
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(getContext(), name);
    }

    protected int getId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }

    protected void setClickListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (closeId != 0 && v.getId() == closeId) {
            // The stored dialog is dismissed, which need not be this one. Then a SDKDialog.Two
            // listener hears index -1; a One listener or any other object hears nothing.
            closeDialog.dismiss();
            if (closeListener instanceof SDKDialog.Two) {
                ((SDKDialog.Two) closeListener).onButtonClick(closeDialog, -1);
            }
        }
    }
}
