/*
 * Lists articles from article_list.do page by page, through an ArticleListAdapter built with false
 * as its second argument. Refresh and more requests get the same parameters, because setmorenvps
 * delegates to setRefreasnvps. A refresh empties the adapter before adding the parsed "data"
 * array. A further page appends its articles, or shows ERROR_MORE_NO when the page is empty. The
 * item-click and last-item hooks are left empty.
 */
package com.ixnono.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ArticleListAdapter;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.Article;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯: the articles of the area it is handed ("areainfo"; all areas' without one).
 * A title opens the article, a class label the articles of that class.
 */
public class PullToRefreshListActivity extends BaseListHealthActivity {
	/**
	 * Protected, so subclasses work with the same adapter instance.
	 */
	protected ArticleListAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("资讯");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new ArticleListAdapter(this, false);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return "article_list.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// Read again on every request; an intent without "areainfo" sends no areaId, so articles
		// of all areas are listed.
		AreaInfo area = (AreaInfo) getIntent().getSerializableExtra("areainfo");
		if (area != null) {
			nvps.add(new BasicNameValuePair("areaId", area.getAreaId() + ""));
		}
		// The area id goes in first, and the list is then passed on to the base class's version.
		return super.setRefreasnvps(nvps);
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		// Reuses the refresh parameters, so a further page keeps the same area filter.
		return setRefreasnvps(nvps);
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		// Cleared first, so a refresh replaces the rows instead of repeating them.
		adapter.clearData();
		adapter.addInformation(articles(result));
	}

	@Override
	protected void moreDataSuccess(String result) {
		List<Article> list = articles(result);
		if (list.size() > 0) {
			adapter.addInformation(list);
		} else {
			ShowToast(ERROR_MORE_NO);
		}
	}

	private static List<Article> articles(String result) {
		return new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
				new TypeToken<List<Article>>() {
				}.getType());
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}
}
