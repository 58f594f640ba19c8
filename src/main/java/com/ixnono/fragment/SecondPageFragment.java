/*
 * Shows the current community area (name, address, rounded background image) and sends taps on the
 * service tiles to their activities, with most tiles behind a login check run through the
 * MainFragment found under the tag "fragment". The current area lives in MainApplication's
 * AreaInfo. onCreateView reads it, the user-change receiver rewrites it from the area list, and
 * onResume and onActivityResult read it again after an area pick. areaId keeps the current id as
 * text and is passed to the started activities. initImageLoader has to run before any displayImage
 * call, because it sets imageLoader and options.
 */
package com.ixnono.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.AreaMapActivity;
import com.ixnono.activity.GongWeiActivity;
import com.ixnono.activity.HealthFamilyActivity;
import com.ixnono.activity.Shequ1Activity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondPageFragment extends Fragment implements View.OnClickListener,Handler.Callback{

	@ViewInject(R.id.currentareatv)
	TextView curentareaTv;
	@ViewInject(R.id.areabgiv)
	ImageView areabgIv;
	@ViewInject(R.id.areaaddtv)
	TextView areaaddTv;
	
	private View rootView;
	
	
	private AreaInfo areaInfo;
	private AreaInfo intentareaInfo;
	/**
	 * Replaced by MainApplication's list in onCreateView and on every user-change broadcast, so
	 * the empty list only lasts until the view is first created.
	 */
	private List<AreaInfo> areaNames = new ArrayList<AreaInfo>();
	private BroadcastReceiver broadcastReceiver1;
	private BroadcastReceiver broadcastReceiver2;
 
	 
	/**
	 * Only read by the dialog's OK button; while it is null, OK just dismisses the dialog.
	 */
	private Intent dailogIntent;

	private static String completeContent = "您还不是平台正式用户，请先进行一次预约";
	private  PhrHttpRequestCallBack<String> Callback ;
	
	private int areaLenth = 0;
	
    private Typeface mTf;
    private FragmentManager fm=null;
	
	/**
	 * Looked up by tag in onCreateView; while it is null every login check below is skipped and
	 * the tiles open directly.
	 */
	private MainFragment frg=null;

	/**
	 * Copied from MainApplication.getIndex() whenever an area change is taken over.
	 */
	private int index;
	private Dialog noticeDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = null;
		rootView = inflater.inflate(R.layout.secondpage, null);
		ViewUtils.inject(this, rootView);
		
		areaNames=MainApplication.getInstance().getAreaInfoList();
		// Must come before the displayImage call below, which uses imageLoader and options; radius
		// 0 means the rounded displayer leaves corners square.
		initImageLoader(getActivity(), com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed, com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed,com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed, 0);
		
		areabgIv.setOnClickListener(this);
		rootView.findViewById(R.id.yiliaoerl).setOnClickListener(this);
		rootView.findViewById(R.id.gongweirl).setOnClickListener(this);
		rootView.findViewById(R.id.yuyuerl).setOnClickListener(this);
		rootView.findViewById(R.id.pingjiarl).setOnClickListener(this);
		rootView.findViewById(R.id.shequrl).setOnClickListener(this);
		rootView.findViewById(R.id.areamapbtn).setOnClickListener(this);
		rootView.findViewById(R.id.changearea_iv).setOnClickListener(this);

		try{
			// A missing font asset is caught here, so the area name keeps the default typeface and
			// the rest of setup still runs.
			mTf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
			curentareaTv.setTypeface(mTf);
			curentareaTv.getPaint().setFakeBoldText(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if (broadcastReceiver1 == null) {
			showAreaAfterUserChanged();//注册登录用户改变时刷新区域的广播接收器
		}
		
		
		// One try covers every step, so an exception in any of them (no current area) skips the
		// rest and the view is returned as it is.
		try {
			fm = getActivity().getSupportFragmentManager(); 
			frg=(MainFragment) fm.findFragmentByTag("fragment");
			
			// The int id becomes text by concatenation, e.g. 5 becomes "5", which is the form
			// every started activity receives.
			areaId=MainApplication.getInstance().getAreaInfo().getAreaId()+"";
			if (frg != null) {
				frg.tv_area.setText(MainApplication.getInstance().getAreaInfo().getAreaName());
			}
			
			curentareaTv.setText(MainApplication.getInstance().getAreaInfo().getAreaName());
			areaaddTv.setText(MainApplication.getInstance().getAreaInfo().getAreaAddress());
			imageLoader.displayImage(MainApplication.getInstance().getAreaInfo().getAreaImg(), this.areabgIv,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	
	/**
	 * Stays "1" until an area is read at view creation, from a broadcast or after a resumed area
	 * change.
	 */
	public  String areaId = "1";

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		switch (v.getId()) {
		case R.id.areamapbtn:
			intent = new Intent(getActivity(), AreaMapActivity.class);
			intent.putExtra("areaId", areaId);
			startActivity(intent);
			break;
		case R.id.yiliaoerl:
			try{
			// Login check shared by the tiles: with a MainFragment present and a state other than
			// "isLogin", the login box is shown and nothing starts. Any exception, including one
			// from startActivity, is swallowed, so the tap silently does nothing.
			if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){

				frg.changeLoginBox();
				frg.showLoginView();
				return;
			}
				intent = new Intent(getActivity(), YiLiaoActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);

			}catch (Exception e) {
			}
			break;
		case R.id.gongweirl:
			try{
			if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){

				frg.changeLoginBox();
				frg.showLoginView();
				return;
			}
				intent = new Intent(getActivity(), GongWeiActivity.class);
				intent.putExtra("areaId", areaId);
				startActivity(intent);

			}catch (Exception e) {
			}
			break;
		case R.id.yuyuerl:
			try{
			// Unlike the other tiles, this check only toggles the login box and does not call
			// showLoginView.
			if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){

				frg.changeLoginBox();
				return;
			}

			intent = new Intent(getActivity(), HealthFamilyActivity.class);
			startActivity(intent);
			}catch (Exception e) {
			}
			break;
		case R.id.pingjiarl: 
			try{
			if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){

				frg.changeLoginBox();
				frg.showLoginView();
				
				return;
			}

			}catch (Exception e) {
			}
		
			// Reached after a passed login check or an exception in the check, so this tile never
			// opens a screen; it only shows the "not yet open" toast for 1000 ms.
			HealthTool.toast(getActivity(), 
					this.toast, 1000);
			break;
		case R.id.shequrl:
			try{
				if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					frg.changeLoginBox();
					frg.showLoginView();
					return;
				}
				
				intent = new Intent(getActivity(), Shequ1Activity.class);
				// The current area, which the start, a pick and a user change all set.
				if (MainApplication.getInstance().getAreaInfo() != null) {
					// Without a current area, Shequ1Activity is still started, only without the
					// "areainfo" extra.
					intent.putExtra("areainfo", MainApplication.getInstance().getAreaInfo());
				}else {
					Log.e("areainfoshenquzixun", "null");
				}
				startActivity(intent);
					
			}catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Registers a receiver for "com.ixnono.changeUser" on the application context; it
	 * re-picks the area for the logged-in user. The first view of the fragment registers it, once;
	 * it is unregistered in onDestroy. Nothing is registered while the fragment is detached.
	 */
	public void showAreaAfterUserChanged(){
		broadcastReceiver1 = new BroadcastReceiver(){

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				Log.e("showAreaAfterUserChanged","showAreaAfterUserChanged");
				// Starts at 0, so a login area id that matches no entry falls back to the first
				// area. With ids [3, 7, 9], LoginAreaId 7 gives 1, while 4 gives 0 (area 3).
				int location=0;
				// A new object on each broadcast, so MainApplication gets a fresh AreaInfo rather
				// than a change to the one it already holds.
				intentareaInfo=new AreaInfo();
				areaNames=MainApplication.getInstance().getAreaInfoList();
				try {
					if (areaNames != null && areaNames.size() > 0) {

						for (int i = 0; i < areaNames.size(); i++) {
							try{
							// An id match is tested before the zero case at each index, so the
							// first matching entry wins. A LoginAreaId of 0 stops at index 0
							// either way.
							if (MainFragment.LoginAreaId == (areaNames.get(i).getAreaId())) {
								location = i;
								Log.e("location", location + "location");
								break;
							} else if (MainFragment.LoginAreaId == 0) {
								location =0;
								break;
							}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}

						
					}else{
						
						// With no area list, a fixed placeholder area with id 1 and an empty
						// address is shown and stored as current.
						areaId=""+"1";
						curentareaTv.setText("合作社区");
						intentareaInfo.setAreaName("合作社区");
						intentareaInfo.setAreaId(1);
						intentareaInfo.setAreaAddress("");
						intentareaInfo.setAreaMessage(getString(R.string.selectTime_hint_qita));
						
						if (frg != null) {
							frg.tv_area.setText("合作社区");
						}
						areaaddTv.setText("");
						// An empty URI makes the loader show the empty-URI drawable set in
						// options.
						imageLoader.displayImage("", SecondPageFragment.this.areabgIv,options);
						MainApplication.getInstance().setAreaInfo(intentareaInfo);						
						return ;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while choosing leaves the screen and MainApplication's area as
					// they were.
					return ;
				}

				try{
					areaId=areaNames.get(location).getAreaId()+"";
					curentareaTv.setText(areaNames.get(location).getAreaName());
					
					if (frg != null) {
						frg.tv_area.setText(areaNames.get(location).getAreaName());
					}
					areaaddTv.setText(areaNames.get(location).getAreaAddress());
					
			
					intentareaInfo.setAreaName(areaNames.get(location).getAreaName());
					// Parses back the text built just above, so the stored id equals the list
					// entry's id.
					intentareaInfo.setAreaId(Integer.parseInt(areaId));
					intentareaInfo.setAreaAddress(areaNames.get(location).getAreaAddress());
					intentareaInfo.setAreaImg(areaNames.get(location).getAreaImg());
					intentareaInfo.setAreaMessage(areaNames.get(location).getAreaMessage());
					imageLoader.displayImage(areaNames.get(location).getAreaImg(), SecondPageFragment.this.areabgIv,options);
					
 
					// Stored only after every field is filled, so later readers of MainApplication
					// see the whole chosen area.
					MainApplication.getInstance().setAreaInfo(intentareaInfo);
					
					
				}catch (Exception e) {
				}
				
			}
			
		};
		// When the fragment is detached the receiver object is still created and kept, and the
		// guard in onCreateView then prevents a later registration.
		if (getActivity() != null) {
			getActivity().getApplicationContext().registerReceiver(
					broadcastReceiver1,
					new IntentFilter("com.ixnono.changeUser"));
		}
		
	}
	 
	/**
	 * Builds a two-button dialog with the given message. OK starts dailogIntent, when set, with
	 * the login account as "nowLogin" and the current areaId. Both buttons dismiss noticeDialog,
	 * which is assigned before show, so it is set by the time any click arrives.
	 */
	public void CustomDialog(String content) {
		
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("温馨提示");
		builder.setMessage(content);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				if (dailogIntent != null) {
					dailogIntent.putExtra("nowLogin", MainFragment.LoginAccount);
					dailogIntent.putExtra("areaId", areaId);
							
					startActivity(dailogIntent);
				}
				noticeDialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						noticeDialog.dismiss();
					}
				});
		noticeDialog = builder.create();
		noticeDialog.show();
	}
	@Override
	public void onResume() {
		// Runs only when an area pick has set the change flag. Clearing the flag at the end
		// applies each change once, however often the fragment resumes.
		if(MainApplication.getInstance().getArachange()&&MainApplication.getInstance().getAreaInfo()!=null){
			index=MainApplication.getInstance().getIndex();
			
			if (frg != null) {
				frg.tv_area.setText(MainApplication.getInstance().getAreaInfo().getAreaName());
			}
			areaId=MainApplication.getInstance().getAreaInfo().getAreaId()+"";
			areaaddTv.setText(MainApplication.getInstance().getAreaInfo().getAreaAddress());;
			imageLoader.displayImage(MainApplication.getInstance().getAreaInfo().getAreaImg(), this.areabgIv,options);
			
			imageLoader.displayImage(MainApplication.getInstance().getAreaInfo().getAreaImg(), this.areabgIv);
			
			MainApplication.getInstance().setArachange(false);
		}

		super.onResume();
	}
	@Override 
	public void onDestroy() {
		// unregisterReceiver throws for a receiver that is not registered; the catch makes sure
		// super.onDestroy still runs, though a throw on the first call skips the second.
		try {
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(
						broadcastReceiver1);
			}
			if (getActivity() != null) {
				getActivity().getApplicationContext().unregisterReceiver(
						broadcastReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Only the Server.AreaChange result code with a current area updates the address and the
		// MainFragment title; other results just reach the superclass.
		if (resultCode==Server.AreaChange&&MainApplication.getInstance().getAreaInfo()!=null) {
			intentareaInfo=MainApplication.getInstance().getAreaInfo();
			index=MainApplication.getInstance().getIndex();
			areaaddTv.setText(intentareaInfo.getAreaAddress());  
			 
			if (frg != null) {
				frg.tv_area.setText(intentareaInfo.getAreaName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private String toast ="暂未开放 ，敬请期待！";
	/**
	 * Returning false leaves every message to the Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private DisplayImageOptions options ;
	private ImageLoader imageLoader;
	/**
	 * The configuration takes the options field as it is before this call (null on the first
	 * call). The new options built at the end are the ones passed explicitly to displayImage.
	 */
	public void initImageLoader(Context context, int stubImage, int emptyUri, int imageOnFail, int roundedRadius) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)
		.threadPoolSize(2)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
		.discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
		.defaultDisplayImageOptions(options)
		.writeDebugLogs()
		.build();

		// ImageLoader is a process-wide singleton; destroying it first lets init apply this
		// configuration even if another screen already set one up.
		imageLoader = ImageLoader.getInstance();
		
		try {
			imageLoader.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageLoader.init(config);
		
		
		// The same drawable is given for stub, empty URI and failure. Images are cached in memory
		// and on disk and scaled exactly to the target view.
		options = new DisplayImageOptions.Builder().showStubImage(stubImage).showImageForEmptyUri(emptyUri)
	    .showImageOnFail(imageOnFail).cacheInMemory(true)
	    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
	    .displayer(new RoundedBitmapDisplayer(roundedRadius)).build();


	}
}
