package com.jd.plug.deliverystaffplug.common.ui.pullrefresh;

/**
 * Interface that defines the behavior of a header/footer component.  This is used to display the current state of the
 * header/footer.
 */
public interface ILoadingLayout {

	/**
	 * Refresh states of a header or footer; NO_MORE_DATA marks a footer that has nothing left to
	 * load.
	 */
	enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated LOADING,
		/**没有更多的数据*/
		NO_MORE_DATA;
	}
	/**
	 * Return the State of the Layout.
	 *
	 * @return The current state of the Layout.
	 */
	State getState();
	
	/**
	 * Callback that should be called when Header/Footer has been scrolled. This is used to create the nice PullToRefresh
	 * effect that we all know and love.
	 * 
	 * @param value - The current scroll position. If the Layout is used as a Header, this can be negative. There is no
	 *            set maximum.
	 * @param maximumValue - This is an int which represents the maximum scroll length. To work out the percentage the
	 *            Layout is scrolled use: (value / maximumValue)
	 */
	void onScroll(final int value, final int maximumValue);

    /**
     * Takes a pull scale; no caller is shown, so its range is not set here.
     */
    void onPull(float scale);

	/**
	 * Height in pixels that the layout needs to be fully shown.
	 */
	int getContentSize();

    void setState(final State state);

}
