/*
 * Robolectric tests of the shared pull-to-refresh list fragment, through a small subclass that
 * lists drug names from druglist.do. show() adds the fragment to a fresh host activity and waits
 * for the first request. The tests then check the paging parameters, the no-data view, the retry
 * view after a failed load, and the toast after a failed next page.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.fragment.BaseListHealthFragment;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RestListFragmentTest extends AppTestBase {

	/** A list of the drug names druglist.do gives for a typed name. */
	public static class DrugListFragment extends BaseListHealthFragment {
		String drugName;
		ArrayAdapter<String> adapter;

		@Override
		protected int getLayoutId() {
			return R.layout.activity_yuyuelist;
		}

		@Override
		protected BaseAdapter getAdapter() {
			return adapter;
		}

		@Override
		protected void setNewAdpater() {
			adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		}

		@Override
		protected String getUrl() {
			return "druglist.do";
		}

		@Override
		protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
			nvps.add(new BasicNameValuePair("drugName", drugName));
			// drugName is added first; the base method then adds the paging fields, which the
			// tests see as index and size.
			return super.setRefreasnvps(nvps);
		}

		@Override
		protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
			nvps.add(new BasicNameValuePair("drugName", drugName));
			return super.setmorenvps(nvps);
		}

		@Override
		protected void refreashDataonSuccess(String result) {
			// A refresh clears the rows and then appends like a next page, so it replaces the list
			// while pullUp adds to it.
			adapter.clear();
			moreDataSuccess(result);
		}

		@Override
		protected void moreDataSuccess(String result) {
			try {
				// Expects an object whose drugNames array holds objects with a name; any parse
				// error is rethrown, so the test fails instead of showing fewer rows.
				JSONArray names = new JSONObject(result).getJSONArray("drugNames");
				for (int i = 0; i < names.length(); i++) {
					adapter.add(names.getJSONObject(i).getString("name"));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		protected void mPullToRefreshonLastItemVisible() {
		}

		void pullUp() {
			// Calls the base class's listener directly, as a pull-up gesture would, to load the
			// next page.
			onRefreshListener.onPullUpToRefresh(mPullToRefreshListView);
		}
	}

	private FragmentActivity host;

	private DrugListFragment show(String drugName) throws Exception {
		DrugListFragment list = new DrugListFragment();
		list.drugName = drugName;
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		// Running the transaction now creates the fragment's view and sends its first request, so
		// waitForHttp has a request to wait for.
		host.getSupportFragmentManager().executePendingTransactions();
		waitForHttp();
		return list;
	}

	private void breakNetwork() {
		// Sets the HTTP proxy port to 1 so the next requests are expected to fail;
		// server.useAsProxy() is called to make them reach the stub server again.
		System.setProperty("http.proxyPort", "1");
	}

	@Test
	public void refreshesAndLoadsTheNextPage() throws Exception {
		DrugListFragment list = show("阿莫西林");
		assertEquals(2, list.adapter.getCount());
		assertEquals("阿莫西林胶囊", list.adapter.getItem(0));
		assertEquals("1", server.calls("druglist.do").get(0).param("index"));
		assertEquals("20", server.calls("druglist.do").get(0).param("size"));

		list.pullUp();
		waitForHttp();
		assertEquals("2", server.calls("druglist.do").get(1).param("index"));
		// The second page adds two more rows to the two from the first.
		assertEquals(4, list.adapter.getCount());
	}

	@Test
	public void noRowsShowTheNoDataView() throws Exception {
		show("感冒");
		assertEquals("无数据", text(host, R.id.refresh_tv));
		assertEquals(View.GONE, host.findViewById(R.id.refresh_btn).getVisibility());
	}

	@Test
	public void failuresShowTheRetryViewAndTheLoadMoreToast() throws Exception {
		breakNetwork();
		DrugListFragment list = show("阿莫西林");
		assertEquals("网络出错了哦,请点击按钮重新加载", text(host, R.id.refresh_tv));
		assertEquals(View.VISIBLE, host.findViewById(R.id.refresh_btn).getVisibility());

		server.useAsProxy();
		click(host, R.id.refresh_btn);
		waitForHttp();
		assertEquals(2, list.adapter.getCount());

		breakNetwork();
		list.pullUp();
		waitForHttp();
		assertEquals("加载更多数据失败", lastToast());
		// A failed next page leaves the two rows already shown.
		assertEquals(2, list.adapter.getCount());
	}
}
