/*
 * A title bar that inflates layout_title into itself and paints the root with the theme color. It
 * exposes setters for the title text and for the back area's click listener.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cy.mobilegames.h5vgame.app.AppConfig;
import cn.cy.mobilegames.h5vgame.app.R;

public class TitleView extends FrameLayout {

	private Context mContext;

	private TextView tvTitle;
	private LinearLayout llBack;
	private RelativeLayout rlRoot;

	public TitleView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Passing this as the root attaches the inflated views directly, so the findViewById calls
		// below find them.
		inflater.inflate(R.layout.layout_title, this);
		rlRoot = this.findViewById(R.id.rl_root);
		tvTitle = findViewById(R.id.tv_title);
		llBack = this.findViewById(R.id.ll_back);

		rlRoot.setBackgroundColor(Color.parseColor(AppConfig.THEME_COLOR));
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setTitle(int id) {
		// The string is resolved through the context given to the constructor.
		tvTitle.setText(mContext.getResources().getString(id));
	}

	/**
	 * Pressing back does nothing until a caller passes in a listener.
	 */
	public void back(View.OnClickListener listener) {
		llBack.setOnClickListener(listener);
	}

}
