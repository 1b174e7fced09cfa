/*
 * Shows a tappable game banner whose image and link come from GameBannerPresenter. Views are bound
 * in onCreateView, then each onResume asks the presenter to load the banner settings, and the
 * presenter answers through the IGameBannerView callbacks. onLoadSuccess loads the image into the
 * icon and stores the link as its tag; onClick reads that tag, reports a click event and opens the
 * link in a web activity. A failed load, or a success missing either URL, hides the whole root
 * view.
 */
package com.jd.deliverystaff.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.deliverystaff.activity.presenter.GameBannerPresenter;
import com.jd.deliverystaff.activity.view.IGameBannerView;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.util.DisplayUtils;
import com.jd.plug.deliverystaffplug.util.ShowTools;
import com.jingdong.common.deeplinkhelper.DeepLinkMHelper;

public class GameFragment extends BaseFragment implements View.OnClickListener, IGameBannerView{

    private static final String TAG = GiftFragment.class.getSimpleName();

    /**
     * Full class name, passed as the page name with the banner click event.
     */
    private static final String CLASS_NAME_MAINFRAGMENT = GameFragment.class.getName();

    GameBannerPresenter mGameBannerPresenter;

    protected View mRootView;

    protected ImageView mGameIconView;

    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.delivery_staff_game_fragment, container,false);
        initView();
        // Created here, after the views are bound, so it exists when onResume calls it.
        mGameBannerPresenter = new GameBannerPresenter(this);
        return mRootView;
    }

    /**
     * Binds the icon and sizes it to a fixed share of the display width; for example, 1080 px wide
     * gives (int)(0.22266667*1080) = 240 px tall.
     */
    private void initView() {
        mGameIconView = (ImageView) mRootView.findViewById(R.id.game_icon_view);
        mGameIconView.setOnClickListener(this);
        // 按屏幕宽度比例设置横幅高度
        mGameIconView.getLayoutParams().height = (int) (0.22266667F * DisplayUtils.getDisplayWidth());
    }

    @Override
    public void onResume() {
        super.onResume();
        mGameBannerPresenter.loadGameBannerSetting();
    }

    @Override
    public void setGameBannerVisibility(final boolean visible) {
        post(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Only a finishing activity blocks the post; a still-pending copy of the same runnable is
     * removed first, so it is queued once.
     */
    public void post(Runnable runnable) {
        if (!getCurrActivity().isFinishing()) {
            mHandler.removeCallbacks(runnable);
            mHandler.post(runnable);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is set only in onLoadSuccess, so a tap before a successful load finds no link
        // and does nothing.
        if (view.getId() == R.id.game_icon_view) {
            String act_url = (String) view.getTag();
            if(!TextUtils.isEmpty(act_url)){
                mGameBannerPresenter.onClickJDMDataEvent(MBAEventConstants.EVENT_ORDERCOURIER_GAMEBANNER, null, CLASS_NAME_MAINFRAGMENT);
                DeepLinkMHelper.startWebActivity(getCurrActivity(), act_url);
            }
        }
    }

    @Override
    public boolean isUIRemoving() {
        // Reports the view as gone while the fragment is being removed or once it is detached.
        return isRemoving()||!isAdded();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadFail(String msg, Throwable e) {
        // Shows the presenter's message, then hides the banner.
        ShowTools.toastInUIThread(msg);
        setGameBannerVisibility(false);
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public void onLoadSuccess(final String imageUrl, final String actUrl) {
        post(new Runnable() {
            @Override
            public void run() {
                // Both URLs are required; with either one empty, the banner is hidden rather than
                // shown without a working link.
                if(!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(actUrl)){
                    mGameBannerPresenter.loadGameImage(imageUrl, mGameIconView);
                    mGameIconView.setTag(actUrl);
                }else{
                    setGameBannerVisibility(false);
                }
            }
        });
    }
}
