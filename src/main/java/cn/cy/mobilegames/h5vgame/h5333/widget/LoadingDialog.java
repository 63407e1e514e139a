/*
 * Shows one shared, non-cancelable loading dialog held in static fields. startDialog dismisses any
 * current dialog, then builds and shows a new one for the given activity. stopDialog dismisses it
 * and clears both references.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.cy.mobilegames.h5vgame.app.R;

public class LoadingDialog {

	private static Dialog mDialog = null;
	private static Activity mActivity;

	public static void startDialog(Activity activity) {
		// Calling stopDialog first means a second start replaces the dialog instead of stacking
		// another one.
		stopDialog();
		mActivity = activity;
		initDialog();
		mDialog.show();
	}

	public static void stopDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
		// Clearing the activity reference keeps the static field from holding a finished activity.
		mActivity = null;
	}

	private static void initDialog() {
		mDialog = new Dialog(mActivity, R.style.LoadingDialogStyle);
		View v = View.inflate(mActivity, R.layout.layout_loading_dialog, null);
		// The back key cannot close the dialog, so only stopDialog does.
		mDialog.setCancelable(false);
		mDialog.setContentView(v);
		ImageView ivLoading = v.findViewById(R.id.iv_loading);
		// The cast requires iv_loading's drawable to be an AnimationDrawable. start() runs its
		// frames.
		AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
		anim.start();
	}
}
