/*
 * Stand-in for the support library's FragmentManager (android.support.v4.app), which can't be had
 * here. It holds the fragments of one activity or of one parent fragment, moves them through the
 * lifecycle with their host, runs transactions and keeps the back stack.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    final Activity mActivity;
    final Fragment mParent;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    /** Fragments the back stack keeps (created, without a view) to bring back on a pop. */
    final ArrayList<Fragment> mKept = new ArrayList<Fragment>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<FragmentTransaction>();
    int mState = Fragment.INITIALIZING;

    FragmentManager(Activity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public void popBackStack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                popBackStackImmediate();
            }
        });
    }

    /**
     * Posted commits are not run first here, unlike the support library, whose
     * popBackStackImmediate executes pending transactions before popping.
     */
    public boolean popBackStackImmediate() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).revert();
        return true;
    }

    /** A child manager's containers are in its parent fragment's view, the others in the activity. */
    ViewGroup findContainer(int id) {
        View root = mParent == null ? mActivity.getWindow().getDecorView() : mParent.getView();
        View container = root == null ? null : root.findViewById(id);
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment container");
        }
        return (ViewGroup) container;
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        fragment.mActivity = mActivity;
        fragment.mFragmentManager = this;
        fragment.mParentFragment = mParent;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        fragment.mRemoving = false;
        mKept.remove(fragment);
        mAdded.add(fragment);
        fragment.moveTo(mState);
    }

    /** A fragment kept on the back stack loses its view only; the others are destroyed. */
    void removeFragment(Fragment fragment, boolean keep) {
        mAdded.remove(fragment);
        fragment.mRemoving = true;
        if (keep) {
            mKept.add(fragment);
        }
        fragment.moveTo(keep ? Math.min(mState, Fragment.CREATED) : Fragment.INITIALIZING);
    }

    void moveAllTo(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<Fragment>(mAdded)) {
            fragment.moveTo(state);
        }
        for (Fragment fragment : new ArrayList<Fragment>(mKept)) {
            fragment.moveTo(Math.min(state, Fragment.CREATED));
        }
    }
}
