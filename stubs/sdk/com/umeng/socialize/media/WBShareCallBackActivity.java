/*
 * Stand-in for Umeng's com.umeng.socialize.media.WBShareCallBackActivity, which no registry
 * serves: the screen that Weibo returns to after a share, which the app subclasses and declares.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
