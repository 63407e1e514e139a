/*
 * A TextView whose text color is set to the theme color after super runs in every constructor, so
 * it overrides any textColor from XML.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.cy.mobilegames.h5vgame.app.AppConfig;

public class ThemeTextView extends AppCompatTextView {

	private int textColor;

	public ThemeTextView(Context context) {
		super(context);
		init();
	}

	public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Color.parseColor throws IllegalArgumentException if THEME_COLOR is not a valid color
		// string.
		setTextColor(Color.parseColor(AppConfig.THEME_COLOR));
	}
}
