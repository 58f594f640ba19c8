/*
 * Main screen that hosts MainFragment behind a left-side ResideMenu whose items open other
 * activities, or ask MainFragment to show its login view when the stored login state is not
 * "isLogin". onCreate registers the activity with MainApplication, sets up images and the menu,
 * and records an auto-login start marker. It also binds IfApkNewService for an update check and
 * registers chat listeners and a network-change receiver, all of which onDestroy undoes. Chat
 * disconnect codes and onNewIntent extras both lead to the conflict or account-removed dialogs,
 * which log the user out first. Auto-login bookkeeping waits until the window first gains focus.
 */
package com.ixnono.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.ixnono.activity.regist.RegisterDetailActivity;
import com.ixnono.activity.regist.RegisterPageActivity;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.DoubleClickExit;
import com.ixnono.util.Server;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.umeng.analytics.MobclickAgent;

public class MenuActivity extends FragmentActivity implements View.OnClickListener,EMEventListener{
	private ResideMenu resideMenu;
	private MenuActivity mContext;
	private ResideMenuItem Register;
	private ResideMenuItem MyInfo;
	private ResideMenuItem Settings;
	private ResideMenuItem Picture;
	private ResideMenuItem TongZhiDan;
	private ResideMenuItem MyConsult;	
	private ResideMenuItem Promote;
	
	private MainFragment mainFragment;
	private DoubleClickExit dclick;
	private boolean isCompletDetail=false;
	/**
	 * Non-null only when the launch intent carried "autologinintent" equal to "fromStart". It is
	 * read once, in onWindowFocusChanged.
	 */
	private String intentTag = null;
	/**
	 * Makes the first-focus work run once per activity instance, however often focus comes back.
	 */
	private boolean isFirst = true;
	
	private String macAdds;	
	
	
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;	
	private BroadcastReceiver broadcastReceiver;	
	private BroadcastReceiver broadcastReceiver_hxLoginConflit;	
    private String spreadCode;
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    /**
     * Set true when a dialog is shown and never reset in this class, so a later onNewIntent
     * carrying the same extra shows nothing more.
     */
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private Dialog noticeDialog;

    
    
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// On the first gain of focus after an auto-login start, marks the user logged in and sends
		// the login broadcasts. If reading the local user info throws, LoginAccount keeps its old
		// value but the state and broadcasts still go out.
		if(hasFocus&&isFirst){			
			if(intentTag!=null&&intentTag.equals("fromStart")){
				try {
					MainFragment.LoginAccount = UserInfoFactory.getLocalUserInfo(this).getAccount();
				} catch (Exception e) {
					e.printStackTrace();
				}
				LoginInfo.setLOGINSTATE("isLogin",this);
				new MyBroadcastSend(this).nowLogin();
				MyBroadcastSend.aotuLoginInStartMain();
				Log.e("onWindowFocusChanged", "onWindowFocusChanged");
			}
			isFirst = false;
		}
	}
	private ImageLoaderTool imageLoaderTool;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every instance, a recreated one too, registers with the application's activity list;
		// onDestroy removes it.
		addActiviy();
		
		imageLoaderTool = new ImageLoaderTool();
		// The same head drawable serves as all three placeholder images.
		imageLoaderTool.initImageLoader(this, R.drawable.head, R.drawable.head, R.drawable.head,1000);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_main);
		mContext = this;
		dclick = new DoubleClickExit(this);		
		setUpMenu();
		Intent mIntent = getIntent();
		if(mIntent.getStringExtra("autologinintent")!=null&&mIntent.getStringExtra("autologinintent").equals("fromStart")){
			intentTag = mIntent.getStringExtra("autologinintent");
		}		

		// Kept in a field because onClick calls changeLoginBox and showLoginView on this same
		// instance.
		mainFragment = new MainFragment();
	    changeFragment(mainFragment);		
		startService();
		
		// 添加连接监听，监听设备网络状态
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().registerEventListener(this);
		listenNetChange();
	}
	private IfApkNewService.MyBinder  downLoadMyBinder;
	private IfApkNewService myService;  
	 public void startService(){
		   Intent bindIntent = new Intent(this, IfApkNewService.class);     
		   // BIND_AUTO_CREATE starts the service if needed. The binding lasts until unbindService
		   // in onDestroy.
		   bindService(bindIntent, connection,Context.BIND_AUTO_CREATE);
	}
	 
	 private ServiceConnection connection = new ServiceConnection() {
	   @Override
	   public void onServiceDisconnected(ComponentName name) {}
	   @Override
	   public void onServiceConnected(ComponentName name, IBinder service) {
		   // The cast to MyBinder works only because the service runs in this process and returns
		   // that binder type. Once connected, the forced-download check runs at once.
		   MenuActivity.this.downLoadMyBinder =  (IfApkNewService.MyBinder) service;		          
		   myService = downLoadMyBinder.getService();
		   myService.isForceDownloadApk("Area","USER");
	  }
	};		

	/**
	 * All seven items go on the left in the order they are added, and right swipe is disabled, so
	 * only the left menu can open. The activity itself is every item's listener, and onClick tells
	 * items apart by reference.
	 */
	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.reside_blue);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		MyInfo = new ResideMenuItem(this, R.drawable.icon_calendar, "我的资料");
		Register = new ResideMenuItem(this, R.drawable.icon_home, "用户注册");
		Settings = new ResideMenuItem(this, R.drawable.icon_settings, "系统设置");
		Picture = new ResideMenuItem(this, R.drawable.dailyimg, "每日一图");
		TongZhiDan = new ResideMenuItem(this, R.drawable.menu_my_yy, "我的预约");
		MyConsult = new ResideMenuItem(this, R.drawable.menu_my_consult,"我的咨询");	
		Promote = new ResideMenuItem(this, R.drawable.icon_promote,"应用推广");	
		Register.setOnClickListener(this);
		MyInfo.setOnClickListener(this);
		Settings.setOnClickListener(this);
		TongZhiDan.setOnClickListener(this);
		MyConsult.setOnClickListener(this);		
		Picture.setOnClickListener(this);
		Promote.setOnClickListener(this);
		resideMenu.addMenuItem(MyInfo, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Register, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Settings, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Picture, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(TongZhiDan, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(MyConsult, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(Promote, ResideMenu.DIRECTION_LEFT);
		 resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
		}	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the window is handed to resideMenu instead of super, so the menu's swipe
		// handling sees each event first.
		return resideMenu.dispatchTouchEvent(ev);
	}
	
	

	@Override
	public void onClick(View view) {


		// Register is the only item that opens without checking login state. Every other item
		// falls back to MainFragment's login view when the state is not "isLogin".
		if(view==Register){			
			Intent intent = new Intent(this, RegisterPageActivity.class);
			startActivity(intent);
		}else if(view == MyInfo){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this, RegisterDetailActivity.class);
				// Passes the static account set during auto-login, which stays null if that step
				// never assigned it.
				intent.putExtra("nowLogin", MainFragment.LoginAccount);
				startActivity(intent);
			}
		}else if(view==Settings){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this,SettingActivity.class);
				intent.putExtra("nowLogin",MainFragment.LoginAccount);
				startActivity(intent);
			}
			
		}else if(view == Picture){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this, DailyPhotoActivity.class);
				startActivity(intent);
			}
		}else if(view == TongZhiDan){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this, YuyueListActivity.class);
				// The areaId extra is added only when a current area is stored, so
				// YuyueListActivity may receive no extra at all.
				if(AreaInfo.getCUR_AREAID(this) !=null ){
					intent.putExtra("areaId", AreaInfo.getCUR_AREAID(this));
				}
				startActivity(intent);
			}
		}else if(view == Promote){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this, PromotActivity.class);
				startActivity(intent);
			}
		}
		  else if(view == MyConsult){
			if(!LoginInfo.getLOGINSTATE(this).equals("isLogin")){
				if(mainFragment!=null){
					mainFragment.changeLoginBox();
					mainFragment.showLoginView();
				}
			}else{
				Intent intent = new Intent(this, HxQuestionListActivity.class);
				startActivity(intent);
			}
		} 
		

		// Runs after any click, including one that matches no item.
		resideMenu.closeMenu();
	}
		
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};

	private void changeFragment(Fragment targetFragment){
		// Clears views the old fragment had told the menu to ignore before the new fragment
		// replaces it under the tag "fragment".
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.commit();
	}

	public ResideMenu getResideMenu(){
		return resideMenu; 
	}	
	 @Override
	   protected void onDestroy() {
		 super.onDestroy();
		 removeActiviy();
		 unbindService(connection);
		 unregisterReceiver(broadcastReceiver);
		 EMChatManager.getInstance().removeConnectionListener(connectionListener);
		 EMChatManager.getInstance().unregisterEventListener(this);
	   }
	
	 
	//返回键
	 @Override
	 public void onBackPressed() {
		 // Back goes to DoubleClickExit with a 2000 ms window instead of super, so default back
		 // handling never runs in this activity.
		 dclick.onKeyClick(KeyEvent.KEYCODE_BACK, 2000);
	 }
	 public void addActiviy(){
		  	MainApplication app = (MainApplication)getApplicationContext();
		  	Log.e("activitysize", String.valueOf(app.getActivities().size()));
		  	app.addActivity(this);
		 }
	 public void removeActiviy(){
		 MainApplication app = (MainApplication)getApplicationContext();
		 app.removeActivity(this);
	 }
	 @Override
	    public Resources getResources() {
	        // Every call resets the shared Resources configuration to defaults, for example
	        // fontScale back to 1. This keeps the system font-size setting from affecting anything
	        // read through these resources.
	        Resources res = super.getResources();    
	        Configuration config=new Configuration();     
	        config.setToDefaults();    
	        res.updateConfiguration(config, res.getDisplayMetrics() );      
	        return res;
	 }
	 public void listenNetChange(){
		 IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// CONNECTIVITY_CHANGE is a sticky broadcast, so onReceive also fires once right after
			// registration with the current state. When connected and MainFragment.LoginAccount is
			// still null, an automatic connection is requested.
			broadcastReceiver = new BroadcastReceiver(){
				   @Override
				   public void onReceive(Context arg0, Intent arg1) {
					   if(arg1.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
						   Log.e("connectionchange","connectionchange");
						   if(com.ixnono.util.Server.isConnecting(MenuActivity.this)){
							   Log.e("connectionchange","connected");							   
							  if(MainFragment.LoginAccount==null){
								  MyBroadcastSend.autoConection(MenuActivity.this);
							   }
						   }
					   }
				   }
			};
		 	registerReceiver(broadcastReceiver, mFilter);		 
	 }
	
	   @Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
			super.onRestoreInstanceState(savedInstanceState);
			Log.e("MenuActivity", "onRestoreInstanceState");
		}
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// "conflict" is checked first, so an intent carrying both extras shows only the
			// conflict dialog.
			if (intent.getBooleanExtra("conflict", false)
					&& !isConflictDialogShow) {
				showConflictDialog();
			} else if (intent.getBooleanExtra("account_removed", false)
					&& !isAccountRemovedDialogShow) {
				showAccountRemovedDialog();
			}
		}
		
	@Override
	public void onEvent(EMNotifierEvent event) {
	}
	private MyConnectionListener connectionListener = new MyConnectionListener();
	/**
	 * Disconnect callbacks are handled on the UI thread because they show dialogs. Only the two
	 * codes checked below lead to a dialog; any other disconnect is ignored.
	 */
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				public void run() {
					if (error == -1023) {
						// 显示帐号已经被移除
						showAccountRemovedDialog();
					} else if (error == -1014) {
						// 显示帐号在其他设备登陆dialog
						showConflictDialog();
					}
				}
			});
		}

	}   
	@Override
	    public void onResume() {
	        super.onResume();
	        // Pairs with MobclickAgent.onPause for session tracking.
	        MobclickAgent.onResume(this);      
	    }
	   
	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this); 
	        
	    }
    private void showConflictDialog() {
    	// Logout steps come before the dialog, so the stored state and the blank password take
    	// effect even if building the dialog fails. The shown flag is set before logout so
    	// onNewIntent cannot open a second dialog.
    	LoginInfo.setLOGINSTATE("outLogin", this);
		try {
			UserInfoFactory.getLocalUserInfo(this).setPassWord("");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	isConflictDialogShow = true;
		MainApplication.getInstance().logout(null);
		String title = getResources().getString(R.string.Logoff_notification);
		try {
		    // Without braces, the null check covers only the creation line; every following setter
		    // runs on each call. Pressing OK clears the builder so the next conflict builds a new
		    // one.
		    if (conflictBuilder == null)
		        conflictBuilder = new AlertDialog.Builder(MenuActivity.this);
		        conflictBuilder.setTitle(title);
		        conflictBuilder.setMessage(R.string.connect_conflict);
		        conflictBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;
					}
				});
		        // Not cancelable, so only the OK button dismisses it. If showing throws, the error
		        // is logged and isConflict stays false.
		        conflictBuilder.setCancelable(false);
		        conflictBuilder.create().show();
		        isConflict = true;
		} catch (Exception e) {
	       EMLog.e("MainFragment", "---------color conflictBuilder error" + e.getMessage());
	    }
	}
    private void showAccountRemovedDialog() {
		    	// Mirrors showConflictDialog: same logout steps and the same builder pattern,
		    	// guarded by its own flag. isCurrentAccountRemoved is set only after the dialog is
		    	// shown.
		    	LoginInfo.setLOGINSTATE("outLogin", this);
				try {
					UserInfoFactory.getLocalUserInfo(this).setPassWord("");
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	isAccountRemovedDialogShow = true;
			MainApplication.getInstance().logout(null);		
			String title = getResources().getString(R.string.Remove_the_notification);
			try {
		    if (accountRemovedBuilder == null)
		        accountRemovedBuilder = new AlertDialog.Builder(MenuActivity.this);
		        accountRemovedBuilder.setTitle(title);
		        accountRemovedBuilder.setMessage(R.string.em_user_remove);
		        accountRemovedBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
					}
				});
		        accountRemovedBuilder.setCancelable(false);
		        accountRemovedBuilder.create().show();
		        isCurrentAccountRemoved = true;
		} catch (Exception e) {
	       EMLog.e("MainFragment", "---------color userRemovedBuilder error" + e.getMessage());
	    }
	}
}
