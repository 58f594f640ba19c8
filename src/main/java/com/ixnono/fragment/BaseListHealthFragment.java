/*
 * Base for paged pull-to-refresh lists loaded from a server. Subclasses supply the URL, the
 * adapter and how each response is applied; this class wires the list, builds the index and size
 * parameters and runs the requests. A pull down, the refresh button or onActivityCreated calls
 * refreshData, which asks for page 1 through refreashData; a pull up calls moreData, which asks
 * for the page after those the adapter already holds. Responses go to the subclass only when
 * AreaUtil.isRightData accepts them, and an empty adapter afterwards shows emptyView with either a
 * network error and a retry button or a no-data message.
 */
package com.ixnono.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseListHealthFragment extends BaseHealthFragment {
	/**
	 * Current page number sent as index; refreashData resets it to 1 and moreData derives it from
	 * the adapter's count.
	 */
	protected boolean isFirstLoad = true;
	protected PullToRefreshListView mPullToRefreshListView;

	protected PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	/**
	 * Replaced on every request, so it refers only to the latest one; earlier callbacks still run
	 * because each one is handed to Server.getData.
	 */
	protected PhrHttpRequestCallBack<String> callback;

	protected int index = 1;
	protected int size = 20;

	protected String ERROR_NET = "网络出错了哦,请点击按钮重新加载";
	protected String ERROR_NO_DATA = "无数据";
	protected String ERROR_MORE_NET = "加载更多数据失败";
	protected String ERROR_MORE_NO = "没有更多信息";

	protected Button refresh_btn;// 当刷新出错时的按钮
	protected View emptyView;// 空视图

	/**
	 * Records which pull direction started the latest refresh, for subclasses to read.
	 */
	protected PullToRefreshBase.Mode CurrentMode;

	// 初始化数据与view
	@Override
	protected void initializeViews() {
		// The empty view must exist before the list is set up, because request callbacks touch
		// emptyView and refresh_btn.
		setEmptyView();
		initListView();
	}

	protected void setEmptyView() {
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the first page, the same path as a pull down.
				refreshData();
			}
		});
	}

	

	// 初始化ListView
	protected void initListView() {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Both pull handlers stamp the header with the current time before they request
				// data.
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreashData();
			}

			// 上拉刷新
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				Log.e("onRef", "up");
				moreData();
			}

		};

		mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		// 是否可刷新
		mPullToRefreshListView.setMode(getMode());
		actualListView.setDividerHeight(getDividerHeight());
		// setNewAdpater runs first so the subclass has built the adapter that getAdapter then
		// returns.
		setNewAdpater();
		actualListView.setAdapter(getAdapter());
		actualListView.setVerticalScrollBarEnabled(false);// 隐藏滑条
		// 刷新时是否可滑动列表
		mPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPullToRefreshonItemClick(parent, view, position, id);

			}
		});
		// 滑到最后一项时触发
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						mPullToRefreshonLastItemVisible();
					}
				});
	}

	// 设置提拉的样式
	protected PullToRefreshBase.Mode getMode() {
		// Default allows both pulls; subclasses override it to turn one or both off.
		return PullToRefreshBase.Mode.BOTH;
	}

	// 获取adapter
	protected abstract BaseAdapter getAdapter();

	// 设置 提拉刷新的Item 点击事件
	protected abstract void mPullToRefreshonItemClick(AdapterView<?> parent,
			View view, int position, long id);

	protected abstract void mPullToRefreshonLastItemVisible();

	protected abstract void refreashDataonSuccess(String responseInfo);

	protected abstract void moreDataSuccess(String responseInfo);

	protected abstract String getUrl();

	protected abstract void setNewAdpater();

	protected int getDividerHeight() {
		return 0;
	}

	// 当加载完成时通知更新 for up
	public void pullRefreashUpComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	// 当加载完成时通知更新 for down
	public void pullRefreashDownComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Shows the refreshing header without a scroll animation, then runs the pull-down handler
	 * directly so the load actually starts.
	 */
	public void refreshData() {
		mPullToRefreshListView.setRefreshing(false);
		// PullToRefresh 2.1.1 calls the listener only for a pull, not for setRefreshing.
		onRefreshListener.onPullDownToRefresh(mPullToRefreshListView);
	}

	// 刷新
	protected void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// A refresh always starts again from the first page, whatever has been loaded.
		index = 1;
		nvps = setRefreasnvps(nvps);
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return getActivity();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e(getClass().getSimpleName(), msg);
				pullRefreashUpComplete();
				// The error view appears only when nothing is listed, so a failed refresh keeps
				// the old rows visible without any message.
				if (getAdapter().getCount() == 0) {
					((TextView) emptyView.findViewById(R.id.refresh_tv))
							.setText(ERROR_NET);
					refresh_btn.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("Refreas_data", responseInfo.result);
				// A rejected response is not passed on and shows no message; the empty check below
				// then decides whether no-data is shown.
				if (AreaUtil.isRightData(responseInfo.result)) {
					refreashDataonSuccess(responseInfo.result);
				}
				if (getAdapter().getCount() == 0) {
					((TextView) emptyView.findViewById(R.id.refresh_tv))
							.setText(ERROR_NO_DATA);
					refresh_btn.setVisibility(View.GONE);
					mPullToRefreshListView.setEmptyView(emptyView);
				}
				pullRefreashDownComplete();
			}
		};

		Server.getData(callback, getUrl(), nvps);
	}

	/**
	 * Hooks for subclasses to add request parameters; they run after index is set, so the default
	 * adds the current page and the fixed size of 20.
	 */
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("size", size + ""));
		return nvps;
	}

	protected void moreData() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Rounds the adapter's count up to whole pages, then moves to the next one. With size 20:
		// 40 items gives 2, then 3; 45 items gives 3, then 4; an empty list gives 0, then 1.
		index = getAdapter().getCount() % size == 0 ? getAdapter().getCount()
				/ size : getAdapter().getCount() / size + 1;
		index++;
		nvps = setmorenvps(nvps);
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return getActivity();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e(getClass().getSimpleName(), msg);
				ShowToast(ERROR_MORE_NET);
				pullRefreashUpComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("more_data", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					moreDataSuccess(responseInfo.result);
				} else {
					// Unlike a refresh, a rejected response while loading more shows the server's
					// error text as a toast.
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
				}
				pullRefreashUpComplete();
			}
		};

		Server.getData(callback, getUrl(), nvps);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Starts the first load as soon as the host activity exists, before the superclass step
		// runs.
		refreshData();
		super.onActivityCreated(savedInstanceState);
	}

}
