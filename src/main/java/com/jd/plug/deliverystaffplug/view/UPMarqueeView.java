/*
 * A ViewFlipper that cycles through a supplied list of views and animates each change with the
 * marquee in and out animations. The constructor sets the timing and the animations, and setViews
 * then replaces the children and starts flipping.
 */
package com.jd.plug.deliverystaffplug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.jd.plug.deliverystaffplug.R;

import java.util.List;

/**
 * 自定义上下翻转文本框
 */

public class UPMarqueeView extends ViewFlipper{

	/**
	 * Still false when init runs, so the animations keep the durations from their resource files.
	 */
	private boolean isSetAnimDuration = false;
	/** 翻页间隔 */
	private int interval = 2000;
	private Context mContext;
	/**
	 * 动画时间
	 */
	private int animDuration = 0;

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {

		//设置动画时间间隔
		setFlipInterval(interval);
		Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
		if (isSetAnimDuration) inAnim.setDuration(animDuration);
		setInAnimation(inAnim);

		//设置动画效果
		Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
		if (isSetAnimDuration) outAnim.setDuration(animDuration);
		setOutAnimation(outAnim);
	}

	/**
	 * 设置循环滚动数据
	 * @param views 显示内容集合
	 */
	public void setViews(List<View> views) {
		// A null or empty list returns early and leaves the current children and flipping state as
		// they were.
		if (views == null || views.size() == 0) return;
		removeAllViews();
		for(View view : views){
			addView(view);
		}
		startFlipping();
	}
}
