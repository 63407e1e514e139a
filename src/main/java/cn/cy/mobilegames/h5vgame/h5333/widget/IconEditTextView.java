/*
 * An input field that combines an icon and an EditText from an inflated layout. It reads the icon
 * and hint resource ids from XML attributes, then tints the icon, underline and cursor with the
 * theme color. The constructor must call init before initView because initView uses the ids that
 * init stores. Text access is passed through to the inner EditText.
 */
package cn.cy.mobilegames.h5vgame.h5333.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cy.mobilegames.h5vgame.app.AppConfig;
import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.util.AppUtils;

public class IconEditTextView extends FrameLayout {

	private EditText etContent;
	private ImageView ivIcon;

	private int ivIconResId;
	private int etHintResId;
	private Context mContext;

	/**
	 * Only this XML constructor exists, so the view is built from layouts.
	 */
	public IconEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
		initView();
	}

	private void init(AttributeSet attrs) {
		this.mContext = getContext();
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.icon_edit_text);
		// Indices 0 and 1 are positions in the icon_edit_text styleable. A missing attribute gives
		// id 0.
		ivIconResId = ta.getResourceId(0, 0);
		etHintResId = ta.getResourceId(1, 0);
		ta.recycle();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.layout_icon_edit_text, null);
		ivIcon = view.findViewById(R.id.iv_icon);
		etContent = view.findViewById(R.id.et_content);

		addView(view);

		// The icon attribute is required here, because resource id 0 cannot be loaded as a
		// drawable.
		Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(ivIconResId));
		DrawableCompat.setTintList(drawable,ColorStateList.valueOf(Color.parseColor(AppConfig.THEME_COLOR)));
		ivIcon.setImageDrawable(drawable);
		etContent.setHint(etHintResId);

		int[] colors = new int[] {
				Color.parseColor(AppConfig.THEME_COLOR)
		};
		// One empty state set matches every state, so the underline has the theme color when
		// focused and when not.
		int[][] states = new int[][] {
				new int[] {}
		};
		ColorStateList colorStateList = new ColorStateList(states,colors);
		ViewCompat.setBackgroundTintList(etContent,colorStateList);


		// If reflection is not possible, this call has no effect and the default cursor stays.
		AppUtils.setCursorColor(etContent,Color.parseColor(AppConfig.THEME_COLOR));
	}

	public EditText getEditText() {
		return etContent;
	}

	public void setText(String text) {
		etContent.setText(text);
	}

	public Editable getText() {
		return etContent.getText();
	}

	public void setInputType(int type) {
		etContent.setInputType(type);
	}
}
