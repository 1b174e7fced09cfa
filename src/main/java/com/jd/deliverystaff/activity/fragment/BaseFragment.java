/*
 * Base fragment that keeps the activity passed to onAttach for getCurrActivity and, on each
 * resume, casts the host to MainActivity for subclasses to use through mainActivity.
 */
package com.jd.deliverystaff.activity.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.jd.deliverystaff.activity.MainActivity;

public class BaseFragment extends Fragment{
	public MainActivity mainActivity;
	private Activity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}
	public Activity getCurrActivity()
	{
		return this.activity;
	}
	@Override
	public void onResume() {
		super.onResume();
		mainActivity = (MainActivity)getActivity();
	}

}
