/*
 * Pull-to-refresh header that animates a person icon and a goods image as the user pulls, then
 * plays a frame animation while refreshing. The base class calls createLoadingView for the layout
 * and the state hooks onPullToRefresh, onReleaseToRefresh, onRefreshing and onReset. onScroll
 * slides the icon in from the left and the goods in from the right, scaling and fading both with
 * the pull distance. The animation is set up on the first onRefreshing and kept in mAnimation
 * until onReset stops and clears it.
 */
package com.jd.plug.deliverystaffplug.common.ui.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;

/**
 * Default header loading view for pull-to-refresh.
 */
public class JDHeaderLoadingLayout extends LoadingLayout {

	/**
	 * Header content height read on each onScroll and used as the full-pull distance.
	 */
	private int mMinHeaderTranslation;
	private TextView mTimeText;
	private AnimationDrawable mAnimation;
	private ImageView mHeaderSpeed;
	private ImageView mHeaderIcon;
	private ImageView mHeaderGoods;
	private LinearLayout mHeaderLayout;
	
	public JDHeaderLoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public JDHeaderLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JDHeaderLoadingLayout(Context context, AttributeSet attrs, int styleDef) {
		super(context, attrs, styleDef);
		init(context);
	}

	/**
	 * Runs from every constructor after super, looking views up by id; an id that isn't found
	 * leaves its field null.
	 */
	private void init(Context context) {
		mHeaderLayout = (LinearLayout) findViewById(R.id.pull_header_layout_delivery);
		mHeaderSpeed = (ImageView) findViewById(R.id.speed);
		mHeaderIcon = (ImageView) findViewById(R.id.people);
		mHeaderGoods = (ImageView) findViewById(R.id.goods);
		mTimeText = (TextView) findViewById(R.id.refresh_time);
	}

	@Override
	public int getContentSize() {
		if (mHeaderLayout != null) {
			return mHeaderLayout.getHeight();
		}

		// Fallback when the header layout wasn't found: 60 dp, for example 180 px at density 3.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		return LayoutInflater.from(context).inflate(R.layout.delivery_jd_pull_to_refresh_header_delivery, null);
	}

	@Override
	public void onScroll(int value, int maximumValue) {
		mMinHeaderTranslation = getContentSize();
		// Only pulls shorter than the content height change the views; at or past it they keep
		// their last values.
		if (value < mMinHeaderTranslation) {
			// With R = OFFSET_RADIO, height 180 and value 90: scale 0.5, the icon sits 90/R left
			// of rest and the goods 90/R right; both reach 0 as value nears 180.
			float scale = (float)value / mMinHeaderTranslation;
			float tx = value / PullToRefreshBase.OFFSET_RADIO;
			float MaxRange = (mMinHeaderTranslation / PullToRefreshBase.OFFSET_RADIO);
			float hx = -MaxRange + tx ;
			float gx = MaxRange - tx ;
			// These View property setters need API 11, so older devices show no scroll effect.
			if (Build.VERSION.SDK_INT >= 11) {
				// If the device is an Android 3.0+ device, we'll use framework
				// Animations
				// to handle the scaling.
				mHeaderIcon.setScaleX(scale);
				mHeaderIcon.setScaleY(scale);
				mHeaderIcon.setAlpha(scale>1?1:scale);
				mHeaderIcon.setTranslationX(hx>0?0:hx);
				mHeaderGoods.setScaleX(scale);
				mHeaderGoods.setScaleY(scale);
				mHeaderGoods.setAlpha(scale>1?1:scale);
				mHeaderGoods.setTranslationX(gx<0?0:gx);
			}
		}
	}

	/**
	 * Undoes the scale, fade and shift from onScroll so the refresh animation plays full size and
	 * in place.
	 */
	private void resetDefalut(View v) {
		if (Build.VERSION.SDK_INT >= 11) {
			v.setScaleX(1);
			v.setScaleY(1);
			v.setAlpha(1f);
			v.setTranslationX(0);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		super.setLastUpdatedLabel(label);

		// Update Text to 'NEW LABEL'
		mTimeText.setText(label);
	}

	@Override
	protected void onPullToRefresh() {
		super.onPullToRefresh();

		mHeaderGoods.setVisibility(View.VISIBLE);
		mHeaderSpeed.setVisibility(View.INVISIBLE);
		mHeaderIcon.setImageResource(R.drawable.delivery_jd_pull_to_refresh_people_0);
		mHeaderGoods.setImageResource(R.drawable.delivery_jd_pull_to_refresh_goods_0);
		mTimeText.setText("下拉刷新…");
	}

	@Override
	protected void onReleaseToRefresh() {
		super.onReleaseToRefresh();

		mHeaderGoods.setVisibility(View.VISIBLE);
		mHeaderSpeed.setVisibility(View.INVISIBLE);
		mTimeText.setText("松开刷新…");
	}

	@Override
	protected void onRefreshing() {
		super.onRefreshing();
		mTimeText.setText("更新中…");

		// Only the first refreshing call after a reset sets up the animation; later calls leave it
		// running.
		if (mAnimation == null) {
			try {
				// 如果默认不改变这个Image的属性的话，goods就会一直显示最后一帧
				mHeaderGoods.setImageDrawable(new ColorDrawable(0));
				// When the icon still holds a drawable that isn't an AnimationDrawable, the cast
				// throws and the catch loads the animated resource instead.
				mAnimation = (AnimationDrawable) mHeaderIcon.getDrawable();
			} catch (ClassCastException e) {
				try {
					mHeaderIcon.setImageResource(R.drawable.delivery_jd_pull_to_refresh_people);
					mAnimation = (AnimationDrawable) mHeaderIcon.getDrawable();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// If both attempts fail, mAnimation stays null, the speed image stays hidden and the
			// next onRefreshing tries again.
			if (mAnimation != null) {
				mHeaderSpeed.setVisibility(View.VISIBLE);
				resetDefalut(mHeaderIcon);
				resetDefalut(mHeaderGoods);
				mAnimation.start();
			}
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		if (mAnimation != null) {
			mAnimation.stop();
		}
		// Cleared so the next refresh builds the animation again from the reset images.
		mAnimation = null;
		mHeaderSpeed.setVisibility(View.INVISIBLE);
		mHeaderGoods.setVisibility(View.VISIBLE);
		mHeaderIcon.setImageResource(R.drawable.delivery_jd_pull_to_refresh_people_0);
		mHeaderGoods.setImageResource(R.drawable.delivery_jd_pull_to_refresh_goods_0);
	}

	@Override
	public void addHeaderView(View view, ViewGroup.LayoutParams params) {
		if (mHeaderLayout != null) {
			mHeaderLayout.addView(view, params);
		}
	}

}
