/*
 * Fetches the departments of a station and area and lets the user pick one to open
 * DoctorListActivity. initViews takes the station, area and time values from the intent, and
 * getDepartment posts stationId and areaId to subscribe/dept.do. Its callback switches between the
 * progress bar, the list and an empty view with a retry button. Parsed departments replace the
 * adapter's list, and picking a row forwards its deptId together with areaId and timeStr.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ixnono.custom.SelectDepartmentAdapter;
import com.ixnono.entity.SelectDepartmentInfo;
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

/**
 * 选择科室
 *
 */
public class SelectDepartmentsActivity extends Activity{
	
	private ProgressBar probar;
	private RelativeLayout emptyView;
	private ListView listView;
	private Button refBtn;
	private SelectDepartmentAdapter adapter;
	private List<SelectDepartmentInfo> departmentInfos = new ArrayList<SelectDepartmentInfo>();
	private PhrHttpRequestCallBack<String> callBack;
	/**
	 * All three are overwritten from intent extras in initViews, so a missing extra leaves them
	 * null rather than empty.
	 */
	private String stationId = "";
	private String areaId = "";
	private String timeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_station);
		// setTitle must follow setContentView because it looks up the title views in that layout;
		// the String argument selects the overload declared below rather than Activity's own.
		setTitle("科室列表");
		initViews();
		// getDepartment relies on the ids that initViews has just read.
		getDepartment();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		this.stationId = getIntent().getStringExtra("stationId");
		this.areaId = getIntent().getStringExtra("areaId");
		this.timeStr = getIntent().getStringExtra("timeStr");
		probar = (ProgressBar) findViewById(R.id.myprogress);
		emptyView = (RelativeLayout) findViewById(R.id.emptyview);
		listView = (ListView) findViewById(R.id.select_station_list);
		refBtn = (Button) findViewById(R.id.refresh_btn);
		refBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDepartment();
			}
		});
		adapter = new SelectDepartmentAdapter(this, departmentInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				SelectDepartmentInfo departmentInfo = (SelectDepartmentInfo) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(SelectDepartmentsActivity.this, DoctorListActivity.class);
				// stationId is not forwarded; the doctor list receives only the department, the
				// area and the time.
				intent.putExtra("deptId", departmentInfo.deptId);
				intent.putExtra("areaId", areaId);
				intent.putExtra("timeStr", timeStr);
				startActivity(intent);
			}
			
		});
	}
	
	/**
	 * 请求科室列表
	 */
	private void getDepartment( ) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("stationId", stationId));
		nvps.add(new BasicNameValuePair("areaId" , areaId));
		callBack = new PhrHttpRequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The list is shown on any successful response. When the data check fails, or the
				// parsed list is null or empty, the adapter keeps whatever entries it already had.
				showList();
				if(AreaUtil.isRightData(arg0.result)){
					if(getDepartmentInfo(arg0.result) != null 
							&& getDepartmentInfo(arg0.result).size() > 0){
						departmentInfos = getDepartmentInfo(arg0.result);
						adapter.setList(departmentInfos);
					}
				}else{
					Toast.makeText(SelectDepartmentsActivity.this, "没有科室信息", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only network failures reach the empty view and its retry button.
				showEmpty();
			}

			@Override
			public Context getContext() {
				return SelectDepartmentsActivity.this;
			}

			@Override
			public void onStart() {
				showProgBar();
			}
		};
		
		Server.getData(callBack, "subscribe/dept.do", nvps);
		
	}
	
	/**
	 * Reads the data field as a JSON array string and maps it with Gson into SelectDepartmentInfo;
	 * any exception is caught and null is returned.
	 */
	private List<SelectDepartmentInfo> getDepartmentInfo(String jsonStr) {
		List<SelectDepartmentInfo> infos = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String Msg = jsonObj.getString("data");
			Gson gson = new Gson();
			infos = gson.fromJson(Msg,new TypeToken<List<SelectDepartmentInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	/** 显示正在加载 */
	private void showProgBar() {
		probar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	/** 显示list,其他不显示 */
	private void showList() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	/** 显示空界面，其他不显示 */
	private void showEmpty() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	/** 自定义标题 */
	public void setTitle(String titleStr) {
		TextView topTitle = ((TextView) findViewById(R.id.top_title));
		topTitle.setText(titleStr);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectDepartmentsActivity.this.finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	@Override
	protected void onPause() {
		// Paired with MobclickAgent.onResume so the analytics SDK records the time this screen is
		// in front.
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
