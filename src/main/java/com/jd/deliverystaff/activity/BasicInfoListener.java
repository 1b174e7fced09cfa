/*
 * Handles the basic-info HTTP request for MainActivity: onStart clears isHttpOverBasic, and onEnd
 * or onError raise it again, so the activity can tell when this request has ended. onEnd checks
 * the response (non-null JSON, msgCode 0, a parseable data object), stores the parsed
 * DeliveryBasic on the activity and posts a Runnable that fills the staff header views from it.
 * Each failure path shows the same network-error toast and returns without touching the views.
 */
package com.jd.deliverystaff.activity;

import android.text.TextUtils;
import android.view.View;

import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.DeliveryBasic;
import com.jd.plug.deliverystaffplug.util.JSONHelper;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

import org.json.JSONObject;

class BasicInfoListener
  implements HttpGroup.OnAllListener
{
  final MainActivity activity;
  
  BasicInfoListener(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }
  
  public void onEnd(HttpResponse response)
  {
    // Raised before the destroy check, so onEnd marks the request finished even after the activity
    // is destroyed or when the response is rejected.
    this.activity.isHttpOverBasic = true;
    JSONObject jsonObject = response.getJSONObject();
    if (!this.activity.isDestroy)
    {
      if (jsonObject == null)
      {
        ShowTools.toastInUIThread("网络异常");
        return;
      }
      if (Log.D) {
        Log.d("MainFragment", "onBasicInfoHttpSetting=>" + jsonObject.toString());
      }
      // A missing msgCode maps to -1, so it fails like any non-zero code.
      if ((JSONHelper.getIntOrNull(jsonObject, "msgCode") == null ? -1 : JSONHelper.getIntOrNull(jsonObject, "msgCode")) != 0)
      {
        ShowTools.toastInUIThread("网络异常");
        return;
      }
      try
      {
        JSONObject data = jsonObject.getJSONObject("data");
        // The field is assigned before the null check, so a failed parse leaves
        // activity.deliveryBasic null.
        this.activity.deliveryBasic = JSONHelper.parseObject(data, DeliveryBasic.class);
        if (this.activity.deliveryBasic == null)
        {
          ShowTools.toastInUIThread("网络异常");
          return;
        }
      }
      catch (Exception e)
      {
        ShowTools.toastInUIThread("网络异常");
        return;
      }
      // The view updates run in the posted Runnable and read activity.deliveryBasic when they run,
      // not when they are posted.
      this.activity.post(new Runnable()
      {
        public void run()
        {
          if (!TextUtils.isEmpty(activity.deliveryBasic.getSmallStaffPhoto())) {
            JDImageUtils.displayImage(activity.deliveryBasic.getSmallStaffPhoto(), activity.deliveryStaffPhotoImageView);
          }
          activity.deliveryStaffNameTextView.setText(TextUtils.isEmpty(activity.deliveryBasic.getStaffName()) ? "" : activity.deliveryBasic.getStaffName());
          // An empty star value leaves the rating unchanged, while an unparsable one resets it to
          // zero.
          if (!TextUtils.isEmpty(activity.deliveryBasic.getStaffStar())) {
            try
            {
              activity.deliveryStaffStarRatingBar.setRating(Float.parseFloat(activity.deliveryBasic.getStaffStar()));
            }
            catch (NumberFormatException e)
            {
              if (Log.D) {
                Log.e("MainFragment", "设置星星数字转型出错!");
              }
              activity.deliveryStaffStarRatingBar.setRating(0.0F);
            }
          }
          if (activity.deliveryBasic.getStar()) {
            activity.deliveryStaffMedalImageView.setVisibility(View.VISIBLE);
          } else {
            activity.deliveryStaffMedalImageView.setVisibility(View.GONE);
          }
          // The phone text and its click listener are set only for a non-empty number; otherwise
          // both keep their earlier state.
          if ((activity.deliveryBasic.getPhone() != null) && (!"".equals(activity.deliveryBasic.getPhone())))
          {
            activity.deliveryStaffPhoneTextView.setText(activity.deliveryBasic.getPhone());
            activity.deliveryStaffPhoneLayout.setOnClickListener(activity.phoneLayoutClickListener);
          }
          activity.deliveryStaffAddressTextView.setText(TextUtils.isEmpty(activity.deliveryBasic.getSiteName()) ? "" : activity.deliveryBasic.getSiteName());
          try
          {
            // The signature is only shown for staff rated four stars or more
            if ((!TextUtils.isEmpty(activity.deliveryBasic.getSignatures())) && (!TextUtils.isEmpty(activity.deliveryBasic.getStaffStar())) && (Float.parseFloat(activity.deliveryBasic.getStaffStar()) >= 4.0F))
            {
              activity.deliveryStaffSignatureLayout.setVisibility(View.VISIBLE);
              activity.deliveryStaffSignatureTextView.setText(activity.deliveryBasic.getSignatures());
            }
            else
            {
              activity.deliveryStaffSignatureLayout.setVisibility(View.GONE);
            }
          }
          catch (Exception e)
          {
            if (Log.D) {
              Log.e("MainFragment", "设置个性签名数字转型出错!");
            }
          }
          // The global account is set last, and only after a successful parse.
          Constants.DELIVERY_STAFF_ACCOUNT = activity.deliveryBasic.getJdUserName();
        }
      });
    }
  }
  
  public void onProgress(int progress, int max) {}
  
  public void onError(HttpError error)
  {
    // Unlike onEnd, onError leaves isHttpOverBasic unchanged once the activity is destroyed.
    if (!this.activity.isDestroy)
    {
      ShowTools.toastInUIThread("网络异常");
      this.activity.isHttpOverBasic = true;
    }
  }
  
  public void onStart()
  {
    this.activity.isHttpOverBasic = false;
  }
}
