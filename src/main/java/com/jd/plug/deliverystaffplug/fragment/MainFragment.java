/*
 * Hosts the staff page and fills it with child fragments once: on the first onResume, it reads the
 * logged-in user's pin into Constants and then places five child fragments into their containers
 * in a single transaction. This work runs in a Runnable handed to executeLoginRunnable. The static
 * isFirst flag keeps it from repeating until onDestroy resets the flag.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.plug.deliverystaffplug.Constants;
import com.jd.plug.deliverystaffplug.R;
import com.jingdong.app.mall.plug.framework.open.mall.MallHelper;
import com.jingdong.app.mall.plug.framework.open.tools.Log;

import org.json.JSONException;

public class MainFragment extends MyFragment{
    private static final String TAG="MainFragment";
	private View allView;

	@Override
	protected int setViewResId(){
		return R.layout.delivery_staff_plug_main_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews(View view){
		allView = view;
	}
	
	@Override
	protected void viewCreated(View view, Bundle savedInstanceState) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFirst is static, so one setup covers all instances until an onDestroy.
		if (isFirst) {
			isFirst = false;
            Log.i(TAG, "MainFragment staffNo===========>" + Constants.STAFF_ERP);
            Log.i(TAG, "MainFragment orderId=======>" + Constants.ORDER_ID);
			//获取jd_user_pin
			Runnable runnable = new Runnable() {
                @Override
                public void run() {

                	try {
                		// The pin is stored before the children are created because
                		// LabelImpressionsFragment builds its request URLs from
                		// Constants.USER_PIN. On a JSONException the pin is left unchanged and the
                		// children are still added.
                		Constants.setUSER_PIN(MallHelper.getMallCoreAbler().getLoginUserInfo().getString("pin"));
                		Log.d(TAG, "jd_user_pin===============>" + Constants.USER_PIN);
					}catch (JSONException e){
						Log.d(TAG, "jd_user_pin===============>" + "获取失败");
					}


					AttrInformationFragment attrFragment = new AttrInformationFragment();
					GiftFragment giftFragment = new GiftFragment();
					LabelImpressionsFragment labelImpressionsFragment = new LabelImpressionsFragment();
					EntryServiceVoteFragment entryServiceVoteFragment = new EntryServiceVoteFragment();

					// replace puts each child into its own container; addToBackStack(null) records
					// the transaction on the child back stack.
					FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
					childTransaction.replace(R.id.delivery_staff_gift_info, giftFragment);
					childTransaction.replace(R.id.label_impressions_info, labelImpressionsFragment);
					childTransaction.replace(R.id.delivery_staff_entry_info, entryServiceVoteFragment);
					childTransaction.replace(R.id.delivery_staff_attr_info, attrFragment);
					childTransaction.replace(R.id.delivery_staff_base_info, TitleBasicInformationFragment.newInstanceOfTitle());
					childTransaction.addToBackStack(null);
					childTransaction.commit();
                }
            };
            MallHelper.getMallCoreAbler().executeLoginRunnable(getActivity(), runnable);
		}
	}
    
    /**
     * Static so it survives recreation of this fragment; only onDestroy sets it back to true.
     */
    private static boolean isFirst = true;
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	isFirst = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }

	
}
