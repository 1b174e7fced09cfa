/*
 * Stand-in for the support library's Fragment (android.support.v4.app), which can't be had here:
 * the served support-v4 r7 lacks getChildFragmentManager() and getParentFragment(). Only the
 * members this program calls; the lifecycle is driven by FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    Activity mActivity;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    int mContainerId;
    String mTag;
    boolean mRemoving;
    boolean mFromLayout;
    boolean mRetainInstance;

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public final Activity getActivity() {
        return mActivity;
    }

    public final Resources getResources() {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mActivity.getResources();
    }

    public final boolean isAdded() {
        return mActivity != null && mFragmentManager != null && !mRemoving;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public View getView() {
        return mView;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    /** The stand-in's manager never recreates fragments, so a retained one is simply kept. */
    public void setRetainInstance(boolean retain) {
        mRetainInstance = retain;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mActivity, this);
            mChildFragmentManager.moveAllTo(mState);
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    /** Steps this fragment up or down its lifecycle to newState, its children following it. */
    void moveTo(int newState) {
        while (mState < newState) {
            switch (mState) {
                case INITIALIZING:
                    onAttach(mActivity);
                    // Every lifecycle call in this stub gets null for its saved state. The support
                    // library instead passes the saved Bundle when a fragment is restored.
                    onCreate(null);
                    mState = CREATED;
                    break;
                case CREATED:
                    if (mView == null) {
                        mContainer = mContainerId == 0 ? null : mFragmentManager.findContainer(mContainerId);
                        mView = onCreateView(mActivity.getLayoutInflater(), mContainer, null);
                        if (mView != null) {
                            if (mContainer != null) {
                                mContainer.addView(mView);
                            }
                            onViewCreated(mView, null);
                        }
                    }
                    onActivityCreated(null);
                    mState = ACTIVITY_CREATED;
                    break;
                case ACTIVITY_CREATED:
                    onStart();
                    mState = STARTED;
                    break;
                default:
                    onResume();
                    mState = RESUMED;
                    break;
            }
            if (mChildFragmentManager != null) {
                mChildFragmentManager.moveAllTo(mState);
            }
        }
        while (mState > newState) {
            if (mChildFragmentManager != null) {
                mChildFragmentManager.moveAllTo(mState - 1);
            }
            switch (mState) {
                case RESUMED:
                    onPause();
                    break;
                case STARTED:
                    onStop();
                    break;
                case ACTIVITY_CREATED:
                    onDestroyView();
                    if (mView != null && mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mView.getParent()).removeView(mView);
                    }
                    mView = null;
                    break;
                default:
                    onDestroy();
                    onDetach();
                    // Only the activity is cleared here. The support library also drops the
                    // fragment's manager, parent and child manager on detach.
                    mActivity = null;
                    break;
            }
            mState--;
        }
    }
}
