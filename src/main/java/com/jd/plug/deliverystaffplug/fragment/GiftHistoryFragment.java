/*
 * Shows a paged list of gift records fetched over HTTP, with pull-down refresh and loading of
 * further pages. Each load goes through loadGiftHistoryInfos: it checks connectivity, builds a
 * path-style URL from the offset and page size, and sends the request through MallHelper. The
 * request listener parses the "data" array into appendGiftHistoryInfos or refreshGiftHistoryInfos
 * and posts a message to viewHandler. viewHandler copies refreshed records into giftHistoryInfos,
 * which is the list given to the lazily built adapter, or appends records through the adapter, and
 * then ends the pull indicators. The flags isStop and isDestroy stop UI work once the fragment is
 * stopped or destroyed.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.GiftHistoryInfo;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshBase;
import com.jd.plug.deliverystaffplug.common.ui.pullrefresh.PullToRefreshListView;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.NetUtils;
import com.jd.plug.deliverystaffplug.util.ThritySixUtil;
import com.jd.plug.deliverystaffplug.view.GiftHistoryListViewAdapter;
import com.jd.plug.deliverystaffplug.view.JDProgressBar;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: GiftHistoryFragment
 * @Description: 获赠记录
 */
public class GiftHistoryFragment extends MyFragment {

	private View allView;
	/**
	 * Set true in onStop and false in onResume; while true, a successful response is dropped and
	 * only the pull indicators are ended.
	 */
	private boolean isStop = false;
	private PullToRefreshListView mPullListView;
	private ListView giftHistoryListView;
	/**
	 * Used only to show or hide the loading bar from the request callbacks.
	 */
	private Handler handler = new Handler();
	private GiftHistoryListViewAdapter giftHistoryListViewAdapter;
	private JDProgressBar loading;
	/**
	 * Page size sent in the URL; an append asks for 10 records starting at the adapter's current
	 * count, so with 20 rows shown the request uses offset 20.
	 */
	private static final int GIFT_HISTORY_LIST_SIZE = 10;
	private ArrayList<GiftHistoryInfo> giftHistoryInfos = new ArrayList<GiftHistoryInfo>();
	/**
	 * Holds only the latest REQUEST_LOAD page; the listener fills it and viewHandler reads it
	 * directly.
	 */
	private ArrayList<GiftHistoryInfo> appendGiftHistoryInfos = new ArrayList<GiftHistoryInfo>();
	/**
	 * Holds only the latest init or refresh page; INIT_VIEW_VALUE and DOWN_PULL_LOAD copy it into
	 * giftHistoryInfos.
	 */
	private ArrayList<GiftHistoryInfo> refreshGiftHistoryInfos = new ArrayList<GiftHistoryInfo>();
	private final static String TAG = "GiftHistoryFragment";
	/**
	 * INIT_VIEW_VALUE, UP_PULL_LOAD, DOWN_PULL_LOAD and ERROR_NOTICE are viewHandler message
	 * codes; the pullStatus passed to a load becomes the message's what.
	 */
	private static final int INIT_VIEW_VALUE = 0;
	private static final int UP_PULL_LOAD = 1;
	private static final int ERROR_NOTICE = 3;
	private static final int DOWN_PULL_LOAD = 2;
	private boolean isDestroy = false;
	/**
	 * Request types decide which buffer is filled and whether the loading bar shows; only
	 * REQUEST_LOAD appends.
	 */
	private static final int REQUEST_INIT = 0;
	private static final int REQUEST_LOAD = 2;
	private static final int REQUEST_REFRESH = 1;

	@Override
	public void onDestroy() {
		// Once set, onEnd does no work and onError returns after ending the indicators.
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from offset 0, which replaces the list instead of appending to it.
		isStop = false;
		// 加载列表数据
		loadGiftHistoryInfos(0, INIT_VIEW_VALUE, REQUEST_INIT);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		isStop = true;
		super.onStop();
	}

	@Override
	protected int setViewResId() {
		return R.layout.gift_history_layout;
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	protected void initViews(View view) {
		ImageButton backButton = (ImageButton) view
				.findViewById(R.id.button_self);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().popBackStack();
			}

		});
		allView = view;
		mPullListView = (PullToRefreshListView) allView
				.findViewById(R.id.gift_history_list);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		giftHistoryListView = mPullListView.getRefreshableView();
		loading = (JDProgressBar) allView.findViewById(R.id.loading);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i(TAG, "@@@@@@@@@@@@@@@@@@@@!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
						loadGiftHistoryInfos(0, DOWN_PULL_LOAD,REQUEST_REFRESH);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The offset is the number of rows already shown, or 0 if no adapter
						// exists yet.
						loadGiftHistoryInfos(
								giftHistoryListViewAdapter == null ? 0
										: giftHistoryListViewAdapter.getCount(),
								UP_PULL_LOAD,REQUEST_LOAD);

					}

				});

	}

	/**
	 * If the network is down, or any exception occurs during the check (for example getActivity
	 * returning null), the method only ends the pull indicators and sends no request.
	 */
	private void loadGiftHistoryInfos(final int listSize, final int pullStatus,final int requestType) {
		// 加载前检查网络
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (!NetUtils.isNetworkAvailable(connectivityManager)) {
				resetLoad();
				return;
			}
		} catch (Exception e) {
			resetLoad();
			return;
		}

		// 依据url获取信息
		StringBuffer giftUrl = new StringBuffer();
		// Path segments, in order: staff id, offset, page size, session id, encoded user pin;
		// offset 10 gives .../10/10/... after the staff id.
		giftUrl.append("https://delivery-service.example/delivery/").append("getGiftHistoryList/")
				.append(Constants.STAFF_ERP).append("/")
				.append(listSize).append("/")
				.append(GIFT_HISTORY_LIST_SIZE).append("/")
				.append(Constants.SESSION_ID).append("/")
				.append(ThritySixUtil.enUnicode(Constants.USER_PIN));

		PlugHttpSetting httpSetting = new PlugHttpSetting();
		httpSetting.setUrl(giftUrl.toString());
		httpSetting.setEffect(0);
		httpSetting.setType(1000);
		httpSetting.setiMyActivity(getActivity());
		httpSetting.setAlertErrorDialogType(2);
		httpSetting.setReadTimeout(Constants.SET_TIME_OUT);
		httpSetting.setHttpListener(new PlugHttpListener() {

			@Override
			public void onStart() {
				// The loading bar appears only for the first load, because pulls already show
				// their own indicator.
				if (!isDestroy && requestType == REQUEST_INIT) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loading.setVisibility(View.VISIBLE);
						}
					});
				}
			}

			@Override
			public void onProgress(int bytes, int totals) {
			}

			@Override
			public void onEnd(JSONObject jsonObjectProxy) {
				if (!isDestroy) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loading.setVisibility(View.GONE);
						}
					});
					if (jsonObjectProxy == null) {
						resetLoad();
						ShowTools.toastInUIThread("网络异常");
						return;
					} else {
						// A missing code becomes -1, so it takes the error branch; only 0 counts
						// as success.
						int code = JSONHelper.getIntOrNull(jsonObjectProxy,
								"code") == null ? -1 : JSONHelper
								.getIntOrNull(jsonObjectProxy, "code");
						Log.i(TAG, "code=" + code);
						if (code == 0) {
							try {
								JSONArray giftHistoryJsonArray = jsonObjectProxy
										.getJSONArray("data");
								if (giftHistoryJsonArray != null) {
									Log.i(TAG, "jsonObject.toString():data="
													+ giftHistoryJsonArray
															.toString());
								} else {
									resetLoad();
									ShowTools.toastInUIThread("网络异常");
									return;
								}
								GiftHistoryInfo[] giftHistoryInfoArray = JSONHelper
										.parseArray(giftHistoryJsonArray,
												GiftHistoryInfo.class);
								// The shown list changes only on the main thread, in viewHandler.
								if (requestType == REQUEST_LOAD) {
									// Clearing before refilling makes the buffer hold only this
									// response, so a page is never delivered twice.
									appendGiftHistoryInfos.clear();
								}else {
									refreshGiftHistoryInfos.clear();
								}
								for (GiftHistoryInfo giftHistoryInfo : giftHistoryInfoArray) {
									// Null entries from parsing are skipped, so a buffer can be
									// shorter than the array; the length check below still uses
									// the raw array.
									if (giftHistoryInfo != null) {
										if (requestType == REQUEST_LOAD) {
											appendGiftHistoryInfos
													.add(giftHistoryInfo);
										}else {
											refreshGiftHistoryInfos
											.add(giftHistoryInfo);
										}

									}
								}
								// 生成列表
								if (giftHistoryInfoArray.length > 0) {
									Message initViewMessage = new Message();
									initViewMessage.what = pullStatus;
									Bundle bundle = new Bundle();
									bundle.putParcelableArrayList(
											"giftHistoryInfos", requestType == REQUEST_LOAD ? appendGiftHistoryInfos
													: refreshGiftHistoryInfos);
									initViewMessage.setData(bundle);
									// A response that arrives after the activity begins finishing
									// or the fragment stops updates nothing but the indicators.
									if (getActivity().isFinishing() || isStop) {
										resetLoad();
										return;
									}
									viewHandler.sendMessage(initViewMessage);
								} else {
									// An empty page ends paging: ERROR_NOTICE sets has-more to
									// false.
									ShowTools.toastInUIThread("没有更多的获赠记录了");
									Message initViewMessage = new Message();
									initViewMessage.what = ERROR_NOTICE;
									if (getActivity().isFinishing() || isStop) {
										resetLoad();
										return;
									}
									// a first page or refresh with no records empties the list
									if (requestType != REQUEST_LOAD) {
										viewHandler.sendEmptyMessage(pullStatus);
									}
									// Sent after any pullStatus message, and the handler runs
									// messages in order, so has-more ends up false even though the
									// refresh case sets it true.
									viewHandler.sendMessage(initViewMessage);
								}

							} catch (Exception e) {
								resetLoad();
								ShowTools.toastInUIThread("网络异常");
							}

						} else {
							resetLoad();
							ShowTools.toastInUIThread("网络异常");
						}

					}
				}
			}

			@Override
			public void onError(PlugHttpError error) {
				// Indicators are ended even after destroy; the loading bar and ERROR_NOTICE are
				// skipped once destroyed, stopped or finishing.
				resetLoad();
				if (!isDestroy) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							loading.setVisibility(View.GONE);
						}
					});
				} else {
					return;
				}
				ShowTools.toastInUIThread("网络异常");
				Message initViewMessage = new Message();
				initViewMessage.what = ERROR_NOTICE;
				if (getActivity().isFinishing() || isStop) {
					return;
				}
				viewHandler.sendMessage(initViewMessage);
			}
		}

		);
		// 发起请求
		MallHelper.getMallCoreAbler().request(httpSetting);

	}
	private void resetLoad() {
		// posted, since the network callbacks call this off the main thread
		viewHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both are ended because the caller may be either kind of pull.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
			}
		});
	}
	/**
	 * 界面handler
	 */
	private Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case INIT_VIEW_VALUE:// 页面初始化
				// Init refills giftHistoryInfos in place and sets the single shared adapter on the
				// list again.
				giftHistoryInfos.clear();
				giftHistoryInfos.addAll(refreshGiftHistoryInfos);
				giftHistoryListView.setAdapter(getGiftHistoryAdapterInstance());
				break;
			case UP_PULL_LOAD:
				// Appends the latest page through the adapter, then sets has-more true so
				// scrolling can request the next offset.
				getGiftHistoryAdapterInstance().addItem(appendGiftHistoryInfos);
				getGiftHistoryAdapterInstance().notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				break;
			case DOWN_PULL_LOAD:
				giftHistoryInfos.clear();
				giftHistoryInfos.addAll(refreshGiftHistoryInfos);
				// Sets the adapter here only if a refresh arrives before any init has created it.
				if (giftHistoryListViewAdapter == null) {
					giftHistoryListView.setAdapter(getGiftHistoryAdapterInstance());
				}
				getGiftHistoryAdapterInstance().notifyDataSetChanged();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				break;
			case ERROR_NOTICE:
				// Stops further loading until a later append or refresh sets has-more back to
				// true.
				mPullListView.setHasMoreData(false);
				break;
			}

		}
	};

	/**
	 * listView adapter
	 */
	private GiftHistoryListViewAdapter getGiftHistoryAdapterInstance() {
		// Created once with the giftHistoryInfos field; viewHandler refills that list with clear
		// and addAll and never reassigns it.
		if (giftHistoryListViewAdapter == null) {
			giftHistoryListViewAdapter = new GiftHistoryListViewAdapter(
					getActivity(), giftHistoryInfos);
		}
		return giftHistoryListViewAdapter;
	}

}
