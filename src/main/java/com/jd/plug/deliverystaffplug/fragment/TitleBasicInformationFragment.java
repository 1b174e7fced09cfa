/*
 * Loads a delivery staff member's profile over HTTP each time the fragment resumes and shows it as
 * a photo, name, star rating, medal, phone, site and signature. onResume calls initDate, which
 * builds the request URL from Constants and sends it through MallHelper. The listener's onEnd
 * parses the "data" object into a DeliveryBasic and posts it to myHandler, which fills the views
 * found in initViews. The isDestroy and isStop flags gate those callbacks, and hower_uri, set by
 * the handler, decides whether tapping the photo opens a full-size image.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.DeliveryBasic;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ThritySixUtil;
import com.jd.plug.deliverystaffplug.view.RoundImageView;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpError;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpListener;
import com.jingdong.app.mall.plug.framework.open.mall.PlugHttpSetting;
import com.jingdong.app.mall.plug.framework.open.tools.PlugImageUtil;
import com.jingdong.app.mall.plug.framework.open.tools.ShowTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TitleBasicInformationFragment extends MyFragment {
	private final static String TAG = "TitleBasicInformationFragment";
	private static final int INIT_VIEW_VALUE = 0; 
	/**
	 * Display limit for the staff name: an 8-character name becomes its first 6 characters plus
	 * "...".
	 */
	private static final int nameLength = 6;
	/**
	 * Set in onDestroy so that a response arriving later returns before touching the fragment.
	 */
	private boolean isDestroy = false;
	/**
	 * Set in onStop and cleared in onResume.
	 */
	private boolean isStop = false;
	private  View allView;
	private RoundImageView hower_image;
	private TextView honor_name;
	private RatingBar honor_grade_star;
	private TextView address_site;
	private LinearLayout signature_layout;
	private TextView signature_value;
	private ImageView img_pic_medal;
	private TextView phone_tv;
	/**
	 * Stays empty until a response carries a big photo URL; the photo click does nothing while it
	 * is empty.
	 */
	private String hower_uri = "";
	/**
	 * Replaced by the parsed response in onEnd and again by the copy read back in the handler.
	 */
	private DeliveryBasic deliveryBasic = new DeliveryBasic();
	public static final TitleBasicInformationFragment newInstanceOfTitle(){
		TitleBasicInformationFragment fragment = new TitleBasicInformationFragment();
		return fragment;
	}
	@Override
	protected int setViewResId() {
		return R.layout.title_basic_information_layout;
	}

	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onDestroy() {
		isDestroy = true;
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		isStop = true;
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// Every resume sends the request again, so the profile refreshes after returning from the
		// full-image view or a call.
		super.onResume();
		isStop = false;
		initDate();
	}

	@Override
	protected void initViews(View view) {
		allView = view;
		hower_image = (RoundImageView) allView.findViewById(R.id.honor_photo_image);
		phone_tv = (TextView) allView.findViewById(R.id.phone_tv);
		address_site = (TextView) allView.findViewById(R.id.address_site);
		honor_grade_star = (RatingBar) allView.findViewById(R.id.honor_grade_star);
		signature_layout = (LinearLayout) allView.findViewById(R.id.signature_layout);
		honor_name = (TextView) allView.findViewById(R.id.honor_name_tv);
		signature_value = (TextView) allView.findViewById(R.id.signature_value);
		img_pic_medal = (ImageView) allView.findViewById(R.id.img_pic_medal);
		// Listeners are attached after the lookups because they use the view fields found above.
		setLiseteners();
	}
	
	private void setLiseteners()
	{	
		// 点击头像查看大图
		hower_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(hower_uri)) {
					FullImageFragment fullImageFragment = new FullImageFragment();
					Bundle bundle = new Bundle();
					bundle.putString("hower_uri", hower_uri);
					fullImageFragment.setArguments(bundle);
					// The parent fragment's manager replaces the android.R.id.primary container,
					// and the back stack entry lets Back return to this screen.
					FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
					transaction.replace(android.R.id.primary, fullImageFragment);
					transaction.addToBackStack(null);
					transaction.commit();
				}
			}
		});
		phone_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragment diaFragment = new DialogFragment(){					
					@Override
					public Dialog onCreateDialog(Bundle savedInstanceState) {
						// The event is reported each time the dialog is built.
						MallHelper.getMallCoreAbler().onJMAEvent(getActivity(), "JD_StaffHome_Tel", "");
						AlertDialog.Builder b=new AlertDialog.Builder(getActivity()).setItems(new String[]{"复制配送员电话","拨打配送员电话"}, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The number comes from the view, which holds the response's phone
								// only if one was received; otherwise it holds the layout's own
								// text.
								String phoneNum = phone_tv.getText().toString();
								if(phoneNum != null && !"".equals(phoneNum))
								{
									// arg1 is the chosen item's index: 0 copies the number, 1
									// calls it.
									if (arg1 == 0)
									{
										ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
										cmb.setText(phoneNum);
										ShowTools.toastInUIThread(plugRes.getResources().getString(R.string.copy_notice));  
									}
									else if (1 == arg1) {
										// A number that fails isMobileNO is silently not called;
										// ACTION_CALL dials at once instead of opening the dialer.
										if (isMobileNO(phoneNum)) {
											Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
											getActivity().startActivity(intent);
										}
									}
								}
							}
						});
						
					return b.create();
					}
				};
				// Kept across configuration changes: the anonymous class can't be made again.
				diaFragment.setRetainInstance(true);
				diaFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				diaFragment.show(getFragmentManager(),"dialog");
			}
		});
	}
	
	private void initDate()
	{
		// Path segments are the staff ERP, the session id and the encoded user pin, joined with
		// slashes.
		StringBuffer attrUrl = new StringBuffer();
		attrUrl.append("https://staff.example/delivery/").append("deliveryInfo/").append(Constants.STAFF_ERP)
		.append("/").append(Constants.SESSION_ID).append("/").append(ThritySixUtil.enUnicode(Constants.USER_PIN));
		
		Log.i(TAG, "request deliveryInfo");
		PlugHttpSetting httpSetting = new PlugHttpSetting();
		httpSetting.setUrl(attrUrl.toString());
		httpSetting.setiMyActivity(getActivity());
		httpSetting.setEffect(1);
		httpSetting.setType(1000);
		httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
		httpSetting.setAlertErrorDialogType(2);
		httpSetting.setHttpListener(new PlugHttpListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int max, int progress) {
			}

			@Override
			public void onEnd(JSONObject jsonObjectProxy) {
				if(isDestroy)
					return;
				int code = -1;
				if(jsonObjectProxy == null)
				{
					ShowTools.toastInUIThread("网络异常");
					return;
				}
				// A missing "code" becomes -1, so it is treated as a failure.
				code = (JSONHelper.getIntOrNull(jsonObjectProxy, "code") ==null)?-1:JSONHelper.getIntOrNull(jsonObjectProxy, "code");
				Log.i(TAG, "code="+code);
				if(code == 0)
				{
					try {
						// getJSONObject throws when "data" is absent; the catch below turns that
						// into the same network-error toast.
						JSONObject jsonObject = jsonObjectProxy.getJSONObject("data");
						Log.i(TAG, "jsonObject.toString():data="+jsonObject.toString());
						deliveryBasic = JSONHelper.parseObject(jsonObject, DeliveryBasic.class);
						if(deliveryBasic != null)
						{
							Message message = new Message();
							message.what = INIT_VIEW_VALUE;
							Bundle bundle = new Bundle();
							// putSerializable requires DeliveryBasic to be Serializable; the
							// handler reads the object back under the same key.
							bundle.putSerializable("deliveryBasic", deliveryBasic);
							message.setData(bundle);
							// A stopped fragment skips the UI update here until it resumes.
							if(!getActivity().isFinishing() && !isStop)
								myHandler.sendMessage(message);
						}
					}
					catch (Exception e) {
						ShowTools.toastInUIThread("网络异常");
					}
				}
				else {
					ShowTools.toastInUIThread("网络异常");
				}
			}

			@Override
			public void onError(PlugHttpError error) {
				// Errors only check the destroy flag and do nothing else here.
				if(isDestroy)
					return;
			}
			
		});
		MallHelper.getMallCoreAbler().request(httpSetting);
	}
	
	//处理接受到的消息
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_VIEW_VALUE:
				deliveryBasic = (DeliveryBasic) msg.getData().getSerializable("deliveryBasic");
				// An empty small-photo URL leaves the avatar unchanged; otherwise the default
				// drawable is passed along with the URL.
				if(deliveryBasic.getSmallStaffPhoto() != null && !"".equals(deliveryBasic.getSmallStaffPhoto()))
					PlugImageUtil.setViewImage(getActivity(), hower_image, deliveryBasic.getSmallStaffPhoto(), getResources().getDrawable(R.drawable.moren_touxiang));
				if(deliveryBasic.getBigStaffPhoto() != null && !"".equals(deliveryBasic.getBigStaffPhoto()))
				{
					hower_image.setContentDescription(deliveryBasic.getBigStaffPhoto());
					hower_uri = deliveryBasic.getBigStaffPhoto();
				}
				String staffName = "";
				// A missing name clears the name view, unlike phone and site, which keep their
				// previous text.
				if(deliveryBasic.getStaffName() != null && !"".equals(deliveryBasic.getStaffName()))
				{
					if(deliveryBasic.getStaffName().length() > nameLength)
						staffName = deliveryBasic.getStaffName().substring(0,nameLength)+"...";
					else
						staffName = deliveryBasic.getStaffName();
				}
				honor_name.setText(staffName);
				if(deliveryBasic.getStaffStar() != null && !"".equals(deliveryBasic.getStaffStar()))
				{
					try {
						// A non-numeric star value is logged and the rating bar keeps its previous
						// value.
						honor_grade_star.setRating(Float.parseFloat(deliveryBasic.getStaffStar()));
					} catch (NumberFormatException e) {
						Log.i(TAG, "设置星星数字转型出错!");
					}
				}
				// getStar returns a boolean, so the medal is always shown or hidden.
				if (deliveryBasic.getStar()) {
					img_pic_medal.setVisibility(View.VISIBLE);
				}else {
					img_pic_medal.setVisibility(View.GONE);
				}
				if(deliveryBasic.getPhone() != null && !"".equals(deliveryBasic.getPhone()))
					phone_tv.setText(deliveryBasic.getPhone());
				
				if(deliveryBasic.getSiteName() != null && !"".equals(deliveryBasic.getSiteName()))
					address_site.setText(deliveryBasic.getSiteName());
				try {
					// The signature is shown only when it is non-empty and the star value is at
					// least 4.0: "4.5" shows it and "3.9" hides it. A non-numeric star throws here
					// and skips both branches, so the layout keeps its earlier visibility.
					if(deliveryBasic.getSignatures() != null && !"".equals(deliveryBasic.getSignatures())
							&& (deliveryBasic.getStaffStar() != null && !"".equals(deliveryBasic.getStaffStar())) 
							&& Float.parseFloat(deliveryBasic.getStaffStar()) >= 4.0f
							)
					{
						signature_layout.setVisibility(View.VISIBLE);
						signature_value.setText(deliveryBasic.getSignatures());
					}
					else
					{
						signature_layout.setVisibility(View.GONE);
					}
				} catch (NumberFormatException e) {
					Log.i(TAG, "设置个性签名数字转型出错!");
				}
				break;
			}
		}
	};
	
    /**
     * Returns false for null or empty input and for any exception; otherwise it returns whether
     * the whole string matches the pattern below.
     */
    public boolean isMobileNO(String phone){   
        boolean result = false;  
        if(!(phone==null || "".equals(phone)))
        {
	        try {   
	        	// Accepts 11 digits, or 7–8 digits, or a 3–4 digit area code, a dash and 7–8
	        	// digits, optionally followed by a dash and a 1–4 digit extension. Also accepted
	        	// is 7–8 digits, a dash and such an extension. Examples: "13800000000",
	        	// "010-12345678" and "0755-1234567-12" match; "138 0000 0000" does not.
	        	String telRegex = "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
	        	Pattern p = Pattern.compile(telRegex);
	        Matcher m = p.matcher(phone);
	        // matches() requires the whole string to match, so the unanchored 11-digit branch
	        // still rejects 12 digits.
	        result = m.matches();
	        } catch (Exception e) {   
	            result = false;  
	        }
        }
        return result;  
    }   
}
