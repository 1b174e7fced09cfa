/*
 * Shows a staff member's cumulative delivery figures: distance, a progress ring, time, parcel
 * count and a count of problems solved. On the first resume, initData builds a request path from
 * Constants and sends it through the host's request core. A successful reply is parsed into
 * StaffAttrInfo and posted to viewHandler as INIT_VIEW_VALUE, which fills the views and starts a
 * thread that animates the ring; one second later SUM_ROAD_TEXT_ANMITION hooks the distance text
 * into the scroll view. The static isFirst and staffAttrInfo are shared by all instances: onStop
 * clears isFirst, so later resumes redraw the cached data through RESUME_VIEW_VALUE without a
 * request. onDestroy sets isFirst again, so the next instance fetches anew, and isStop and
 * isDestroy block work from callbacks that arrive too late.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.StaffAttrInfo;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ThritySixUtil;
import com.jd.plug.deliverystaffplug.view.MagicScrollView;
import com.jd.plug.deliverystaffplug.view.MagicTextView;
import com.jd.plug.deliverystaffplug.view.RoundProgressBar;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AttrInformationFragment extends MyFragment {

	private View allView;

	/** 控件是否消耗完毕 */
	private boolean isStop = false;

	/** 是否是首次服务请求处理数据 */
	private static boolean isFirst = true;

	/** 进度刷新时间 */
	private static final int SLEEP_TIME = 100;
	/** 初始化显示数据 */
	private static final int INIT_VIEW_VALUE = 0;
	/** 累计里程文字动画 */
	private static final int SUM_ROAD_TEXT_ANMITION = 1;
	/** 回退到本页重新显示数据 */
	private static final int RESUME_VIEW_VALUE = 2;
	/** 默认进度条刷新步长 */
	private static final int process_unit = 3;

	private static final String TAG = "AttrInformationFragment";

	// 滚动控件
	private MagicScrollView magicScrollView;

	// 累计公里文本
	private MagicTextView sumRoadTextView;

	// 累计公里展示文本
	private TextView sumRoadDisplayTextView;

	// 进度条平均配送里程
	private RoundProgressBar sumRoadProgress;

	// 累计配送时间
	private TextView sumTimeTextView;

	// 累计配送包裹数
	private TextView sumBagTextView;

	// 累计帮助我解决的问题
	private TextView sumMeTextView;

	// 服务端返回的json数据对象
	private static StaffAttrInfo staffAttrInfo = new StaffAttrInfo();

	/**
	 * This reused buffer is filled by getLocationInWindow, and index 1 holds the view's top y
	 * coordinate in the window.
	 */
	int location[] = new int[2];

	/**
	 * The animation thread advances this by process_unit on each tick, starting from 0 in each
	 * fragment instance.
	 */
	private int progress = 0;

	private BigDecimal sumRoadValue = BigDecimal.ZERO;

	private boolean isDestroy = false;

	// 显示handler

	private Handler viewHandler = new Handler() {
		// The handler is bound to the looper of the thread that constructs the fragment, and every
		// view update in this file runs here.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_VIEW_VALUE:
				Bundle data = msg.getData();

				// Writing to the static cache means a later RESUME_VIEW_VALUE, even in another
				// instance, redraws this data without a request.
				staffAttrInfo = data.getParcelable("staffAttrInfo");

				sumRoadTextView.setValue(new BigDecimal(staffAttrInfo
						.getDeliveryRoad() == null ? "0" : staffAttrInfo
						.getDeliveryRoad()));

				// A null round value falls back to "0.0"; an empty or non-numeric one counts
				// as zero.
				float round = 0.0F;
				try {
					round = Float.valueOf(staffAttrInfo
							.getDeliveryRound() == null ? "0.0" : staffAttrInfo
							.getDeliveryRound());
				} catch (NumberFormatException e) {
				}
				// The value is copied into a final local so the animation thread can capture it.
				final float roundNum = round;

				sumRoadDisplayTextView.setText(staffAttrInfo
						.getDeliveryRound() == null ? "0.0" : staffAttrInfo
						.getDeliveryRound());// 累计公里展示文本

				sumRoadProgress.setCenterText(roundNum);
				
				sumTimeTextView.setText(staffAttrInfo.getDeliveryTime() == null ? "0" : staffAttrInfo.getDeliveryTime());
				sumBagTextView.setText(staffAttrInfo.getDeliveryAmount() == null ? "0" : staffAttrInfo.getDeliveryAmount());
				sumMeTextView.setText(staffAttrInfo.getDeliveryAmount4User() == null ? "0" : staffAttrInfo.getDeliveryAmount4User());

				new Thread(new Runnable() {
					@Override
					public void run() {
						
						// Progress climbs by 3 every 100 ms while it is at most 100 times the
						// round value. For example, round 0.5 gives a limit of 50, so the loop
						// runs 17 ticks (0 to 48), takes about 1.7 s and leaves the bar at 51;
						// round 0 still runs one tick, to 3.
						while (progress <= 100 * roundNum) {
							progress += process_unit;
							sumRoadProgress.setProgress(progress);
							try {
								Thread.sleep(SLEEP_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				break;
			
			case SUM_ROAD_TEXT_ANMITION:
				// The text view is registered and its window y is stored through onMeasureTxt
				// before sendScroll, so that call sees a measured position.
				magicScrollView.AddListener(sumRoadTextView);
				// 测量view在列表中的位置
				onMeasureTxt(sumRoadTextView);
				magicScrollView.sendScroll(1, 0);
				break;
			case RESUME_VIEW_VALUE:
				
				// This case redraws from the static cache without animation: the ring jumps
				// straight to 100 times the round value (0.5 gives 50), and the distance text is
				// set directly.
				float roundNum1 = 0.0F;
				try {
					roundNum1 = Float.valueOf(staffAttrInfo
							.getDeliveryRound() == null ? "0.0" : staffAttrInfo
							.getDeliveryRound());
				} catch (NumberFormatException e) {
				}

				sumRoadDisplayTextView.setText(staffAttrInfo
						.getDeliveryRound() == null ? "0.0" : staffAttrInfo
						.getDeliveryRound());// 累计公里展示文本

				sumRoadProgress.setCenterText(roundNum1);
				
				sumTimeTextView.setText(staffAttrInfo.getDeliveryTime() == null ? "0" : staffAttrInfo.getDeliveryTime());
				sumBagTextView.setText(staffAttrInfo.getDeliveryAmount() == null ? "0" : staffAttrInfo.getDeliveryAmount());
				sumMeTextView.setText(staffAttrInfo.getDeliveryAmount4User() == null ? "0" : staffAttrInfo.getDeliveryAmount4User());
				
				sumRoadProgress.setProgress((int) (100 * roundNum1));
				sumRoadTextView.setText(staffAttrInfo.getDeliveryRoad() == null ? "0" : staffAttrInfo.getDeliveryRoad());
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Height in pixels of the window's visible display frame, which every initViews call
	 * overwrites for all instances.
	 */
	public static int mWinheight;

	@Override
	protected int setViewResId() {
		return R.layout.delivery_staff_attr_info_fragment;
	}

	@Override
	protected void viewCreated(View v, Bundle savedInstanceState) {
	}

	@Override
	protected void initViews(View v) {
		// Cleared on each view setup so that handler posts are allowed again after an earlier
		// onStop.
		isStop = false;

		allView = v;

		magicScrollView = (MagicScrollView) allView.findViewById(R.id.magic_scroll);

		sumRoadTextView = (MagicTextView) allView.findViewById(R.id.attr_value_sum_road);


		sumRoadProgress = (RoundProgressBar) allView.findViewById(R.id.sum_road_progress);

		sumRoadDisplayTextView = (TextView) allView.findViewById(R.id.attr_value_sum_road_display_value);// 累计公里展示文本

		sumTimeTextView = (TextView) allView.findViewById(R.id.attr_value_sum_time);

		sumBagTextView = (TextView) allView.findViewById(R.id.attr_value_sum_bag);

		sumMeTextView = (TextView) allView.findViewById(R.id.attr_value_sum_me);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		sumRoadTextView.setLayoutParams(lp);
		magicScrollView.setLayoutParams(lp);

		Rect frame = new Rect();
		// The decor view's visible display frame is the part of the window not covered by system
		// decorations.
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		mWinheight = frame.height();

	}

	/**
	 * 测量view在窗口中的位置
	 * 
	 * @param mTextView
	 */
	private void onMeasureTxt(MagicTextView mTextView) {
		mTextView.getLocationInWindow(location);
		// The window y is handed to the text view, which keeps it through setLocHeight.
		mTextView.setLocHeight(location[1]);
	}

	// 销毁时调用
	@Override
	public void onDestroy() {
		isDestroy = true;
		// Setting the shared isFirst again makes the next instance fetch from the server instead
		// of reusing the cache, while isDestroy makes pending network callbacks skip toasts and
		// posts.
		isFirst = true;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 处理是否第一次调用数据 登录->服务访问->数据加载 || 退回到列表以后过来回调->直接处理数据
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "isFirst====>" + isFirst);

		if (isFirst) {
			// 数据加载
			initData();
		} else {
			// 退回到列表以后过来回调
			if (!isDestroy) {
				// The redraw is posted only when the fragment is not destroyed, the activity is
				// not finishing and the fragment is not stopped.
				Message initViewMessage = new Message();
				initViewMessage.what = RESUME_VIEW_VALUE;
				if (!getActivity().isFinishing() && !isStop) {
					viewHandler.sendMessage(initViewMessage);
				}
			}

		}

	}

	// 结束使用控件时调用
	@Override
	public void onStop() {
		// Later resumes now count as returns and redraw the cache, and isStop blocks posts from
		// callbacks that arrive while the fragment is stopped.
		isFirst = false;
		isStop = true;
		super.onStop();
	}

	/**
	 * 服务请求处理数据
	 */
	private void initData() {
		StringBuffer attrUrl = new StringBuffer();
		// The path is HOST, then getStaffHonor/, the staff number, the user pin passed through
		// ThritySixUtil.enUnicode and the session id, all slash-separated; an empty staff number
		// leaves an empty segment, giving a double slash.
		attrUrl.append(Constants.HOST).append("getStaffHonor/")
				.append(Constants.STAFF_ERP).append("/")
				.append(ThritySixUtil.enUnicode(Constants.USER_PIN)).append("/")
				.append(Constants.SESSION_ID);

		PlugHttpSetting httpSetting = new PlugHttpSetting();

		httpSetting.setUrl(attrUrl.toString());
		httpSetting.setEffect(1);
		httpSetting.setType(1000);
		httpSetting.setiMyActivity(getActivity());
		httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
		httpSetting.setAlertErrorDialogType(2);
		// Callbacks can arrive after the fragment is gone, so each active one checks isDestroy
		// first; onStart and onProgress do nothing.
		httpSetting.setHttpListener(new PlugHttpListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int arg0, int arg1) {
			}

			@Override
			public void onError(PlugHttpError arg0) {
				if (!isDestroy) {
					ShowTools.toastInUIThread("网络异常");
				}

			}

			@Override
			public void onEnd(JSONObject json) {
				if (!isDestroy) {
					if (json == null) {
						ShowTools.toastInUIThread("网络异常");
					} else {
						int code = -1;
						// A missing code counts as -1, and any code other than 0 only shows the
						// network error toast.
						if (JSONHelper.getIntOrNull(json, "code") == null) {
							code = -1;
						} else {
							code = JSONHelper.getIntOrNull(json, "code");
						}
						Log.i(TAG, "code=" + code);
						if (code == 0) {
							try {
								// getJSONObject throws when data is missing or is not an object,
								// and the catch below turns that into the network error toast.
								JSONObject jsonObject = json
										.getJSONObject("data");

								Log.i(TAG, "jsonObject.toString():data="
										+ jsonObject.toString());

								// An empty result or a failure in parsing shows the network
								// error toast and keeps the shown data.
								StaffAttrInfo attrInfo = JSONHelper.parseObject(
										jsonObject, StaffAttrInfo.class);
								if (attrInfo != null) {
									Message initViewMessage = new Message();
									initViewMessage.what = INIT_VIEW_VALUE;
									Bundle bundle = new Bundle();
									bundle.putParcelable("staffAttrInfo",
											attrInfo);
									initViewMessage.setData(bundle);
									if (!getActivity().isFinishing() && !isStop) {
										viewHandler.sendMessage(initViewMessage);
									} else {
										// When the activity is finishing or the fragment is
										// stopped, returning here skips both the view fill and the
										// animation message.
										return;
									}

									// 发送累计里程动画
									Message anmitionMessage = new Message();
									anmitionMessage.what = SUM_ROAD_TEXT_ANMITION;
									if (!getActivity().isFinishing() && !isStop) {
										// The one-second delay lets this message reach the handler
										// after INIT_VIEW_VALUE has filled the views.
										viewHandler.sendMessageDelayed(
												anmitionMessage, 1000);
									}
								} else {
									Log.i(TAG, "返回json中data为null");
									ShowTools.toastInUIThread("网络异常");
								}
							} catch (Exception e) {
								ShowTools.toastInUIThread("网络异常");
							}
						} else {
							ShowTools.toastInUIThread("网络异常");
						}

					}
				}
			}
		});
		// The settings go to the host framework's request core, and its reply arrives in the
		// listener above.
		MallHelper.getMallCoreAbler().request(httpSetting);
	}
}
