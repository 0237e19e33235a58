/*
 * Base class for SDK Activities. onCreate shows the layout, then calls setupComponent, then init
 * with the saved state, and onDestroy calls freeComponent before the platform teardown. Layouts
 * and views are looked up by name through ResourceUtil.
 */
package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alritra.gamesdk.util.ResourceUtil;

/** An SDK page: shows its layout, then sets up its parts and reads its intent. */
public abstract class AlriTraBaseActivity extends Activity {

    public abstract int getContentLayoutId();

    protected abstract void setupComponent();

    protected abstract void freeComponent();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        // setupComponent runs after setContentView, so a subclass can already find its views
        // there; init runs only after both.
        setupComponent();
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        freeComponent();
        super.onDestroy();
    }

    public int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    public View findViewById(String name) {
        return findViewById(ResourceUtil.getId(this, name));
    }
}
