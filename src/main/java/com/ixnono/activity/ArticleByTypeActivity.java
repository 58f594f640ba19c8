/*
 * Lists the articles of a single class through the paged pull-to-refresh list. The class id is
 * added to each refresh request's parameters.
 */
package com.ixnono.activity;

import com.ixnono.custom.ArticleListAdapter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分类资讯: the articles of one class ("articleclassId"), without the class label.
 */
public class ArticleByTypeActivity extends PullToRefreshListActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("分类资讯");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new ArticleListAdapter(this, true);
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// A missing extra sends class id 0. The id goes ahead of the parameters the parent class
		// appends.
		nvps.add(new BasicNameValuePair("articleclassId", getIntent().getIntExtra("articleclassId", 0) + ""));
		return super.setRefreasnvps(nvps);
	}
}
