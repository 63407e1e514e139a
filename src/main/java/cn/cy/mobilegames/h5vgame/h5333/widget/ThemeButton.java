/*
 * A button whose background is a rounded rectangle filled with the theme color. Every constructor
 * calls init, which converts a corner radius of 7 with DensityUtils.dipToPx.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import cn.cy.mobilegames.h5vgame.app.AppConfig;
import cn.cy.mobilegames.h5vgame.h5333.util.DensityUtils;

public class ThemeButton extends AppCompatButton {

	private Context mContext;
	private int defaultRadius = 7;

	public ThemeButton(Context context) {
		super(context);
		init();
	}

	public ThemeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mContext = getContext();
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(AppConfig.THEME_COLOR));
		drawable.setCornerRadius(DensityUtils.dipToPx(mContext,defaultRadius));
		// This replaces any background set in XML. The single fill color does not change when the
		// button is pressed.
		setBackground(drawable);
	}
}
