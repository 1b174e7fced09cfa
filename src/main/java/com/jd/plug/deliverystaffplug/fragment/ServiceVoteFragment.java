/*
 * Shows one order's details and lets the user rate its delivery service. initViews wires the
 * buttons and calls loadOrder. When the order request returns, its result goes through
 * orderViewHandler, which fills in the order views; only when isPublish is 0 does it call
 * loadSurveyInfo. The survey result is parsed by onLoadSurveyInfo into bottomList and keyList, and
 * initSurveyLayout then builds one RatingBar per sub-question, storing each rating in answerMap.
 * submitSurvey sends the answers only once answerMap holds one entry per sub-question, and
 * isDestroy and isStop keep late network callbacks from touching the UI.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.Answer;
import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.OrderDetail;
import com.jd.plug.deliverystaffplug.OrderDetailProduct;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.Survey;
import com.jd.plug.deliverystaffplug.SurveyResult;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.view.HorizontalListView;
import com.jd.plug.deliverystaffplug.view.JDProgressBar;
import com.jd.plug.deliverystaffplug.view.OrderImageListViewAdapter;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 对配送服务质量的评分界面
 * 
 */
public class ServiceVoteFragment extends MyFragment{
	/**
	 * Log tag used by loadOrder and orderViewHandler.
	 */
	private static final String TAG = "ServiceVoteFragment";
	private View allView;

	/**
	 * The only message code orderViewHandler handles; loadOrder's onEnd sends it after parsing the
	 * order.
	 */
	private final static int INIT_ORDER_VIEW = 0;
	private JDProgressBar loading;
	/**
	 * Set in onDestroy and never cleared; the start, error and end callbacks of every request
	 * return early once it is true.
	 */
	private boolean isDestroy = false;
	/**
	 * Sent as orderType together with bizType "0" when loadSurveyInfo asks for the survey.
	 */
	private String orderType = "99";
	/**
	 * Appended to in onLoadSurveyInfo and never cleared. Its size is both the number of rating
	 * rows built and the number of answers submitSurvey requires.
	 */
	private List<Survey> bottomList = new ArrayList<Survey>();  //保存所有的子题(选项组)
	/**
	 * Each key joins survey id, group id and sub-question id with "X"; survey 7, group 2,
	 * sub-question 3 gives "7X2X3".
	 */
	private List<String> keyList = new ArrayList<String>();  //保存所有子题对应的答案key
	private Button button_service_submitbt;
	/**
	 * Created without a Looper, so it posts to the thread that built the fragment; network
	 * callbacks route their view changes through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Filled from the parsed survey and sent back as "id" in submitSurvey.
	 */
	private String surveyId;
	/**
	 * Keyed by the RatingBar id as a string, so rating the same bar again replaces its entry and
	 * the size counts distinct rated bars.
	 */
	private HashMap<String, Answer> answerMap = new HashMap<String, Answer>();  //用来保存每个评分的答案
	private LinearLayout evaluateServiceLayoutSurveyInfo = null;  //中间放置服务评价选项的地方
	/**
	 * Set to true on the UI thread after the server reports success.
	 */
	public boolean mSendSuccess = false;  //是否提交成功
	/**
	 * Held per instance: stopping this fragment blocks its UI updates until it resumes.
	 */
	private boolean isStop = false;  //是否不能更新UI
	//配送订单评价
	private TextView orderIdValue; //订单编号
	private TextView orderPriceValue; //订单价格
	private LinearLayout orderVotedLayout; //已发布评价
	private HorizontalListView orderProductList; //商品列表
	List<OrderDetailProduct> orderDetailProducts; //商品详情
	/**
	 * Filled by loadOrder's onEnd and read directly by orderViewHandler.
	 */
	private OrderDetail orderDetail = new OrderDetail(); //订单商品详情
	private int isPublish = -1; //是否发布订单评价，-1，不知道  0 没有发布 1 已发布
	private OrderImageListViewAdapter orderImageListViewAdapter; //订单商品图片列表
	private RelativeLayout serviceratings_table;  //评分布局，如果已经发表了评价，会被隐藏
	
	@Override
	protected int setViewResId() {
		// Layout resource inflated for this fragment.
		return R.layout.service_vote_item;
	}

	/**
	 * Intentionally empty; all view setup happens in initViews.
	 */
	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	protected void initViews(View view) {
		// Kept so later lookups can reach the inflated layout.
		allView = view;

		ImageButton backButton = (ImageButton) view.findViewById(R.id.vote_button_self);

		// 关闭按钮
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The close button pops this fragment off the back stack.
				getFragmentManager().popBackStack();
			}
		});
		orderIdValue = (TextView)allView.findViewById(R.id.order_id_value);
		orderPriceValue = (TextView)allView.findViewById(R.id.order_price_value);
		orderVotedLayout = (LinearLayout)allView.findViewById(R.id.order_voted_layout);
		orderProductList = (HorizontalListView)allView.findViewById(R.id.order_detail_product_list);
		evaluateServiceLayoutSurveyInfo = (LinearLayout) allView.findViewById(R.id.evaluate_service_Layout_SurveyInfo);
		/**
		 * 发表服务评价
		 */
		serviceratings_table = (RelativeLayout)allView.findViewById(R.id.serviceratings_table);
		button_service_submitbt = (Button)allView.findViewById(R.id.button_service_submitbt);
		// Submitting runs the completeness check in submitSurvey first.
		button_service_submitbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitSurvey();
			}
		});
		
		loading = (JDProgressBar) allView.findViewById(R.id.loading_in_service_vote);

		// Only the order is requested here; the survey is loaded later, and only if the order
		// turns out not to be published.
		initData();
	}

	/**
	 * 初始化
	 */
	private void initData(){
		/**
		 * 加载订单信息
		 */
		loadOrder();
	}

	/**
	 * 请求评价信息
	 */
	public void loadSurveyInfo() {
		Log.d("Temp", "Evaluate -->> loadSurveyInfo() -->>");
		// The try covers only the JSONException that the put calls can raise; on that failure no
		// request is sent.
		try {
			PlugHttpSetting httpSetting = new PlugHttpSetting();
			// The extra fields are put into the object returned by getLoginUserInfo, and that
			// object is then sent as the request parameters.
			JSONObject loginUserInfo = MallHelper.getMallCoreAbler().getLoginUserInfo();
			loginUserInfo.put("bizType", "0");  //0：获取评价数据，1：发表评价
			loginUserInfo.put("orderType", orderType);
			Log.d("mumu", "Evaluate -->> loadSurveyInfo() -->>" + loginUserInfo.toString());
			httpSetting.setJsonParams(loginUserInfo);
			// 必须设置的功能ID值
			httpSetting.setFunctionId("tradeComment");

			// 是否使用Post请求
			httpSetting.setPost(true);
			// 设置请求host
			httpSetting.setHost("gw.m.360buy.com");

			httpSetting.setiMyActivity(getActivity());
			httpSetting.setEffect(0);

			httpSetting.setType(1000);

			// || 服务接口返回错误的提示框的按钮数量
			httpSetting.setAlertErrorDialogType(2);

			// || HttpListener的方法的返回值设置
			PlugHttpListener listener = new PlugHttpListener() {

				// 解析返回的数据，并更新UI
				public void onEnd(JSONObject jsonObjectProxy) {
					// After onDestroy the response is ignored entirely, including the spinner.
					if (isDestroy) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							loading.setVisibility(View.GONE);
						}
					});
					if (jsonObjectProxy != null) {
						// Starts at -1 so that a missing or non-integer "code" counts as a failure
						// and shows the toast.
						int code = -1;
						try {
							code = jsonObjectProxy.getInt("code");
						} catch (JSONException e) {
						}
						if (code == 0) {
							try {
								// Any exception from parsing the survey is swallowed here;
								// onLoadSurveyInfo has its own fallback that hides the rating
								// table.
								onLoadSurveyInfo(jsonObjectProxy);
							} catch (Exception e) {
							}
						} else {
							ShowTools.toastInUIThread("获取失败！");
						}
					} else {
						ShowTools.toastInUIThread("获取失败！");
					}
				}

				// Progress is not shown; the isDestroy check has no effect.
				public void onProgress(int max, int progress) {
					if (isDestroy) {
					}
				}

				// On error only the spinner is hidden; the survey rows are never built.
				public void onError(PlugHttpError error) {
					if (isDestroy) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							loading.setVisibility(View.GONE);
						}
					});
				}

				public void onStart() {
					if (isDestroy) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							loading.setVisibility(View.VISIBLE);
						}
					});
				}
			};

			httpSetting.setHttpListener(listener);

			MallHelper.getMallCoreAbler().request(httpSetting);
		} catch (JSONException e) {

		}

	}

	/**
	 * 加载评价
	 * 
	 * @param jsonObject
	 */
	private void onLoadSurveyInfo(JSONObject jsonObject) {
		try {
			// resultValue is itself a JSON string: it parses into a SurveyResult, whose getGson
			// string parses again into the Survey tree.
			String resultValue = jsonObject.getString("resultValue");
			SurveyResult surveyResult = new SurveyResult(new JSONObject(resultValue));
			// Only flag "1" builds rating rows. Any other flag hides the rating table, and a null
			// flag throws into the catch below, which does the same.
			if (surveyResult.getFlag().equals("1")) {
				Survey survey = new Survey(new JSONObject(surveyResult.getGson()));
				surveyId = survey.getId();  //获取评分ID
				List<Survey> surveyList = survey.getListGroup();
				// Walks two levels: each top-level group's sub-questions go into bottomList, with
				// one key per sub-question added to keyList in the same order.
				for (int i = 0; i < surveyList.size(); i++) {
					List<Survey> bottomListGroup = surveyList.get(i).getListGroup();
					bottomList.addAll(bottomListGroup);
					for(int j = 0; j < bottomListGroup.size(); j++){
						String key = survey.getId() + "X" + surveyList.get(i).getId() + "X" + bottomListGroup.get(j).getId();
						keyList.add(key);
					}
				}
				// Rows are built only if at least one sub-question exists and the activity is
				// neither finishing nor stopped.
				if (bottomList.size() > 0 && !getActivity().isFinishing() && !isStop) {
					handler.post(new Runnable() {
						public void run() {
							initSurveyLayout();  //初始化动态布局
						}
					});
				}
			} else {
				if (!getActivity().isFinishing() && !isStop) {
					handler.post(new Runnable() {
						public void run() {
							// Looks the table up through the activity by the same id as the
							// serviceratings_table field.
							getActivity().findViewById(R.id.serviceratings_table).setVisibility(View.GONE);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!getActivity().isFinishing() && !isStop) {
				handler.post(new Runnable() {
					public void run() {
						getActivity().findViewById(R.id.serviceratings_table).setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/**
	 * 动态加载评分组件
	 */
	public void initSurveyLayout() {
		try {
			// One row per bottomList entry, in list order.
			for (int i = 0; i < bottomList.size(); i++) {
				String textString = bottomList.get(i).getName();
				// 去掉名称外层的span标签
				if (textString.indexOf("</span>") > -1) {
					// Keeps only the text between the first "\">" and "</span>"; for example,
					// <span style="x">Speed</span> becomes "Speed".
					textString = textString.substring(textString.indexOf("\">") + 2, textString.indexOf("</span>"));
				}

				View serverLayoutCenter = plugRes.inflate(getActivity(), R.layout.coo_make_new_servicecenter_layout, null, false);
				TextView textView = (TextView) serverLayoutCenter.findViewById(R.id.evaluate_service_textview);
				textView.setText(textString + ":");
				
				RatingBar rb =(RatingBar) serverLayoutCenter.findViewById(R.id.comment_evaluate_Compositescore);
				//设置id和标签
				rb.setId( Integer.parseInt(bottomList.get(i).getId()));
				rb.setTag(bottomList.get(i));
				rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						Log.d("Temp", "Evaluate initSurveyLayout() -->> onRatingChanged() -->");
						//最小评分为1
						if(ratingBar.getProgress()<1){
							ratingBar.setProgress(1);
						}
						Answer answer=new Answer();
						int mrating=(int)ratingBar.getRating();
						// Inverts the star count into the answer code: 5 stars gives "A1", 1 star
						// gives "A5".
						answer.setValue("A" + (6 - mrating));
						// If no key ends with this bar's id, setKey is never called on the answer.
						for(String key : keyList){
							// The answer key is found by matching the bar's id against the keys
							// from onLoadSurveyInfo. A bar with id 3 matches the first key
							// ending in "X3", so the first match in list order wins.
							if(key.endsWith("X" + ratingBar.getId())){
								answer.setKey(key);
								break;
							}
						}
						// Stored under the bar id, so submitSurvey counts one answer per rated
						// bar.
						answerMap.put(String.valueOf(ratingBar.getId()), answer);
						
					}
				});
				// Rows are appended to the middle container in the same order as bottomList.
				evaluateServiceLayoutSurveyInfo.addView(serverLayoutCenter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求订单信息
	 */
	private void loadOrder() {
		Log.d(TAG, "loadOrder() -->>  ");
		PlugHttpSetting httpSetting = new PlugHttpSetting();

		// 必须设置的功能ID值
		httpSetting.setFunctionId("newOrderInfo");
		httpSetting.putJsonParam("pin", "");// 设置参数

		// Constants.ORDER_ID is static and is also sent by submitSurvey.
		httpSetting.putJsonParam("orderId", Constants.ORDER_ID);

		httpSetting.setiMyActivity(getActivity());
		httpSetting.setEffect(0);
		// 设置异常返回提示框样式
		httpSetting.setAlertErrorDialogType(2);
		httpSetting.putJsonParam("isPublish", true); // 添加isPublish参数
		
		Log.i(TAG, "@@" + httpSetting.getJsonParams().toString());
		// HttpListener的方法的返回值设置
		PlugHttpListener listener = new PlugHttpListener() {

			// 开始事件
			public void onStart() {
				if (isDestroy)
					return;
				handler.post(new Runnable() {
					public void run() {
						loading.setVisibility(View.VISIBLE);
					}
				});
			}

			// 进度事件
			public void onProgress(int max, int progress) {
				if (isDestroy) {
				}
			}

			// 错误事件
			public void onError(PlugHttpError error) {
				if (isDestroy) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						loading.setVisibility(View.GONE);
					}
				});
			}

			// 结束事件
			public void onEnd(JSONObject jsonObject) {
				if (isDestroy) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						loading.setVisibility(View.GONE);
					}
				});
				// A missing key anywhere below throws JSONException, which is only printed. No
				// message is sent then, so the order views stay empty and the survey never loads.
				try {
					JSONObject orderInfoObject = jsonObject.getJSONObject("orderInfo");
					JSONArray wareInfoArray = jsonObject.getJSONArray("wareInfoList");
					JSONObject publishMapObject = jsonObject.getJSONObject("publishMap");
					Log.i(TAG, "@orderInfoObject@" + orderInfoObject.toString());
					Log.i(TAG, "@wareInfoListObject@" + wareInfoArray.toString());
					Log.i(TAG, "@publishMapObject@" + publishMapObject.toString());
					orderDetail.setOrderId(orderInfoObject.getString("orderId"));
					orderDetail.setOrderPrice(orderInfoObject.getString("shouldPay"));
					OrderDetailProduct orderDetailProduct; //创建订单商品类的对象
					List<OrderDetailProduct> orderDetailProducts = new ArrayList<OrderDetailProduct>(); //创建存储订单商品详情对象的集合
					for(int i=0; i<wareInfoArray.length(); i++){ //遍历封装到orderDetailProduct中，每遍历一个就放到orderDetailProducts
						orderDetailProduct = new OrderDetailProduct();
						JSONObject wareInfoJson = wareInfoArray.getJSONObject(i);
						orderDetailProduct.setOrderProductName(wareInfoJson.getString("wname"));
						orderDetailProduct.setOrderProductId(wareInfoJson.getString("wareId"));
						orderDetailProduct.setOrderProductImageUrl(wareInfoJson.getString("imageurl"));
						Log.i(TAG, "orderDetailProduct@@" + orderDetailProduct.getOrderProductId()+ "@@" + orderDetailProduct.getOrderProductImageUrl() + "@@" + orderDetailProduct.getOrderProductName());
						orderDetailProducts.add(orderDetailProduct);
					}
					orderDetail.setOrderDetailProducts(orderDetailProducts);
					Log.i(TAG, "orderDetail@@" + orderDetail.getOrderId()+ "@@" + orderDetail.getOrderPrice() + "@@" + orderDetail.getOrderDetailProducts().size());

					// Reads publishMap.isPublish, using -1 when it is absent or JSON null; "0"
					// gives 0 and "1" gives 1.
					isPublish = Integer.parseInt(getStringOrNull(publishMapObject, "isPublish") == null ? "-1" : getStringOrNull(publishMapObject, "isPublish"));
					Message orderMessage = new Message();
					orderMessage.what = INIT_ORDER_VIEW;
					Bundle bundle = new Bundle();
					bundle.putParcelable("orderDetail", orderDetail);
					bundle.putInt("isPublish", isPublish);
					orderMessage.setData(bundle);
					if(!getActivity().isFinishing() && !isStop){   //当Activity调用了finish()或者快速点击返回键时，避免Fragment还去更新Activity中的UI
						orderViewHandler.sendMessage(orderMessage); //交由Handler去更新UI
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		httpSetting.setHttpListener(listener);

		MallHelper.getMallCoreAbler().request(httpSetting);
	}
	
	@SuppressWarnings("incomplete-switch")
	private Handler orderViewHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case INIT_ORDER_VIEW:
				Log.i(TAG, "orderDetail@@" + orderDetail.getOrderId()+ "@@" + orderDetail.getOrderPrice() + "@@" + orderDetail.getOrderDetailProducts().size());
				orderIdValue.setText(orderDetail.getOrderId());
				orderPriceValue.setText(orderDetail.getOrderPrice());
				// 0 shows the rating table and starts the survey request, and 1 shows the
				// published notice. Any other value, including -1, leaves both views as the layout
				// defines them.
				if(isPublish == 0){
					orderVotedLayout.setVisibility(View.GONE);
					serviceratings_table.setVisibility(View.VISIBLE);
					loadSurveyInfo(); //如果没有发布则加载评分
				} else if(isPublish == 1) {
					orderVotedLayout.setVisibility(View.VISIBLE);
					serviceratings_table.setVisibility(View.GONE);
				}
				// The product image list is rebuilt from orderDetail each time this message
				// arrives.
				orderImageListViewAdapter = new OrderImageListViewAdapter(getActivity(), orderDetail.getOrderDetailProducts());
				orderProductList.setAdapter(orderImageListViewAdapter);
				break;
			}
		}
	};
	
	/**
	 * Returns null when the key is absent or JSON null; otherwise returns getString, which on
	 * Android turns a number into its text, so 1 becomes "1".
	 */
	public String getStringOrNull(final JSONObject json, final String key) {
		String ret = null;
		if (!json.isNull(key)) {
			try {
				ret = json.getString(key);
			} catch (final JSONException e) {
			}
		}
		return ret;
	}

	/**
	 * 发表评价
	 */
	public void submitSurvey() {
		try {
			// Compares distinct rated bars with sub-questions: 4 sub-questions with 3 rated shows
			// the prompt. When both are 0, the request is sent with no answers.
			if(answerMap.values().size() != bottomList.size()){
				showMsg("请完成所有评分");
			}else{
				PlugHttpSetting httpSetting = new PlugHttpSetting();
				// A fresh object is used here, unlike loadSurveyInfo, which sends the login info.
				JSONObject loginUserInfo = new JSONObject();
				loginUserInfo.put("bizType", "1");  //0：获取评价数据，1：发表评价
				loginUserInfo.put("orderId", Constants.ORDER_ID);

				JSONObject surveyObject = new JSONObject();
				surveyObject.put("id", surveyId);
				
				// listAnswer is placed in surveyObject as a JSON string, and surveyObject is then
				// placed in the parameters as a string as well.
				String listAnswer = JSONHelper.toJSON(answerMap.values());
				surveyObject.put("listAnswer", listAnswer);

				loginUserInfo.put("surveyJson", surveyObject.toString());
				httpSetting.setJsonParams(loginUserInfo);

				// 必须设置的功能ID值
				httpSetting.setFunctionId("tradeComment");

				// 是否使用Post请求
				httpSetting.setPost(true);
				// 设置请求host
				httpSetting.setHost("gw.m.360buy.com");

				httpSetting.setiMyActivity(getActivity());
				httpSetting.setEffect(0);

				httpSetting.setType(1000);

				// || 服务接口返回错误的提示框的按钮数量
				httpSetting.setAlertErrorDialogType(2);

				// || HttpListener的方法的返回值设置
				PlugHttpListener listener = new PlugHttpListener() {

					// 解析返回的数据，并更新UI
					public void onEnd(JSONObject jsonObjectProxy) {
						if (isDestroy) {
							return;
						}
						handler.post(new Runnable() {
							public void run() {
								loading.setVisibility(View.GONE);
							}
						});
						try {
							String resultValue = jsonObjectProxy.getString("resultValue");
							JSONTokener jt = new JSONTokener(resultValue);
							// resultValue is parsed into an object whose "success" value is read
							// as text; only a case-insensitive "true" counts as success.
							final boolean processResult = Boolean.valueOf(((JSONObject) jt.nextValue()).get("success").toString());
							// 这里处理消息提示信息
							final String resultMsg = processResult ? "发表成功" : "发表失败";
							if(processResult){
								//发表成功日志
								MallHelper.getMallCoreAbler().onJMAEvent(getActivity(),"JD_StaffHome_CommentSuccess","");
							}
							if(!getActivity().isFinishing() && !isStop){
								handler.post(new Runnable() {
									public void run() {
										showMsg(resultMsg);
										if (processResult) {   //发表成功后
											mSendSuccess = true;
											// Matches the published branch of orderViewHandler:
											// the rating table is hidden, so the survey cannot be
											// submitted again from this view.
											isPublish = 1;
											orderVotedLayout.setVisibility(View.VISIBLE);
											serviceratings_table.setVisibility(View.GONE);
										}
									}
								});
							}
						} catch (JSONException e) {
							// A malformed response is only logged, and the user gets no message.
							Log.d("Temp",
									"Evaluate submitSurvey() -->> onEnd() -->>" + e.getMessage());
						}
					}

					public void onProgress(int max, int progress) {

					}

					public void onError(PlugHttpError error) {
						if (isDestroy) {
							return;
						}
						handler.post(new Runnable() {
							public void run() {
								loading.setVisibility(View.GONE);
							}
						});
					}

					public void onStart() {
						if (isDestroy) {
							return;
						}
						handler.post(new Runnable() {
							public void run() {
								loading.setVisibility(View.VISIBLE);
							}
						});
					}
				};

				httpSetting.setHttpListener(listener);
				// 设置网络返回数据的提示框
				httpSetting.setNotifyUser(true);
				MallHelper.getMallCoreAbler().request(httpSetting);
			}
		} catch (JSONException e) {
			Log.d("Temp", "Evaluate submitSurvey() -->> " + e.getMessage());
		}
	}

	private void showMsg(final String msg) {
		// The message is dropped when the activity is finishing or this fragment is stopped.
		if(!getActivity().isFinishing() && !isStop){
			handler.post(new Runnable() {
				public void run() {
					ShowTools.toastInUIThread(msg);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every request listener checks this flag before touching views.
		isDestroy = true;
	}
	
	@Override
	public void onPause() {
		// Pass-through; pausing alone does not block UI updates.
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Set here and cleared in onResume, not onStart.
		isStop = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isStop = false;
	}

	@Override
	public void onStart() {
		// Pass-through; isStop stays true until onResume runs.
		super.onStart();
	}
}
