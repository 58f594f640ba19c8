/*
 * Shows the stations of one area as a list, fetched from the server's "subscribe/station.do"
 * endpoint with the area id as the only parameter. A progress bar, the list and an empty view with
 * a refresh button share one screen, and the three show* helpers keep exactly one of them visible.
 * Tapping a station opens SelectDepartmentsActivity with the station id plus the area id and date
 * this screen received. The adapter is built once over stationInfos, and each successful response
 * replaces that list through setList.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.StationAdapter;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.ixnono.entity.StationInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelectStationActivity extends Activity
{
	private final String Tag = "SelectStationActivity";
	private ListView listView;
	private StationAdapter adapter;// listview适配器
	private ProgressBar probar;
	private Button refBtn;
	private RelativeLayout emptyView;
	/**
	 * These defaults stay in use when the launching intent carries no "areaId" extra.
	 */
	private String areaId = "1";
	private String timeStr = "1990-01-01";
	private PhrHttpRequestCallBack<String> callBack;
	private PhrHttpRequestCallBack<String> callback2;
	private List<PaiBanByTimeInfo> infoList;
	private ProgressDialog mDialog = null;
	/**
	 * The adapter is created over this list; a successful response swaps in a new list and hands
	 * it over with setList, so the field and the adapter hold the same list.
	 */
	private List<StationInfo> stationInfos = new ArrayList<StationInfo>();

	/**
	 * Each of the three state helpers sets one view VISIBLE and the other two GONE.
	 */
	private void showProgBar()
	{
		probar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showList()
	{
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showEmpty()
	{
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_station);
		setTitle("站点列表");
		// timeStr is read only inside this branch, so an intent with "areaId" but no "timeStr"
		// leaves timeStr null, and null is then passed on to the next screen.
		if (getIntent().getStringExtra("areaId") != null)
		{
			areaId = getIntent().getStringExtra("areaId");
			timeStr = getIntent().getStringExtra("timeStr");
		}
		// initViews runs first because the request callbacks switch the views it looks up.
		initViews();
		getStations();
	}

	private void initViews()
	{
		probar = (ProgressBar) findViewById(R.id.myprogress);
		emptyView = (RelativeLayout) findViewById(R.id.emptyview);
		listView = (ListView) findViewById(R.id.select_station_list);
		refBtn = (Button) findViewById(R.id.refresh_btn);
		// The refresh button repeats the request with the current areaId and replaces callBack
		// with a new one.
		refBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getStations();
			}
		});
		adapter = new StationAdapter(this, stationInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter must return StationInfo items, or this cast fails on tap.
				StationInfo stationInfo = (StationInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(SelectStationActivity.this, SelectDepartmentsActivity.class);
				intent.putExtra("stationId", stationInfo.stationId);
				intent.putExtra("areaId", areaId);
				intent.putExtra("timeStr", timeStr);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取站点列表
	 */
	private void getStations()
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("areaId", areaId));
		// A new callback is built on every request, and the field keeps only the latest one.
		callBack = new PhrHttpRequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				showProgBar();
			}

			@Override
			public Context getContext()
			{
				return SelectStationActivity.this;
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				Log.e(Tag, "--" + response.result);
				// The list becomes visible before the response is checked. A rejected or empty
				// response then shows the empty view with its refresh button.
				showList();
				if (AreaUtil.isRightData(response.result))
				{
					// A missing, empty or unparsable "data" array keeps whatever the adapter
					// already holds, behind the empty view.
					if (getStationInfo(response.result) != null && getStationInfo(response.result).size() > 0)
					{
						stationInfos = getStationInfo(response.result);
						adapter.setList(stationInfos);
					}
					else
					{
						showEmpty();
					}
				}
				else
				{
					showEmpty();
					Toast.makeText(SelectStationActivity.this, "没有站点信息", 1000).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// Any transport failure shows the empty view without a toast, so the refresh
				// button is the way to try again.
				Log.e(Tag, "连接到服务器出错");
				showEmpty();
			}
		};
		Server.getData(callBack, "subscribe/station.do", nvps);
	}

	/**
	 * Reads the "data" member as a string and lets Gson turn it into a list. Any exception, such
	 * as a missing key or malformed JSON, is printed and gives null, which the caller treats like
	 * an empty result.
	 */
	private List<StationInfo> getStationInfo(String result)
	{
		List<StationInfo> infos = null;
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("data");
			Gson gson = new Gson();
			infos = gson.fromJson(Msg, new TypeToken<List<StationInfo>>()
			{
			}.getType());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return infos;
	}

	@SuppressWarnings("unused")
	private List<PaiBanByTimeInfo> getInfoList(String result)
	{
		List<PaiBanByTimeInfo> myInfoList = new ArrayList<PaiBanByTimeInfo>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("deptList");
			Gson gson = new Gson();
			myInfoList = gson.fromJson(Msg, new TypeToken<List<PaiBanByTimeInfo>>()
			{
			}.getType());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return myInfoList;
	}

	/**
	 * Needs the content view already set, since it finds the custom header views. The left header
	 * button finishes the screen with the slide animation.
	 */
	public void setTitle(String title)
	{
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
				SelectStationActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Reports the screen to the analytics agent; onResume and onPause are paired so each visit is
	 * counted as one session.
	 */
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
