/*
 * Every screen extends this class: onCreate makes the status bar transparent, and onPostCreate
 * sizes the subclass's statusBar spacer to the system status bar height. The subclass must assign
 * statusBar before onPostCreate runs.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.cy.mobilegames.h5vgame.h5333.util.AppUtils;

/**
 * Screens draw behind a black status bar; each finds its status bar spacer as statusBar in
 * onCreate, and it gets the bar's height once onCreate is done.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Points to this activity, for code that needs an Activity.
     */
    protected Activity context;
    protected View statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppUtils.setTransparentStatusBar(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // statusBar is null unless the subclass assigned it in onCreate, and then this line throws
        // NullPointerException.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // The framework dimen is found by name; if it is absent, getIdentifier returns 0 and
        // getDimensionPixelSize throws.
        params.height = getResources().getDimensionPixelSize(
                getResources().getIdentifier("status_bar_height", "dimen", "android"));
        statusBar.setLayoutParams(params);
    }
}
