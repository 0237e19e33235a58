package com.alritra.gamesdk.dialog;

import android.app.Dialog;

/** Listeners of the SDK's dialogs. */
public class SDKDialog {

    /** A dialog with one action. */
    public interface One {
        /**
         * Has no index, so a close button bound with it reports nothing.
         */
        void onButtonClick(Dialog dialog);
    }

    /** A dialog with two buttons: index 0 or 1, or -1 when it is closed. */
    public interface Two {
        void onButtonClick(Dialog dialog, int index);
    }
}
