/*
 * Holds a title and a text until show inflates layout_common_dialog, fills it and opens a plain
 * Dialog. show also keeps the two button views and the dialog, so the listener setters and dismiss
 * only work after show. The buttons do nothing until a listener is set, and they never close the
 * dialog themselves.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cy.mobilegames.h5vgame.app.R;

/**
 * Dialog with a title, a text and two buttons. Set the title and text before show; the button
 * listeners go on after it, as the buttons exist from then on.
 */
public class CommonDialog {

	private String title;
	private String content;
	private Dialog dialog;
	private View positiveButton;
	private View negativeButton;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * title and content are read only here, so later changes to them do not reach an open dialog.
	 */
	public void show(Activity activity) {
		View view = View.inflate(activity, R.layout.layout_common_dialog, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		positiveButton = view.findViewById(R.id.btn_positive);
		negativeButton = view.findViewById(R.id.btn_negative);
		dialog = new Dialog(activity);
		// This must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		// A listener that should close the dialog must call dismiss itself.
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	public void dismiss() {
		// Calling this before show throws NullPointerException, because the dialog does not exist
		// yet.
		dialog.dismiss();
	}
}
