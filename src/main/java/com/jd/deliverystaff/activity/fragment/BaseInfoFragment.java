/*
 * Shows a delivery courier's profile card (photo, name, staff number, star rating, phone, site and
 * tag buttons) for the order in the shared Constants values. Each onResume calls init, which
 * resets the placeholder photo, wires the click handlers and queues an asynchronous GET built by
 * onBasicInfoHttpSetting. Its listener parses the response into deliveryBasic and hands the view
 * updates to post, which drops them once the activity is finishing or onStop has set isStop. The
 * fragment also writes the site id and staff account back into Constants for other code to read,
 * and opens BaseInfoPhotoDialogFragment or the phone dialer on click.
 */
package com.jd.deliverystaff.activity.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.DeliveryBasic;
import com.jd.plug.deliverystaffplug.model.LabelInfo;
import com.jd.plug.deliverystaffplug.util.IntentUtil;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.MD5Util;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jd.plug.deliverystaffplug.view.RatingBarView;
import com.jd.plug.deliverystaffplug.view.WarpLinearLayout;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.ui.JDCircleImageView;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送员基本信息
 * 
 */
public class BaseInfoFragment extends BaseFragment {
    
    static final String TAG = BaseInfoFragment.class.getSimpleName();
    
    /**
     * Passed as the page identifier with every click-tracking event sent by onClickJDMDataEvent.
     */
    private static final String CLASS_NAME_MAINFRAGMENT = BaseInfoFragment.class.getName();
    
    View view;
    
    JDCircleImageView delivery_base_info_photo;
    
    TextView delivery_base_info_phone;
    
    TextView delivery_base_info_deliveryno;
    
    TextView delivery_base_info_address;
    
    ImageView delivery_base_info_phone_call;
    
    RatingBarView delivery_base_info_star;
    
    Button delivery_base_info_name;
    
    RelativeLayout labelLayout;
    
    WarpLinearLayout warpLinearLayout_first;
    
    WarpLinearLayout warpLinearLayout_more;
    
    RelativeLayout delivery_label_more_layout;
    
    TextView delivery_label_more_text;
    
    ImageView delivery_label_icon;
    
    View delivery_line;
    
    View delivery_label_bottom_space_view;
    
    /**
     * Starts as an empty object so the photo click handler has something to read before any
     * response arrives; each successful parse replaces it.
     */
    DeliveryBasic deliveryBasic = new DeliveryBasic();
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_staff_basic_info_layout, container, false);
        delivery_base_info_photo =(JDCircleImageView)view.findViewById(R.id.delivery_base_info_photo);
        delivery_base_info_phone = (TextView)view.findViewById(R.id.delivery_base_info_phone);
        delivery_base_info_deliveryno = (TextView)view.findViewById(R.id.delivery_base_info_deliveryno);
        delivery_base_info_address = (TextView) view.findViewById(R.id.delivery_base_info_address);
        delivery_base_info_star = (RatingBarView) view.findViewById(R.id.delivery_base_info_star);
        delivery_base_info_name = (Button) view.findViewById(R.id.delivery_base_info_name);
        delivery_base_info_phone_call = (ImageView)view.findViewById(R.id.delivery_base_info_phone_call);
        labelLayout = (RelativeLayout)view.findViewById(R.id.layout_delivery_label_container);
        warpLinearLayout_first = (WarpLinearLayout)view.findViewById(R.id.warpLinearLayout_first);
        warpLinearLayout_more = (WarpLinearLayout)view.findViewById(R.id.warpLinearLayout_more);
        delivery_label_more_layout = (RelativeLayout)view.findViewById(R.id.delivery_label_more_layout);
        delivery_label_more_text = (TextView)view.findViewById(R.id.delivery_label_more_text);
        delivery_label_icon = (ImageView)view.findViewById(R.id.delivery_label_icon);
        delivery_line = (View)view.findViewById(R.id.delivery_line);
        delivery_label_bottom_space_view = (View)view.findViewById(R.id.delivery_label_bottom_space_view);
        return view;
    }
    
    /**
     * The Handler through which post() runs every view update produced by the network callbacks.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Held per instance, so another instance's onStop does not block this one.
     */
    private boolean isStop=false;
    @Override
    public void onResume() {
    	super.onResume();
    	// Cleared before init so that the request issued on this resume is allowed to update the
    	// views again.
    	isStop=false;
    	 init();
    }

    @Override
    public void onStop() {
    	super.onStop();
    	// From here on post() discards view updates, so a response arriving while the fragment is
    	// stopped changes nothing on screen.
    	isStop=true;
    	
    }
    
    private void init() {
        delivery_base_info_photo.setBackgroundResource(R.drawable.delivery_base_info_photo);
        // A new request is queued on every resume, so the data is reloaded each time the fragment
        // comes back to the foreground.
        HttpGroupUtils.getHttpGroupaAsynPool().add(onBasicInfoHttpSetting());
        // 点击头像查看大图
        delivery_base_info_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseInfoPhotoDialogFragment photoDialog = new BaseInfoPhotoDialogFragment();
                Bundle args = new Bundle();
                // The large photo URL is read at click time, so it reflects whatever deliveryBasic
                // holds then.
                args.putString("URL", deliveryBasic.getBigStaffPhoto());
                photoDialog.setArguments(args);
                photoDialog.show(getFragmentManager(), "photo");
            }
        });
        delivery_label_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickJDMDataEvent("OrderCourier_ViewMoreTags", "");
                            // The same control both expands and collapses the overflow tag row,
                            // switching its text and arrow icon to match the new state.
                            if (warpLinearLayout_more.getVisibility() == View.VISIBLE) {
                                warpLinearLayout_more.setVisibility(View.GONE);
                                delivery_label_more_text.setText("查看更多标签");
                                delivery_label_icon.setImageResource(R.drawable.delivery_label_down);
                            } else {
                                warpLinearLayout_more.setVisibility(View.VISIBLE);
                                delivery_label_more_text.setText("收起");
                                delivery_label_icon.setImageResource(R.drawable.delivery_label_up);
                            }

            }
        });
    }
    
    /**
     * Builds the GET request for the courier info: staff id, session id, order id and a signed
     * token go into a JSON object that is URL-encoded into the body query parameter. Returns null
     * without building anything if JSON building or encoding fails.
     */
    private HttpSetting onBasicInfoHttpSetting() {
        HttpSetting httpSetting = null;
        StringBuffer urlsbf = new StringBuffer();
        String urlString = "";
        JSONObject params = new JSONObject();
        try {
            params.put("staffId", Constants.STAFF_ERP);
            params.put("sessionId", Constants.SESSION_ID);
            params.put("orderId", Constants.ORDER_ID);
            // The token is an MD5Util digest of staff ERP, user pin and order id concatenated with
            // a fixed suffix, then prefixed with "android-".
            String signature = MD5Util.tokenCreator(Constants.STAFF_ERP+Constants.USER_PIN+Constants.ORDER_ID+"YOUR_TOKEN_SALT");
            params.put("token", "android-"+signature);
            if (Log.D) {
                Log.d(TAG,  "onBasicInfoHttpSetting=>" + params.toString());
            }
            
            // The whole JSON text is percent-encoded so it can travel as one query parameter
            // value.
            urlString = URLEncoder.encode(params.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return httpSetting;
        } catch (JSONException e) {
            return httpSetting;
        }
        urlsbf.append("https://delivery.example/small/deliveryInfo")
              .append("?body=").append(urlString);
        if (Log.D) {
            Log.d(TAG,  "onBasicInfoHttpSetting=>" + urlsbf.toString());
        }
        httpSetting = new HttpSetting();
        httpSetting.setUrl(urlsbf.toString());
        httpSetting.setPost(false);// Get请求
        httpSetting.setEffect(1);
        httpSetting.setType(1000);
        httpSetting.setConnectTimeout(Constants.SET_TIME_OUT);
        httpSetting.setAlertErrorDialogType(2);// 显示错误信息类型

        httpSetting.setListener(new HttpGroup.OnAllListener() {
            public void onStart() {
            }

            public void onProgress(int progress, int max) {
            }

            public void onEnd(HttpResponse httpResponse) {
                JSONObject response= httpResponse.getJSONObject();
               
                // Checked first so that a response arriving after the fragment has been detached
                // or is being removed touches neither the views nor shared state.
                if(isRemoving()||!isAdded()){
                    return ;
                }

                
                if (response ==null) {
                    ShowTools.toastInUIThread("网络异常");
                    return;
                }
                if(Log.D)
                    Log.d(TAG, "onBasicInfoHttpSetting=>" + response.toString());
                
                // A missing msgCode becomes -1, so only an explicit 0 counts as success; anything
                // else shows the network-error toast.
                int msgCode= JSONHelper.getIntOrNull(response, "msgCode") ==null ? -1 : JSONHelper.getIntOrNull(response, "msgCode");
                if (msgCode!=0) {
                    ShowTools.toastInUIThread("网络异常");
                    return ;
                }
                
               
                try {
                    JSONObject dataJsonObject = response.getJSONObject("data");
                    // Any parse failure, including a missing data object, falls into the catch and
                    // shows the same toast.
                    deliveryBasic = JSONHelper.parseObject(dataJsonObject, DeliveryBasic.class);
                    
                    // Written to global Constants as soon as parsing succeeds, before the null
                    // check below and independent of post().
                    Constants.SITEID=deliveryBasic.getSiteId();
                    
                } catch (Exception e) {
                    ShowTools.toastInUIThread("网络异常");//配送员基本信息解析JSON失败
                    return;
                }
                if (deliveryBasic==null) {
                    ShowTools.toastInUIThread("网络异常");
                }else{
                    // View updates go through post() so they run on the Handler and are skipped if
                    // the activity is finishing or the fragment is stopped.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(deliveryBasic.getSmallStaffPhoto())) {
                                // Every "basic" occurrence in the small photo URL is replaced by
                                // "da" before loading; an empty URL leaves the placeholder set in
                                // init.
                                JDImageUtils.displayImage(deliveryBasic.getSmallStaffPhoto().replace("basic", "da"), delivery_base_info_photo);
                            }  
					        delivery_base_info_name.setText((TextUtils.isEmpty(deliveryBasic.getStaffName()))?"":deliveryBasic.getStaffName());
					        
					        // The label "员工编号:" is always shown, with the user code appended only
					        // when present.
					        delivery_base_info_deliveryno.setText((TextUtils.isEmpty(deliveryBasic.getUserCode()))?"员工编号:" : ("员工编号:"+deliveryBasic.getUserCode()));
					        if (!TextUtils.isEmpty(deliveryBasic.getStaffStar())) {
					        	 try{
					                 // An unparsable rating string falls back to zero stars; an
					                 // empty one leaves the rating view unchanged.
					                 delivery_base_info_star.setStar(Float.parseFloat(deliveryBasic.getStaffStar()), true);
					             }catch(NumberFormatException nfe){
					        	 if (Log.D)
									Log.e(TAG, "设置星星数字转型出错!");
					        	 delivery_base_info_star.setStar(0, true);
					         }
					        }
					       
					        // The phone row and call icon appear only for numbers passing
					        // isMobileNO; otherwise both are hidden, so phoneLayoutClickListener
					        // only ever reads a validated number.
					        if (deliveryBasic.getPhone()!=null&&!"".equals(deliveryBasic.getPhone()) && isMobileNO(deliveryBasic.getPhone())) {
					            delivery_base_info_phone.setText(deliveryBasic.getPhone());
					            delivery_base_info_phone.setVisibility(View.VISIBLE);
					            delivery_base_info_phone_call.setVisibility(View.VISIBLE);
					            delivery_base_info_phone.setOnClickListener(phoneLayoutClickListener);
					            delivery_base_info_phone_call.setOnClickListener(phoneLayoutClickListener);
					        }else{
					            delivery_base_info_phone.setVisibility(View.GONE);
					            delivery_base_info_phone_call.setVisibility(View.GONE);
					        }
					                
					        delivery_base_info_address.setText((TextUtils.isEmpty(deliveryBasic.getSiteName()))?"":deliveryBasic.getSiteName());
					        // Stored in global Constants for use outside this fragment.
					        Constants.DELIVERY_STAFF_ACCOUNT = deliveryBasic.getJdUserName();
					        ArrayList<LabelInfo> deliveryBasics=new ArrayList<LabelInfo>();
					        // Tags with a count of 0 are dropped; negative counts are kept.
					        for (int i = 0; i < deliveryBasic.getSmallTagInfoDtoList().size(); i++) {
					            if (deliveryBasic.getSmallTagInfoDtoList().get(i).getCount()!=0) {
					                deliveryBasics.add(deliveryBasic.getSmallTagInfoDtoList().get(i));
					            }
					        }
					        
					        // Both rows are emptied before refilling, so repeated responses across
					        // resumes do not duplicate buttons.
					        if (deliveryBasics.size()>0) {
					            labelLayout.setVisibility(View.VISIBLE);
					            delivery_label_bottom_space_view.setVisibility(View.GONE);
					            warpLinearLayout_first.removeAllViews();
					            warpLinearLayout_more.removeAllViews();
					            // Up to six tags fit the first row with no toggle; for example 9
					            // tags put six in warpLinearLayout_first and three in the
					            // hidden-by-layout overflow row with the toggle shown.
					            if (deliveryBasics.size()<=6) {
					                delivery_label_more_layout.setVisibility(View.GONE);
					                delivery_line.setVisibility(View.GONE);
					                for (int i = 0; i < deliveryBasics.size(); i++) {
					                    Button button = new Button(getCurrActivity());
					                    button.setTextColor(getCurrActivity().getResources().getColor(R.color.delivery_label_button_text_color));
					                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getCurrActivity().getResources().getDimension(R.dimen.delivery_label_button_textsize));
					                    button.setBackgroundResource(R.drawable.delivery_selector_label_bg);
					                    button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					                    LabelInfo labelInfo = deliveryBasics.get(i);
					                    button.getMeasuredHeight();
					                    formatLabelTextValue(button,labelInfo);
					                    warpLinearLayout_first.addView(button);
					                }
					            }else{
					                delivery_label_more_layout.setVisibility(View.VISIBLE);
					                delivery_line.setVisibility(View.VISIBLE);
					                for (int i = 0; i < 6; i++) {
					                    Button button = new Button(getCurrActivity());
					                    button.setTextColor(getCurrActivity().getResources().getColor(R.color.delivery_label_button_text_color));
					                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.delivery_label_button_textsize));
					                    button.setBackgroundResource(R.drawable.delivery_selector_label_bg);
					                    button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					                    LabelInfo labelInfo = deliveryBasics.get(i);
					                    button.getMeasuredHeight();
					                    formatLabelTextValue(button,labelInfo);
					                    warpLinearLayout_first.addView(button);
					                }
					                // Tags from index 6 onward go to the overflow row that the
					                // toggle in init shows or hides.
					                for (int i = 6; i < deliveryBasics.size(); i++) {
					                    Button button = new Button(getCurrActivity());
					                    button.setTextColor(getCurrActivity().getResources().getColor(R.color.delivery_label_button_text_color));
					                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getCurrActivity().getResources().getDimension(R.dimen.delivery_label_button_textsize));
					                    button.setBackgroundResource(R.drawable.delivery_selector_label_bg);
					                    button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					                    LabelInfo labelInfo = deliveryBasics.get(i);
					                    button.getMeasuredHeight();
					                    formatLabelTextValue(button,labelInfo);
					                    warpLinearLayout_more.addView(button);
					                }
					            }
					        }else{
					            // With no countable tags the whole tag area and toggle are hidden
					            // and the bottom spacer takes their place.
					            labelLayout.setVisibility(View.GONE);
					            delivery_label_more_layout.setVisibility(View.GONE);
					            delivery_label_bottom_space_view.setVisibility(View.VISIBLE);
					        }
					            
                        }
                    });
                }
            }

            public void onError(HttpError error) {
                // On failure the tag area is hidden through post(), so it stays untouched if the
                // fragment is already stopped.
                if (!isRemoving()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            labelLayout.setVisibility(View.GONE);
                        }
                    });
                    ShowTools.toastInUIThread("网络异常");
                }
            }
        });
        return httpSetting;
    }
    
    /**
     * The single gate for UI work coming from network callbacks: runs r on mHandler only while the
     * activity is not finishing and the fragment is not stopped, removing any pending copy of the
     * same Runnable first so it runs at most once.
     */
    public void post(Runnable r) {
        if (!getCurrActivity().isFinishing()&&!isStop) {
            mHandler.removeCallbacks(r);
            mHandler.post(r);
        }
    }
    
    /**
     * 验证电话号码格式
     */
    public boolean isMobileNO(String mobiles) {
        boolean flag = false;
        if(mobiles !=null && !"".equals(mobiles)){
            try {
                // Accepts exactly 11 digits, or 7–8 digits, optionally preceded by a 3–4 digit
                // area code and dash, optionally followed by a dash and a 1–4 digit extension; for
                // example "010-12345678-12" matches and "12345" does not.
                String telRegex ="((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)";
                Pattern p = Pattern.compile(telRegex);
                Matcher m = p.matcher(mobiles);
                flag = m.matches();
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * Shows only the tag name for a zero count, otherwise name, a space and the count, capped as
     * text at "999+".
     */
    final void formatLabelTextValue(Button button,LabelInfo labelInfo){
        if (labelInfo.getCount() == 0) {
            button.setText(labelInfo.getTagName());
        } else {
            // For example a count of 1500 gives "name 999+", while 999 is shown as "name 999".
            if (labelInfo.getCount() > 999) {
                button.setText(labelInfo.getTagName() + " " + "999+");
            } else {
                button.setText(labelInfo.getTagName() + " " + labelInfo.getCount());
            }
        }
    }
    
    
    /**
     * Any exception from the tracking call is swallowed so a reporting failure never interrupts
     * the click that triggered it.
     */
    private void onClickJDMDataEvent(String eventId, String category,String param) {
        try {
            JDMtaUtils
                    .sendCommonData(getCurrActivity(), eventId, category, "onClick", CLASS_NAME_MAINFRAGMENT, "", param, "");
        } catch (Exception e) {

        }
    }
    
    /**
     * Convenience form that sends an empty parameter.
     */
    final void onClickJDMDataEvent(String eventId,String category) {
        onClickJDMDataEvent(eventId, category,"");
    }
    
    /**
     * 配送员 电话
     */
    
    View.OnClickListener phoneLayoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onClickJDMDataEvent("OrderCourier_CourierPhoneNo", "");
        
            // The number is taken from the phone TextView, which is filled only with a number that
            // passed isMobileNO.
            String string = delivery_base_info_phone.getText().toString();
            // 是否有拨打电话权限
            if (string != null && !"".equals(string)) {
                Bundle bundle = PermissionHelper.generateBundle("deliverystaff", "MainActivity", "onItemClick");
                // If the permission is already held the call returns true and dialing happens
                // below; otherwise dialing is left to onGranted, and the ignored, denied,
                // cancelled and settings outcomes do nothing.
                boolean hasPermission = PermissionHelper.hasPermission(getCurrActivity(), bundle, Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionResultCallBack() {

                    @Override
                    public void onIgnored() {

                    }

                    @Override
                    public void onGranted() {
                        IntentUtil.dial(getCurrActivity(), string);
                    }

                    @Override
                    public void onDenied() {

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onOpenSetting() {

                    }
                });
                if (hasPermission) {
                    IntentUtil.dial(getCurrActivity(), string);
                }
            }
        }
    };

}
