/*
 * Base class for the plugin's fragments. It inflates each layout through the plugin's own
 * resources and then calls the subclass hooks. onCreateView stores the activity, fetches
 * PlugResources into the static plugRes, and createView inflates the setViewResId() layout and
 * passes it to initViews before returning it. onViewCreated then calls viewCreated. The remaining
 * lifecycle overrides only log.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jingdong.app.mall.plug.framework.dynamicloader.PlugResources;
import com.jingdong.app.mall.plug.framework.open.tools.Log;

public abstract class MyFragment extends Fragment {
    private static final String TAG = MyFragment.class.getSimpleName();
    protected Activity mActivity ;
    /**
     * Static, so it is shared by every subclass; LabelImpressionsFragment uses it to resolve
     * button ids by name.
     */
    public static PlugResources plugRes ;

    protected abstract void initViews(View allView);

    protected abstract int setViewResId();

    protected abstract void viewCreated(View allView, Bundle savedInstanceState);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() -->> ");
        mActivity = getActivity();
        // Fetched again on every onCreateView, before createView needs it.
        plugRes = PlugResources.getResource(MyFragment.class);
        return createView(container, savedInstanceState);
    }

    public void onViewCreated(View allView, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated() -->> ");
        viewCreated(allView, savedInstanceState);
    };

    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated() -->> " );
        super.onActivityCreated(savedInstanceState);
    };

    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach() -->> " );
        super.onAttach(activity);
    };

    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() -->> " );
        super.onCreate(savedInstanceState);
    };

    public void onDestroy() {
        Log.d(TAG, "onDestroy() -->> " );
        super.onDestroy();
    };

    public void onDetach() {
        Log.d(TAG, "onDetach() -->> " );
        super.onDetach();
    };

    public void onPause() {
        Log.d(TAG, "onPause() -->> " );
        super.onPause();
    };

    public void onResume() {
        Log.d(TAG, "onResume() -->> " );
        super.onResume();
    };

    public void onStart() {
        Log.d(TAG, "onStart() -->> " );
        super.onStart();
    };

    public void onStop() {
        Log.d(TAG, "onStop() -->> " );
        super.onStop();
    };

    private View createView(ViewGroup container, Bundle savedInstanceState) throws RuntimeException {
        Log.d(TAG, "createView() -->> plugRes = " + plugRes);
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the returned view.
        View view = plugRes.inflate(getActivity(), setViewResId(), container,false);
        Log.i("wxkly",view == null ? "view is null" : "view is not null");
        initViews(view);
        return view;
    }

    /**
     * Fetches plugRes lazily for callers that may run before any onCreateView has set it.
     */
    public static PlugResources getPlugRes() {
        if(plugRes == null) {
            plugRes = PlugResources.getResource(MyFragment.class);
        }
        return plugRes;
    }

}
