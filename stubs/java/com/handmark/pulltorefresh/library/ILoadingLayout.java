package com.handmark.pulltorefresh.library;

// Stand-in for Android-PullToRefresh's ILoadingLayout: the texts shown in the pull header.
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setLastUpdatedLabel(CharSequence label);
}
