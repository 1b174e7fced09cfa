/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app), which can't be had
 * here: it drives its fragments' lifecycle, pops their back stack on Back and creates the
 * fragments that a layout names in <fragment class="..." android:id="..."> tags.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final FragmentManager mFragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved Bundle is not passed on to the fragments, while the support library's
        // FragmentActivity restores its fragments from it.
        mFragments.moveAllTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveAllTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.moveAllTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.moveAllTo(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.moveAllTo(Fragment.ACTIVITY_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.moveAllTo(Fragment.INITIALIZING);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!mFragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = attrs.getAttributeValue(ANDROID_NS, "name");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className, true, getClassLoader()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unable to instantiate fragment " + className, e);
        }
        fragment.mFromLayout = true;
        // Layout fragments get no tag here, while the support library reads android:tag for them.
        mFragments.addFragment(fragment, 0, null);
        fragment.mView = fragment.onCreateView(getLayoutInflater(), (ViewGroup) parent, null);
        fragment.mView.setId(attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID));
        fragment.onViewCreated(fragment.mView, null);
        return fragment.mView;
    }
}
