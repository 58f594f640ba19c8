/*
 * Runs the app's main screen: a five-page ViewPager with a bottom tab bar, a community (area)
 * picker and a slide-in login panel. onCreateView inflates and injects the views, then calls
 * initUI and initArea. initUI builds the pages, wires the listeners, registers the broadcast
 * receivers and may log in automatically from stored credentials. initArea restores the persisted
 * area, fetches the area list from "arealist.do" and installs the picker. Manual,
 * password-recovery and automatic logins all post to "login.do"; a successful login stores local
 * user info, sets the static LoginAccount and LoginAreaId, and switches the header to the
 * logged-in view, while the chosen area is persisted through AreaInfo and published to
 * MainApplication.
 */
package com.ixnono.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.ForgetPwdActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.StartMainActivity;
import com.ixnono.activity.regist.RegisterDetailActivity;
import com.ixnono.activity.regist.RegisterPageActivity;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.MyBroadcastSend;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.LoginView;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.PreferencesUtils;
import com.ixnono.util.RSACoder;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.special.ResideMenu.ResideMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements OnClickListener {
	
	/**
	 * Shared by every request this fragment sends: each call to getAreaList, httpLogin or
	 * autoLogin replaces it with a new anonymous callback, so it only holds the most recent
	 * request's handler.
	 */
	private PhrHttpRequestCallBack<String> callback;
	
	
	LayoutInflater inflater=null;
	private BroadcastReceiver broadcastReceiver1;
	private BroadcastReceiver broadcastReceiver3;
	private BroadcastReceiver broadcastReceiver4;
	private BroadcastReceiver broadcastReceiver5;
	private BroadcastReceiver broadcastReceiver6;
	private BroadcastReceiver broadcastReceiver7;
	private BroadcastReceiver broadcastReceiver_hx;
	private BroadcastReceiver broadcastReceiver8;
	private MyBroadcastSend broadcastSend;
	
	/**
	 * Replaced by the parsed response after each successful login; InitUserInfoAfterLogin reads
	 * the display name from this field, so callers assign it just before calling that method.
	 */
	private UserInfo userInfo = new UserInfo();
	
	@ViewInject(R.id.accounts)
	EditText accountEt;
	private String accounts;
	
	@ViewInject(R.id.password)
	EditText passwordEt;
	/**
	 * Holds the MD5 of passwordBeforMd5, or of the recovered password; this hash is what httpLogin
	 * stores via LoginInfo.setPASSWORD and RSA-encrypts into the request.
	 */
	private String password;
	private String passwordBeforMd5;
	
	@ViewInject(R.id.changeruserview)
	LinearLayout changeruserViewll;

	@ViewInject(R.id.loginview)
	LinearLayout loginViewll;
	
	@ViewInject(R.id.forgetpwd_tv)
	TextView forgetPwdTv;
	
	@ViewInject(R.id.changeruserbtn)
	Button changeruserBtn;
	
	@ViewInject(R.id.nameinview)
	TextView nameinviewTv;
	
	@ViewInject(R.id.userhead)
	ImageView userheadIv;
	
	List<View> views = new ArrayList<View>();
	ImageView areaImag=null;
	ImageView homeImage=null;
	ImageView applicationImage=null;
	ImageView marketImage=null;
	ImageView hudongquanImg=null;
	
	@ViewInject(R.id.areatitle)
	TextView mainTitleTv;
	@ViewInject(R.id.health_area)
	TextView healthAreaTv;
	@ViewInject(R.id.health_index)
	TextView healthControlTv;
	@ViewInject(R.id.health_application)
	TextView healthAppTv;
	@ViewInject(R.id.health_archive)
	TextView healthMarketTv;
	@ViewInject(R.id.hudongquantv)
	TextView huDongTv;
	
	private ImageLoaderTool AreaLoaderTool;
	private Dialog noticeDialog;
	
	boolean IsExit = false;
	
	/**
	 * Static, so they are shared by every instance; InitUserInfoAfterLogin sets them,
	 * onSaveInstanceState saves them and initUI restores them, and clk_write compares LoginAccount
	 * with the locally stored account.
	 */
	public static int LoginAreaId=0;
	public static  String LoginAccount=null;
	private ImageLoaderTool imageLoaderTool;
	private View view;
	private ViewPager viewPager;  
    //存放Fragment
    public List<Fragment> fragments = new ArrayList<Fragment>();  
    
	private ProgressDialog mDialog = null;
    private ResideMenu resideMenu;
	
	public boolean isConflict = false;
	public boolean isFirstLogin = true;

	/**
	 * Set by the change-user button; a later successful httpLogin then sends the change-user
	 * broadcast.
	 */
	public boolean isChangeUser=false;
	@ViewInject(R.id.layout_area)
	public RelativeLayout layout_area;
	@ViewInject(R.id.tv_area)
	public TextView tv_area;
	@ViewInject(R.id.img_down)
	private ImageView img_down;
	private View view_mask;
	private LoginView mLoginView;
	public ImageView clk_login,clk_write;
	private List<AreaInfo> areaNames=new ArrayList<AreaInfo>();
	private int areaLenth;
	/**
	 * Position in areaNames of the selected area; it is the picker's initial selection and the
	 * entry refreshArea reads, so it has to stay within areaNames' bounds.
	 */
	private int index;//点击地区显示哪个地区的识别码
	/**
	 * Text form of the selected area's numeric id; refreshArea copies it into the first page's
	 * areaId field.
	 */
	private String areaId = "1";//点击创建时传递的地区identity
	/**
	 * Scratch object reused by getAreaArray while it parses each list entry.
	 */
	private AreaInfo areaInfo;
	/**
	 * The current area selection, built from preferences at start-up or from the picker's choice,
	 * and published to MainApplication.
	 */
	private AreaInfo intentareaInfo;
	private CustomSpinnerDialog spinnerAreaDialog;
	
	
	/**
	 * 初始化地区图片加载器
	 */
	private void initAreaLoaderTool() {
		// The same drawable fills all three image-state arguments; this loader only draws area
		// backgrounds, in refreshArea.
		AreaLoaderTool = new ImageLoaderTool();
		AreaLoaderTool.initImageLoader(getActivity(), com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed,
				com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_pressed, 0);
		
	}
	
	/**
	 * Sends "arealist.do" with no parameters. On a valid response the list is parsed; otherwise
	 * AreaUtil's built-in list is used and published. Either way LOAD_DATA is posted, so the
	 * first-run picker opens only after a successful response. On a network failure the built-in
	 * list replaces areaNames, but it is not published to MainApplication and no message is
	 * posted.
	 */
	private void getAreaList(){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("areaList", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					getAreaArray(responseInfo.result);
				} else {
					areaNames = AreaUtil.initAreaNames();
					MainApplication.getInstance().setAreaInfoList(areaNames);
				}
				// Posted rather than handled inline, so onRefresh runs on the handler's thread,
				// which is the thread that created the fragment.
				mHandler.sendEmptyMessage(LOAD_DATA);
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				areaNames = AreaUtil.initAreaNames();
			}

			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		Server.getData(callback, "arealist.do", nvps);
	}
	
	/**
	 * Rebuilds areaNames from the "areaList" array, re-parsing each element from its string form.
	 * A JSONException ends the loop and keeps the entries parsed so far. The list is then
	 * published, and the entry whose name matches MainApplication's current area gives its message
	 * and its position, which becomes index. For example, with [A(id 3), B(id 5)] and a stored
	 * area named "B", index becomes 1. If nothing matches, index keeps its old value.
	 */
	public void getAreaArray(String json) {
		areaNames = new ArrayList<AreaInfo>();
		try {
			JSONObject dataJson = new JSONObject(json);
			JSONArray dataArray = dataJson.getJSONArray("areaList");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject areaJson=new JSONObject(dataArray.getString(i));
				areaInfo = new AreaInfo();
				// The id arrives as a JSON string and is converted to int here.
				areaInfo.setAreaId(Integer.parseInt(areaJson.getString("areaId")));
				areaInfo.setAreaName(areaJson.getString("areaName"));
				areaInfo.setAreaAddress(areaJson.getString("areaAddress"));
				areaInfo.setAreaImg(areaJson.getString("areaImg"));
				areaInfo.setAreaMessage(areaJson.getString("areaMessage"));
				areaNames.add(areaInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		areaLenth = areaNames.size();
		MainApplication.getInstance().setAreaInfoList(areaNames);
		for(int k=0;k<areaLenth;k++){
			// Matched by name, not by id. MainApplication's area info must already be set, which
			// initArea ensures by calling initAreaChoseDefault before getAreaList.
			if(areaNames.get(k).getAreaName().equals(MainApplication.getInstance().getAreaInfo().getAreaName())){
				MainApplication.getInstance().getAreaInfo().setAreaMessage(areaNames.get(k).getAreaMessage());
				index=k;
				break;
			}
		}
		Log.e("areaLenth", areaLenth+"size");
	}
	
	/**
	 * 地区选择初始化
	 * 
	 */
	public void initAreaChoseDefault() {
		// Rebuilds the selection from the persisted CUR_* values. A missing or empty name falls
		// back to the default community name, an empty address and a hint string as the message. A
		// missing id falls back to "1". The image and the message are only overwritten when the
		// stored value is non-empty. Example: stored name "X" with an empty id gives areaId "1",
		// id 1 and tv_area showing "X".
		intentareaInfo = new AreaInfo();
		if (getActivity() != null && AreaInfo.getCUR_AREA(getActivity()) != null
				&& !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
			intentareaInfo.setAreaName(AreaInfo.getCUR_AREA(getActivity()));
			intentareaInfo.setAreaAddress(AreaInfo.getCUR_ADDRESS(getActivity()));
			intentareaInfo.setAreaMessage(AreaInfo.getCUR_AREAMESSAGE(getActivity()));
			Log.e("initAreaChoseDefault",AreaInfo.getCUR_AREA(getActivity())+intentareaInfo.getAreaName());
		} else {
			intentareaInfo.setAreaName("合作社区");
			intentareaInfo.setAreaAddress("");
			intentareaInfo.setAreaMessage(getString(R.string.selectTime_hint_qita));
			Log.e("initAreaChoseDefault-else","else"+intentareaInfo.getAreaName());
		}
			
			if (getActivity() != null && AreaInfo.getCUR_AREAID(getActivity()) != null
					&& !AreaInfo.getCUR_AREAID(getActivity()).equals("")) {
				areaId = AreaInfo.getCUR_AREAID(getActivity());
				// The stored id is text and is parsed back to int for the AreaInfo.
				intentareaInfo.setAreaId(Integer.parseInt(areaId));
			} else {
				areaId="1";
				intentareaInfo.setAreaId(1);
			}

			if (getActivity() != null && AreaInfo.getCUR_AREA(getActivity()) != null
					&& !AreaInfo.getCUR_AREA(getActivity()).equals("")) {
				tv_area.setText(AreaInfo.getCUR_AREA(getActivity()));
			} else {
				tv_area.setText("合作社区");
			}
			
			if (getActivity() != null && AreaInfo.getCUR_AREAIMG(getActivity()) != null
					&& !AreaInfo.getCUR_AREAIMG(getActivity()).equals("")) {
				
				intentareaInfo.setAreaImg(AreaInfo.getCUR_AREAIMG(getActivity()));
			}
			
			if (getActivity() != null && AreaInfo.getCUR_AREAMESSAGE(getActivity()) != null
					&& !AreaInfo.getCUR_AREAMESSAGE(getActivity()).equals("")) {
				
				intentareaInfo.setAreaMessage(AreaInfo.getCUR_AREAMESSAGE(getActivity()));
			}
			// Published only after every field is filled, so readers such as getAreaArray see the
			// complete object.
			MainApplication.getInstance().setAreaInfo(intentareaInfo);

	}
	
	/**
	 * 初始化地区
	 */
	private void initArea() {
		// Order matters: the default area must be published before the list request, whose parser
		// looks it up by name, and the loader must exist before a picker choice calls refreshArea.
		initAreaChoseDefault();
		// 初始化地区图片加载器
		initAreaLoaderTool();
		getAreaList();
		// 设置布局
		setLayout();
	}
	
	/**
	 * 设置布局
	 */
	private void setLayout() {
			// Shows the area selector in place of the text title. A click opens a
			// CustomSpinnerDialog listing the current area names, with index and tv_area's text as
			// the preselected entry.
			layout_area.setVisibility(View.VISIBLE);
			mainTitleTv.setVisibility(View.GONE);
			layout_area.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores clicks while detached or before any list exists.
					if (getActivity() == null || areaNames == null) {
						return;
					}
					// The arrow icon changes while the dialog is open; both buttons set it back.
					img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_off);

					final CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(
							getActivity());
					spinnerDialogBuilder.setTitle("社区列表");
					spinnerDialogBuilder.setIndex(index);
					// 获取数据区域
					String[] strings = new String[areaNames.size()];
					for (int i = 0; i < areaNames.size(); i++) {
						strings[i] = areaNames.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(strings);
					spinnerDialogBuilder.setSeclect(tv_area.getText().toString());
					// 确定按钮
					spinnerDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// On confirm, the chosen position becomes index and its id
									// becomes areaId. For example, choosing position 2 whose id is
									// 7 gives index 2 and areaId "7". refreshArea runs with these
									// new values, then a fresh AreaInfo copy is published and the
									// five CUR_* values are persisted, which initAreaChoseDefault
									// reads on the next start.
									int i = spinnerDialogBuilder.getIndex();
									index=i;
									Log.e("changeArea--i", "--"+i);
									tv_area.setText(spinnerDialogBuilder.getSeclect());
									areaId=areaNames.get(i).getAreaId()+"";
									refreshArea();
									intentareaInfo=new AreaInfo();
									intentareaInfo.setAreaName(areaNames.get(i)
											.getAreaName());
									intentareaInfo.setAreaId(areaNames.get(i)
											.getAreaId());
									intentareaInfo.setAreaAddress(areaNames.get(i)
											.getAreaAddress());
									intentareaInfo.setAreaImg(areaNames.get(i)
											.getAreaImg());
									intentareaInfo.setAreaMessage(areaNames.get(i)
											.getAreaMessage());
									img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_close);
									// Also publishes the position, so other screens can use the
									// same index.
									MainApplication.getInstance().setIndex(index);
									MainApplication.getInstance().setAreaInfo(intentareaInfo);
									if(getActivity() != null){
										AreaInfo.setCUR_AREA(areaNames.get(i).getAreaName(), getActivity());
										AreaInfo.setCUR_AREAID(areaId, getActivity());
										AreaInfo.setCUR_ADDRESS(areaNames.get(i).getAreaAddress(), getActivity());
										AreaInfo.setCUR_AREAIMG(areaNames.get(i).getAreaImg(), getActivity());
										AreaInfo.setCUR_AREAMESSAGE(areaNames.get(i).getAreaMessage(), getActivity());
									}
									dialog.dismiss();
								}

							});
					// 取消按钮
					spinnerDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									img_down.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_close);
									dialog.dismiss();
								}
							});
					spinnerAreaDialog = spinnerDialogBuilder.create();
					// A touch outside the dialog does not close it, so it closes through the
					// buttons, whose handlers reset the arrow icon.
					spinnerAreaDialog.setCanceledOnTouchOutside(false);

					spinnerAreaDialog.show();
				}

			});
	}
	
	private void refreshArea() {
		// Posts the update to the UI thread and needs an attached activity at call time. It writes
		// the chosen area's address and areaId into the first page and loads that area's image as
		// the page background.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SecondPageFragment secondpager=(SecondPageFragment) fragments.get(0);
				if(secondpager!=null){
				if(secondpager.areaaddTv!=null){
					secondpager.areaaddTv.setText(areaNames.get(index).getAreaAddress());
				}
				secondpager.areaId=areaId;
				if(secondpager.areabgIv!=null){
					try{
					AreaLoaderTool.displayImage(areaNames.get(index).getAreaImg(), secondpager.areabgIv);
					Log.e("areabg","areabg-"+areaNames.get(index).getAreaImg());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				}
			}

		});
	}

	/**
	 * Also clears the password field, so a stale entry is never resent.
	 */
	public void showLoginView(){
		nameinviewTv.setVisibility(View.GONE);
		loginViewll.setVisibility(View.VISIBLE);
		changeruserViewll.setVisibility(View.GONE);
		passwordEt.setText("");
	}
	

	
	public void showChangeUserView(){
		nameinviewTv.setVisibility(View.VISIBLE);
		loginViewll.setVisibility(View.GONE);
		changeruserViewll.setVisibility(View.VISIBLE);
	}
	
	/**
	 * add progressbar
	 */
	private void showRequestDialog(){
		// Any earlier dialog is dismissed first, so only one is on screen. The new one cannot be
		// cancelled by the user and is closed by cancelRequestDialog in the login callbacks.
		if (mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在登录");
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	private void cancelRequestDialog(){
		// Only a dialog that is showing is dismissed and released; a hidden one keeps its
		// reference.
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

            Bundle savedInstanceState) {
		
    	view = inflater.inflate(R.layout.viewinpage, container, false);
    	ViewUtils.inject(this,view);
        initUI(savedInstanceState);
        initArea();
        
    	return view;
    } 
    /**
     * Handler
     */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			onRefresh(msg);
		};
	};
	public static final int LOAD_DATA = 0X001;
	public static final int REFRESH_DATA = 0X002;
	/**
	 * Static copy of the last logged-in user's display name, set in InitUserInfoAfterLogin.
	 */
	public static String userName = "";
	/**
	 * 刷新
	 * @param msg
	 */
	private void onRefresh(Message msg) {
		// On LOAD_DATA during the first run (the "isFirstIn" preference defaults to true), the
		// selector is clicked in code to open the picker, then the flag is cleared so later loads
		// don't open it.
		switch (msg.what) {
		case LOAD_DATA:
			if (PreferencesUtils.getBoolean(getActivity(), "isFirstIn", true)) {
				layout_area.performClick();
				PreferencesUtils.put(getActivity(), "isFirstIn", false);
			}
			break;

		default:
			break;
		}
	}
	
    /**
     * Runs once from onCreateView. It wires the header controls, builds the five pages and their
     * adapter, picks the login or user panel from the persisted login state, registers the
     * receivers, may start an automatic login, and connects the login panel's buttons.
     */
    private void initUI(Bundle savedInstanceState)
    {
    	// The forget-password link closes the login panel first, so it is not left open behind the
    	// new activity.
    	forgetPwdTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLoginView.isShow()){
					mLoginView.dismiss();
				}
				Intent intent=new Intent(getActivity(),ForgetPwdActivity.class);
				startActivity(intent);
			}
		});
    	// Switches to the login form and sets isChangeUser, so the next successful login also
    	// sends the change-user broadcast.
    	changeruserBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoginView();
				isChangeUser=true;
			}
		});
		 // Avatar loader; R.drawable.head fills each image-state argument.
		 imageLoaderTool=new ImageLoaderTool();
    	areaImag=(ImageView) view.findViewById(R.id.areaimg);
        applicationImage=(ImageView) view.findViewById(R.id.applicationImg);
        homeImage=(ImageView) view.findViewById(R.id.homeImg);
        marketImage=(ImageView) view.findViewById(R.id.marketImg);
        hudongquanImg=(ImageView) view.findViewById(R.id.hudongImg);
        // The login panel and its mask are found by id; the mask covers the page while the panel
        // is shown.
        mLoginView = (LoginView) view.findViewById(R.id.mLoginView);
		view_mask = view.findViewById(R.id.view_mask);
      	changeruserViewll=(LinearLayout) view.findViewById(R.id.changeruserview);
      	loginViewll=(LinearLayout) view.findViewById(R.id.loginview);
        
    	viewPager=(ViewPager) view.findViewById(R.id.tabpager);
        
		//往List中添加Fragment
   	 	fragments.add(new SecondPageFragment());
   	 	fragments.add(new ThirdPageFragment());
   	 	fragments.add(new FourthPageFragment());
   	 	fragments.add(new HealthMarketFragment());
   	 	// Adding in this order fixes tab positions 0 to 4; the adapter below is constructed with
   	 	// this list and the pager.
   	 	fragments.add(new HuDongQuanFragment());
   	 	
        //绑定ViewPager的Adapter
   	 	new FragmentViewPagerAdapter(getFragmentManager(), viewPager, fragments);
   	 	//Fragment预加载个数
   	 	viewPager.setOffscreenPageLimit(5);
   	 	
   	 	// Keeps the tab icons, tab colours and header buttons in step with the visible page.
   	 	viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
   	 	
				imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
				R.drawable.head, R.drawable.head,
				1000);
				// The "isLogin" value persisted by LoginInfo decides which header panel appears
				// first.
				if(getActivity()!=null&&LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
					showChangeUserView();
				}else{
					showLoginView();
				}
				
				// Restores the static account and area id that onSaveInstanceState stored.
				if (savedInstanceState != null){
					LoginAccount=savedInstanceState.getString("account");
					LoginAreaId=savedInstanceState.getInt("areaid");
				}
		
				// Each of these registers one receiver on the application context;
				// afterRegetPwdBroadcast instead registers with LocalBroadcastManager, and
				// onDestroy removes each one the same way.
				changeAccountTvAfterAnyBroad();
				changeUserHead();
				registerSuccess();
				
				//接收自动登录的广播 找回密码后的广播 修改用户信息后的广播
				getAutoLoginBroadastFromMenuActivity();
				afterRegetPwdBroadcast();
				AfterModUsernfo();
				autoLoginAfterConnection();
		
					// The account field is prefilled only when both a password and an account are
					// stored.
					if(LoginInfo.getPASSWORD(getActivity())!=null){
						if(LoginInfo.getACCOUNT(getActivity())!=null){
						String acct=LoginInfo.getACCOUNT(getActivity());
							accountEt.setText(acct);
						}
					}
					
				// Automatic login at start-up needs StartMainActivity.loginTag to be null, stored
				// credentials, and both push ids from UserUtils; any exception from the request is
				// caught so view setup continues.
				if(StartMainActivity.loginTag==null){
					if(hasStoredLogin()){
					if(UserUtils.getUserId(getActivity())!=null&&UserUtils.getChannelId(getActivity())!=null){
						Log.e("autologinintent", "inMainfrag"+UserUtils.getChannelId(getActivity()));
						try {
							autoLogin();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				}
	

				// The cast means this fragment must be hosted by MenuActivity, whose ResideMenu
				// the "more" button opens.
				MenuActivity parentActivity = (MenuActivity) getActivity();
				resideMenu =parentActivity.getResideMenu();
				clk_login = (ImageView) view.findViewById(R.id.btn_login);
				clk_write = (ImageView) view.findViewById(R.id.btn_write);

		Button loginBtn = (Button) mLoginView.findViewById(R.id.gologin_btn);
		// Hides the keyboard, reads both fields, hashes the password and checks both fields are
		// non-empty before sending. For example, an empty account shows a toast and sends nothing.
		// The fields accounts and password are set here because httpLogin's success path stores
		// them.
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				softKeyboardHide();
				passwordBeforMd5=((EditText) view.findViewById(R.id.password)).getText().toString();
				accounts=((EditText) view.findViewById(R.id.accounts)).getText().toString();
				password=AccountPwdProgress.md5(passwordBeforMd5
						.toString());
				if(accounts.equals("")){
					HealthTool.toast(getActivity(), "账号不能为空", Toast.LENGTH_SHORT);
					return;
				}else if(passwordBeforMd5.equals("")){
					HealthTool.toast(getActivity(), "密码不能为空", Toast.LENGTH_SHORT);
					return;
				}else{
					try {
						httpLogin(accounts, password);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Toggles the login panel open or closed.
		clk_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeLoginBox();
			}
		});
		// Opens AskDoctorActivity with the article-push extra only when LoginAccount equals the
		// stored local account and the state is "isLogin". Otherwise it toggles the panel and
		// shows the login form; if the panel was already open, the toggle closes it.
		clk_write.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (LoginAccount != null && LoginAccount.equals(UserInfoFactory.getLocalUserInfo(getActivity()).getAccount()) && LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")) {
						Intent intent = new Intent(getActivity(),
								AskDoctorActivity.class);
						intent.putExtra("intercirl", Server.InterCirle_ArticlePush);
						startActivity(intent);
					} else {
						changeLoginBox();
						showLoginView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		TextView to_register = (TextView)mLoginView.findViewById(R.id.goto_register);
		to_register.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),RegisterPageActivity.class);
				startActivity(intent);
				
				if(mLoginView.isShow()){
					mLoginView.dismiss();
				}
			}

		});
		mLoginView.setEnabled(true);
		// Tapping the mask closes the panel; the status listener below shows the mask on show and
		// hides it on dismiss.
		view_mask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLoginView.isShow()){
					mLoginView.dismiss();
				}
			}
		});
		mLoginView.setOnStatusListener( new LoginView.onStatusListener() {
			@Override
			public void onShow() {
				view_mask.setVisibility(View.VISIBLE);
			}
			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
			}
		});
		view.findViewById(R.id.more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mLoginView.isShow()){
					mLoginView.dismiss();
				}
				resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
			}
		});
		// The five tab containers all go through onClick(View), which maps each id to a page.
		view.findViewById(R.id.areaimgll).setOnClickListener(this);
		view.findViewById(R.id.areaindexll).setOnClickListener(this);
		view.findViewById(R.id.areaappll).setOnClickListener(this);
		view.findViewById(R.id.marketll).setOnClickListener(this);
		view.findViewById(R.id.hudongquanll).setOnClickListener(this);
    }
    
    /**
     * Reads the "userInfo" value as text and turns it into a UserInfo with Gson; the "token" is
     * stored via LoginInfo first, and the result is saved as the local user info. Any exception is
     * only logged, so a failed parse returns whatever was built so far, often the empty UserInfo
     * created at the top.
     */
    private UserInfo getUserInfo(final String result){
    	String Msg;
    	String tokenString;
    	UserInfo userinfo= new UserInfo();
    	try {
    		JSONObject dataJson = new JSONObject(result);
    		Msg=dataJson.getString("userInfo");
    		tokenString=dataJson.getString("token");
    		LoginInfo.setTOKEN(tokenString);
    		Gson gson=new Gson();
    		userinfo=gson.fromJson(Msg,new TypeToken<UserInfo>(){}.getType());
    		UserInfoFactory.setLocalUserInfo(getActivity(), userinfo);
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return userinfo;
    }
    
    
    /**
     * Each position sets all five icons and all five label colours, so exactly one tab is
     * highlighted. Page 0 hides the text title and shows the area selector; page 4 swaps the login
     * button for the write button.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        	switch (position) {
	        case 0:
	        	homeImage.setImageResource(R.drawable.home_nomal);
	        	areaImag.setImageResource(R.drawable.healtharea_selected);
	        	applicationImage.setImageResource(R.drawable.hudong_nomal);
	        	marketImage.setImageResource(R.drawable.market_nomal);
	        	hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_blue_selector);
	        	mainTitleTv.setVisibility(View.GONE);
	        	healthAreaTv.setTextColor(Color.parseColor("#43a6ef"));
	        	healthControlTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthAppTv.setTextColor(Color.parseColor("#464b4d"));
	        	huDongTv.setTextColor(Color.parseColor("#464b4d"));
	        	clk_login.setVisibility(View.VISIBLE);
	        	clk_write.setVisibility(View.GONE);
	    		layout_area.setVisibility(View.VISIBLE);
	            break;
	        case 1:
	        	areaImag.setImageResource(R.drawable.healtharea_nomal);
	        	homeImage.setImageResource(R.drawable.home_cselected);
	        	applicationImage.setImageResource(R.drawable.hudong_nomal);
	        	marketImage.setImageResource(R.drawable.market_nomal);
	        	hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_blue_selector);
	        	mainTitleTv.setText("健康管理");
	        	mainTitleTv.setVisibility(View.VISIBLE);
	        	healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthControlTv.setTextColor(Color.parseColor("#43a6ef"));
	        	healthAppTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
	        	huDongTv.setTextColor(Color.parseColor("#464b4d"));
	        	clk_login.setVisibility(View.VISIBLE);
	        	clk_write.setVisibility(View.GONE);
	    		layout_area.setVisibility(View.GONE);
	            break;
	        case 2:
	        	areaImag.setImageResource(R.drawable.healtharea_nomal);
	        	homeImage.setImageResource(R.drawable.home_nomal);
	        	applicationImage.setImageResource(R.drawable.hudong_selected);
	        	marketImage.setImageResource(R.drawable.market_nomal);
	        	hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_blue_selector);
	        	mainTitleTv.setText("健康应用");
	        	mainTitleTv.setVisibility(View.VISIBLE);
	        	healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthControlTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthAppTv.setTextColor(Color.parseColor("#43a6ef"));
	        	healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
	        	huDongTv.setTextColor(Color.parseColor("#464b4d"));
	        	clk_login.setVisibility(View.VISIBLE);
	        	clk_write.setVisibility(View.GONE);
	    		layout_area.setVisibility(View.GONE);
	            break;
	        case 3:
	        	areaImag.setImageResource(R.drawable.healtharea_nomal);
	        	homeImage.setImageResource(R.drawable.home_nomal);
	        	applicationImage.setImageResource(R.drawable.hudong_nomal);
	        	marketImage.setImageResource(R.drawable.market_selected);
	        	hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_blue_selector);
	        	mainTitleTv.setText("健康商城");
	        	mainTitleTv.setVisibility(View.VISIBLE);
	        	healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthControlTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthAppTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthMarketTv.setTextColor(Color.parseColor("#43a6ef"));
	        	huDongTv.setTextColor(Color.parseColor("#464b4d"));
	        	clk_login.setVisibility(View.VISIBLE);
	        	clk_write.setVisibility(View.GONE);
	    		layout_area.setVisibility(View.GONE);
	            break;
	        case 4:
	        	areaImag.setImageResource(R.drawable.healtharea_nomal);
        		homeImage.setImageResource(R.drawable.home_nomal);
	        	applicationImage.setImageResource(R.drawable.hudong_nomal);
	        	marketImage.setImageResource(R.drawable.market_nomal);
	        	hudongquanImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_btn_white_normal);
	        	mainTitleTv.setText("互动圈");
	        	mainTitleTv.setVisibility(View.VISIBLE);
	        	healthAreaTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthControlTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthAppTv.setTextColor(Color.parseColor("#464b4d"));
	        	healthMarketTv.setTextColor(Color.parseColor("#464b4d"));
	        	huDongTv.setTextColor(Color.parseColor("#43a6ef"));
	        	clk_login.setVisibility(View.GONE);
	        	clk_write.setVisibility(View.VISIBLE);
			    layout_area.setVisibility(View.GONE);
				break;
				default:
	        		break;
        		}
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
	@Override
	public void onClick(View v) {
		// Jumps without animation; when the page actually changes, MyOnPageChangeListener updates
		// the tab bar.
		switch (v.getId()) {
		case R.id.areaimgll:
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.areaindexll:
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.areaappll:
			viewPager.setCurrentItem(2, false);
			break;
		case R.id.marketll:
			viewPager.setCurrentItem(3, false);
			break;
		case R.id.hudongquanll:
			viewPager.setCurrentItem(4, false);
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Expects passWord to be MD5-hashed already; it is RSA-encrypted and sent with the push ids,
	 * device type and app type. On a valid response the steps run in this order: set the login
	 * state, broadcast, close the progress dialog, store the account and hash, parse and show the
	 * user, send the change-user broadcast if needed, close the panel, prompt for imported
	 * accounts, then call Server.hxLogin. On an invalid response the server's error message is
	 * shown.
	 */
	public void httpLogin(String account,String passWord) throws Exception{
		String userId=UserUtils.getUserId(getActivity());
		String channelId=UserUtils.getChannelId(getActivity());
		
		Log.e("httpLoginbadiduId", userId);
		Log.e("httpLoginchanelId", channelId);
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user",account));
		nvps.add(new BasicNameValuePair("password",RSACoder.encryptByPublicKey(passWord)));
		nvps.add(new BasicNameValuePair("baiduId",userId));
		nvps.add(new BasicNameValuePair("channelId",channelId));
		nvps.add(new BasicNameValuePair("deviceType",Server.deviceType+""));
		nvps.add(new BasicNameValuePair("appType",Server.apptype+""));
		callback=new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog();
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Log.e("httpLoginreslut", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					LoginInfo.setLOGINSTATE("isLogin", getActivity());
					nowlogin();
					
					cancelRequestDialog();
					// Stores the fields accounts and password rather than the parameters; both
					// callers assign those fields just before calling, so the two match.
					LoginInfo.setACCOUNT(accounts, getActivity());
					LoginInfo.setPASSWORD(password, getActivity());
					userInfo=getUserInfo(responseInfo.result);
					InitUserInfoAfterLogin(userInfo);
					if(isChangeUser){
						Log.e("hadchangeuser", "hadchangeuser");
						changeUser();
					}
					if(mLoginView.isShow()){
						mLoginView.dismiss();
					}
					Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
					if(userInfo!=null){
					// The rename prompt appears only when importState is "1" and importUpdateState
					// is "0".
					if(userInfo.getImportState().equals("1")&&userInfo.getImportUpdateState().equals("0")){
						modAccountDialog();
					}
					}
					Server.hxLogin(userInfo.getUserId()+"", userInfo.getPassWord(), getActivity());
				} else {
					Log.e("arg0.result", responseInfo.result);
					cancelRequestDialog();
					Toast.makeText(getActivity(), AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
				cancelRequestDialog();
				Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		Server.getData(callback, "login.do", nvps, false);
	}
	
	/**
	 * Sends the same request as httpLogin, built from the stored account and stored hash, but with
	 * no progress dialog, no toast and nothing shown on failure or on a server error. Success
	 * updates the login state, user info, header and panel. isFirstLogin is cleared once the
	 * request is queued, not when it answers.
	 */
	public void autoLogin() throws Exception{
		String userId=UserUtils.getUserId(getActivity());
		String channelId=UserUtils.getChannelId(getActivity());
		String acct=LoginInfo.getACCOUNT(getActivity());
		String password=LoginInfo.getPASSWORD(getActivity());
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user",acct));
		nvps.add(new BasicNameValuePair("password",RSACoder.encryptByPublicKey(password)));
		nvps.add(new BasicNameValuePair("baiduId",userId));
		nvps.add(new BasicNameValuePair("channelId",channelId));
		nvps.add(new BasicNameValuePair("deviceType",Server.deviceType+""));
		nvps.add(new BasicNameValuePair("appType",Server.apptype+""));
		callback=new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("autologininMainFrag", responseInfo.result);
				if (AreaUtil.isRightData(responseInfo.result)) {
					LoginInfo.setLOGINSTATE("isLogin", getActivity());
					nowlogin();
					userInfo=getUserInfo(responseInfo.result);
					InitUserInfoAfterLogin(userInfo);
					Server.hxLogin(userInfo.getUserId()+"", userInfo.getPassWord(), getActivity());
					if(mLoginView.isShow()){
						mLoginView.dismiss();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
			}
			
			@Override
			public Context getContext() {
				return getActivity();
			}
		};
		Server.getData(callback, "login.do", nvps, false);
		isFirstLogin=false;
	}
	
	
    /**
     * Saves the static account and area id so initUI can restore them after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putString("account", LoginAccount);
    	outState.putInt("areaid", LoginAreaId);
    	super.onSaveInstanceState(outState);
    }
    
    public void softKeyboardHide()
    {
		// peekDecorView returns null before the window's decor exists, in which case nothing is
		// hidden.
		if(getActivity()!=null){
		View view = getActivity().getWindow().peekDecorView();
		if (view != null)
		{
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		}

    }
    
    public void changeUser(){
    	// The broadcast is sent through the static call; the instance is only stored in
    	// broadcastSend.
    	broadcastSend =new MyBroadcastSend(getActivity());
    	MyBroadcastSend.changeUser(getActivity());
    }
    
    public void nowlogin(){
		// Sends the now-logged-in broadcast only while attached, because MyBroadcastSend needs the
		// activity as its context.
		if(getActivity()!=null){
		broadcastSend =new MyBroadcastSend(getActivity());
		broadcastSend.nowLogin();
		}
    }
    
    @Override
	public void onDestroy() {
    	// Each receiver is removed from the same place it was registered: the application context,
    	// or LocalBroadcastManager for broadcastReceiver7.
    	try {
    		if(getActivity()!=null){
			getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver1);  
    		}
    		if(getActivity()!=null){
		    getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver3);  
    		}
    		if(getActivity()!=null){
		    getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver4);  
    		}
    		if(getActivity()!=null){
		    getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver5);  
    		}
    		if(getActivity()!=null){
		    getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver6);  
    		}
    		if(getActivity()!=null){
		   LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver7);  
    		}
    		if(getActivity()!=null&&broadcastReceiver_hx!=null){
        	getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver_hx);  
    		}
    		if(getActivity()!=null){
    		getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver8);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	super.onDestroy();
	}
    
    /**
     * 修改账号后更新界面上的账号、昵称和头像
     */
    public void changeAccountTvAfterAnyBroad(){
 		// Registered only while attached. On "com.ixnono.userInfo" it rebuilds the avatar loader,
 		// puts the stored account in the account field, and shows the local user's name and
 		// avatar; exceptions while reading local info are logged.
 		if(getActivity()!=null){
        broadcastReceiver1 = new BroadcastReceiver(){
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			imageLoaderTool=new ImageLoaderTool();
 			if(getActivity()!=null){
				 imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
						R.drawable.head, R.drawable.head,
						1000);
 			}
 			accountEt.setText(LoginInfo.getACCOUNT(getActivity()));
 			try {
				nameinviewTv.setText(UserInfoFactory.getLocalUserInfo(getActivity()).getName());
				imageLoaderTool.displayImage(UserInfoFactory.getLocalUserInfo(getActivity()).getHeadImg(),
						userheadIv);
			} catch (Exception e) {
				e.printStackTrace();
			}
 		}
         };
         getActivity().getApplicationContext().registerReceiver(broadcastReceiver1, new IntentFilter("com.ixnono.userInfo"));
 		}
    }
    
    /**
     * 修改头像时界面更新头像
     */
    public void changeUserHead(){
    // On "com.ixnono.modHeadImg" it reloads only the avatar from the stored local user info.
    broadcastReceiver3 = new BroadcastReceiver(){
    @Override
	public void onReceive(Context context, Intent intent) {
	UserInfo userInfo=new UserInfo();
	imageLoaderTool=new ImageLoaderTool();
	if(getActivity()!=null){
	imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
	R.drawable.head, R.drawable.head,
	1000);
	}
	try {
	userInfo=UserInfoFactory.getLocalUserInfo(getActivity());
    imageLoaderTool.displayImage(userInfo.getHeadImg(),
    		userheadIv);
     Log.e("MainchangeUserHead", "changeUserHead"+userInfo.getHeadImg());
	} catch (Exception e) {
	e.printStackTrace();
	 Log.e("e.printStackTrace();", "changeUserHeade.printStackTrace();");
	}
	}
    };
    if(getActivity()!=null){
    getActivity().getApplicationContext().registerReceiver(broadcastReceiver3, new IntentFilter("com.ixnono.modHeadImg"));
    }
    }
    
    
    
    public void registerSuccess(){
        // On "com.ixnono.registerSuccess" it switches the header to the logged-in user view.
        broadcastReceiver5 = new BroadcastReceiver(){
 		@Override
 		public void onReceive(Context context, Intent intent) {
					showChangeUserView();
 			
 		}
         };
     	if(getActivity()!=null){
         getActivity().getApplicationContext().registerReceiver(broadcastReceiver5, new IntentFilter("com.ixnono.registerSuccess"));
     	}
    }
    
    public void InitUserInfoAfterLogin(UserInfo userinfo){
    		// Shows the avatar and switches to the user view; the name is set only when non-null.
    		// It also persists the login account and sets the static fields. For example, account
    		// "u1" with area 4 gives LoginAccount "u1" and LoginAreaId 4, the values clk_write
    		// later checks.
    		imageLoaderTool=new ImageLoaderTool();
    		if(getActivity()!=null){
			imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
					R.drawable.head, R.drawable.head,
					1000);  			
    		}
			imageLoaderTool.displayImage(userinfo.getHeadImg(),
					userheadIv);
			showChangeUserView();
			if(userinfo.getName()!=null){
			userName = userInfo.getName();
			nameinviewTv.setText(userName);
			}
			if(getActivity()!=null){
			LoginInfo.setLoginAccount(userinfo.getAccount(), getActivity());
			}
			LoginAccount=userinfo.getAccount();
			LoginAreaId=userinfo.getArea();
    }
    
    public void getAutoLoginBroadastFromMenuActivity(){
        // On "com.ixnono.aotuLoginInStartMain" it reloads the name and avatar from the stored
        // local user info.
        broadcastReceiver6 = new BroadcastReceiver(){
  		@Override
  		public void onReceive(Context context, Intent intent) {
  	    	imageLoaderTool=new ImageLoaderTool();
  	    	if(getActivity()!=null){
  				 imageLoaderTool.initImageLoader(getActivity(), R.drawable.head,
  							R.drawable.head, R.drawable.head,
  							1000);
  	    	}
  	    	UserInfo userinfo=new UserInfo();
			try {
  			userinfo=UserInfoFactory.getLocalUserInfo(getActivity());
			nameinviewTv.setText(userinfo.getName());
			imageLoaderTool.displayImage(userinfo.getHeadImg(), userheadIv);
  			nameinviewTv.setText(userinfo.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
  		}
          };
  		if(getActivity()!=null){
          getActivity().getApplicationContext().registerReceiver(broadcastReceiver6, new IntentFilter("com.ixnono.aotuLoginInStartMain"));
  		}
     }
    

    /** 找回密码后用账号和新密码登录：只收本应用用 LocalBroadcastManager 发出的广播 */
    private void afterRegetPwdBroadcast(){
    	// Hashes the plain new password from the intent and calls httpLogin, which shows the
    	// progress dialog and, on success, stores this account and hash as the saved credentials.
    	broadcastReceiver7 = new BroadcastReceiver(){
	  		@Override
	  		public void onReceive(Context context, Intent intent) {
		  		accounts=intent.getStringExtra("accounts");
				password = AccountPwdProgress.md5(intent.getStringExtra("password"));
				try {
					httpLogin(accounts, password);
				} catch (Exception e) {
					e.printStackTrace();
				}
	  		}
    	   };
    	   if(getActivity()!=null){
    	   LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver7, new IntentFilter("com.ixnono.forget"));
    	   }
      }
    

    /** 保存了账号和密码：启动时和网络恢复后据此自动登录 */
    private boolean hasStoredLogin(){
    	// Only the account is checked for null; the password must be both non-null and non-empty.
    	// For example, account "a" with password "" gives false.
    	return LoginInfo.getACCOUNT(getActivity())!=null&&LoginInfo.getPASSWORD(getActivity())!=null&&!LoginInfo.getPASSWORD(getActivity()).equals("");
    }

    /**
     * 网络恢复后（MenuActivity 在无人登录时发出）用保存的账号密码自动登录
     */
    private void autoLoginAfterConnection(){
    	// Unlike the start-up path in initUI, this checks only hasStoredLogin, not
    	// StartMainActivity.loginTag or the push ids.
    	broadcastReceiver8 = new BroadcastReceiver(){
	  		@Override
	  		public void onReceive(Context context, Intent intent) {
	  			if(hasStoredLogin()){
	  				try {
	  					autoLogin();
	  				} catch (Exception e) {
	  					e.printStackTrace();
	  				}
	  			}
	  		}
    	};
    	if(getActivity()!=null){
    	getActivity().getApplicationContext().registerReceiver(broadcastReceiver8, new IntentFilter("com.ixnono.autoConection"));
    	}
    }
  
    public void AfterModUsernfo(){
      	// On "com.ixnono.modUserInfo" it refreshes only the displayed name.
      	broadcastReceiver4 = new BroadcastReceiver(){
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			try {
    				UserInfo userinfoMod=new UserInfo();
    				userinfoMod=UserInfoFactory.getLocalUserInfo(getActivity());
    				nameinviewTv.setText(userinfoMod.getName());
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	};
    	if(getActivity()!=null){
    	getActivity().getApplicationContext().registerReceiver(broadcastReceiver4,new IntentFilter("com.ixnono.modUserInfo"));
    	}
   
       }
    
   public void changeLoginBox() {
       // Toggles the panel; the status listener shows or hides the mask to match.
       if (mLoginView.isShow()) {
           mLoginView.dismiss();
       } else {
           mLoginView.show();
       }
   }
   
   public void modAccountDialog(){
   	// Shown after a login by an imported account. Confirm opens RegisterDetailActivity with
   	// "nowLogin" set to LoginAccount, which InitUserInfoAfterLogin has already set. Both buttons
   	// close the dialog through noticeDialog, which is assigned before show, so it is set when a
   	// button is pressed.
   	CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
	builder.setTitle("温馨提示");
	builder.setMessage("您的账号属系统导入，为了便于记忆，建议修改账号");
	builder.setPositiveButton("确定",
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					noticeDialog.dismiss();
					Intent intent=new Intent(getActivity(), RegisterDetailActivity.class);
					intent.putExtra("nowLogin", LoginAccount);
					startActivity(intent);
				}
			}).setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							noticeDialog.dismiss();
						}
					});
	noticeDialog = builder.create();
	noticeDialog.show();
   }

}
