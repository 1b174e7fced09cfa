/*
 * Stand-in for the support library's FragmentTransaction (android.support.v4.app), which can't be
 * had here. A commit runs on the main thread after the current message, as the real one does; a
 * transaction put on the back stack is reverted by popBackStack.
 */
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    final FragmentManager mManager;
    final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    final ArrayList<Integer> mContainerIds = new ArrayList<Integer>();
    final ArrayList<String> mTags = new ArrayList<String>();
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    final ArrayList<Fragment> mRemoved = new ArrayList<Fragment>();
    boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mFragments.add(fragment);
        mContainerIds.add(0);
        mTags.add(tag);
        return this;
    }

    /** Removes whatever the container holds, then adds the fragment to it. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mFragments.add(fragment);
        mContainerIds.add(containerViewId);
        mTags.add(null);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        mManager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
        // Always 0 here; the support library returns the back stack entry's id, or a negative
        // number when not added to the back stack.
        return 0;
    }

    void execute() {
        for (int i = 0; i < mFragments.size(); i++) {
            int containerId = mContainerIds.get(i);
            if (containerId != 0) {
                for (Fragment old : new ArrayList<Fragment>(mManager.mAdded)) {
                    if (old.mContainerId == containerId) {
                        mManager.removeFragment(old, mAddToBackStack);
                        mRemoved.add(old);
                    }
                }
            }
            mManager.addFragment(mFragments.get(i), containerId, mTags.get(i));
            mAdded.add(mFragments.get(i));
        }
        if (mAddToBackStack) {
            mManager.mBackStack.add(this);
        }
    }

    void revert() {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            mManager.removeFragment(mAdded.get(i), false);
        }
        for (Fragment fragment : mRemoved) {
            mManager.addFragment(fragment, fragment.mContainerId, fragment.mTag);
        }
    }
}
