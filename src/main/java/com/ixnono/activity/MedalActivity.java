/*
 * Shows the current user's medals in a grid, loaded from the server endpoint "mymedal.do".
 * onCreate builds the views and title bar, then calls getMedals, whose callback switches the
 * screen between three states: a loading spinner, the medal grid, or a message with an optional
 * refresh button. The refresh button simply runs getMedals again. The activity adds itself to
 * MainApplication's activity list and removes itself in onDestroy. onBackPressed reads that list
 * to decide whether to reopen MenuActivity.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.MedalGridAdapter;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.MedalDB;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class MedalActivity extends Activity{
	private GridView mListView;
	private MedalGridAdapter adapter;
	private Button refreshBtn;
	private TextView refreshTv;
	private LinearLayout gridViewLayout,failureLayout,nodataLayout;
	private ProgressBar mpProgressBar;
	/**
	 * Starts empty and is replaced as a whole on each successful load with a non-empty list. It is
	 * never appended to.
	 */
	private List<MedalDB> medalDBs = new ArrayList<MedalDB>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_gridview);
		// Every instance, a recreated one too, adds this activity to the application's activity
		// list. onDestroy always removes it.
		addActiviy();
		initView();
		setTitle("我的勋章");
		getMedals();
	}
	/**
	 * Only swaps the grid in for the failure container, leaving the spinner and no-data views as
	 * the last state set them.
	 */
	private void showresult(){
		gridViewLayout.setVisibility(View.VISIBLE);
	     failureLayout.setVisibility(View.GONE);
	}
	/**
	 * The loading state reuses failureLayout as its container: spinner visible, no-data message
	 * hidden, grid hidden.
	 */
	private void showProgressBar(){
		 gridViewLayout.setVisibility(View.GONE);
	     failureLayout.setVisibility(View.VISIBLE);
	     mpProgressBar.setVisibility(View.VISIBLE);
	     nodataLayout.setVisibility(View.GONE);
		
	}
	/**
	 * Same container as the loading state but with the spinner swapped for the no-data message.
	 * Callers set the message text and the refresh button's visibility afterwards.
	 */
	private  void showRefresh (){
	     gridViewLayout.setVisibility(View.GONE);
	     failureLayout.setVisibility(View.VISIBLE);
	     mpProgressBar.setVisibility(View.GONE);
	     nodataLayout.setVisibility(View.VISIBLE);
	  }	   

	public void initView(){
		refreshBtn = (Button) findViewById(R.id.refresh_btn);
		refreshTv = (TextView) findViewById(R.id.refresh_tv);
		mListView = (GridView) findViewById(R.id.listview);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		gridViewLayout = (LinearLayout) findViewById(R.id.gridviewlayout);
		failureLayout = (LinearLayout) findViewById(R.id.failurelayout);
		mpProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		nodataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMedals();	
				
			}
		});
		adapter = new MedalGridAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

		});
	}
	/**
	 * Each call builds a fresh callback and sends an empty parameter list, so any per-user data
	 * must come from Server.getData itself. The callback drives all view state from onStart
	 * through success or failure.
	 */
	public void getMedals(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		MedalsCallback = new PhrHttpRequestCallBack<String>() {
		    @Override
		    public void onStart() {
		    	showProgressBar();
		    }
		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
		    	Log.e("getMedals", ""+responseInfo.result);
		    	if( AreaUtil.isRightData(responseInfo.result)){
		    		// getMedaldbJson returns an empty list on a parse error, but Gson can return
		    		// null for a JSON null, so both checks are needed. Each call reparses the
		    		// whole response.
		    		if(getMedaldbJson(responseInfo.result)!=null&&getMedaldbJson(responseInfo.result).size()>0){
		    			showresult();			    		
		    			medalDBs = getMedaldbJson(responseInfo.result);
		    			adapter.setInfos(medalDBs);
		    		}else{
		    			showRefresh();
			    		refreshTv.setText("您还没有获得任何勋章，继续努力吧！");
			    		refreshBtn.setVisibility(View.INVISIBLE);
		    		}
		    	}else{
		    		showRefresh();
		    		refreshTv.setText("您还没有获得任何勋章，继续努力吧！");
		    		refreshBtn.setVisibility(View.INVISIBLE);
		    	}
		    }	    
		    @Override
		    public void onFailure(HttpException error, String msg) {
		    	Log.e("getMedalsFailure", ""+msg);
		    	showRefresh();
		    	// Only a stored state of "isLogin" offers a retry button. Any other state shows
		    	// the not-logged-in message with the button removed from the layout.
		    	if(LoginInfo.getLOGINSTATE(MedalActivity.this).equals("isLogin")){
		    		refreshBtn.setVisibility(View.VISIBLE);
		    		refreshTv.setText("网络出错啦，请点击按钮重新加载");
		    	}else{
		    		refreshBtn.setVisibility(View.GONE);
		    		refreshTv.setText("您未登录，请先登录");
		    	}
		    }
		    @Override
		    public Context getContext() {
		        return MedalActivity.this;
		    }
		};		
		Server.getData(MedalsCallback, "mymedal.do", nvps);
	}
	/**
	 * Reads the "medals" field as text and lets Gson parse it as a list of MedalDB. For example,
	 * {"medals":[]} yields an empty list and the message path. A missing key or malformed JSON is
	 * printed and also yields the empty list.
	 */
	private List<MedalDB> getMedaldbJson(String object){
		List<MedalDB> tempDbs = new ArrayList<MedalDB>();
		try {
			JSONObject jObject = new JSONObject(object);
			String string = jObject.getString("medals");			
			Gson gson = new Gson(); 	
			tempDbs = gson.fromJson(string,new TypeToken<List<MedalDB>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return tempDbs;
	}
	/**
	 * Holds only the callback from the most recent getMedals call; each call overwrites it.
	 */
	private PhrHttpRequestCallBack<String> MedalsCallback;
	/**
	 * Overload taking String, so the call in onCreate resolves here rather than to
	 * Activity.setTitle. It fills the custom top bar and makes its left button close the screen;
	 * overridePendingTransition runs after finish so the slide animation applies to the exit.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) this.findViewById(R.id.top_title);
		topTitle.setText(title);

		ImageButton imageBtn = (ImageButton) this.findViewById(R.id.left_btn1);

		imageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	public void addActiviy(){
	  	MainApplication app = (MainApplication)getApplicationContext();
	  	Log.e("activitysize", String.valueOf(app.getActivities().size()));
	  	app.addActivity(this);
	 }
	 @Override
	   protected void onDestroy() {
		 super.onDestroy();
		 removeActiviy();
	   }
	 public void removeActiviy(){
		 MainApplication app = (MainApplication)getApplicationContext();
		  app.removeActivity(this);
	 }
	 //返回键
	 @Override
	 public void onBackPressed() {
		 // A count of 1 means this activity is the only one registered, so plain back would leave
		 // no screen behind it. In that case MenuActivity is started in a new task and this one
		 // finishes; otherwise default back handling runs.
		 MainApplication app = (MainApplication)getApplicationContext();
		 if(app.getActivities().size()==1){
			 Log.e("yes", "true");
			 Intent intent = new Intent(MedalActivity.this, MenuActivity.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
			 MedalActivity.this.finish();	
		 }else{
			 Log.e("activitiesSizeTongzhIDan",String.valueOf(app.getActivities().size()));
			 super.onBackPressed();
		 }
	 }
	 @Override
	 protected void onResume() {
	  super.onResume();
	   // MobclickAgent session tracking needs matching onResume and onPause calls on every
	   // activity.
	   MobclickAgent.onResume(this);
	 }
	 @Override
	 protected void onPause() {
	  super.onPause();
	     MobclickAgent.onPause(this);
	 }
		
}
