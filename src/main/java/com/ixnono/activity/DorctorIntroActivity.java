/*
 * Shows one doctor's profile and books an appointment slot with them. onCreate picks a mode from
 * the intent: with "doctorIdByDoctor" it loads the profile and the doctor's schedule list (code
 * "2" to his_reg.do), and tapping a row opens a confirm dialog; with "doctorIdByTime" it loads the
 * profile and shows the single slot passed as "panbanInfo", which yuyueBtn books. Both booking
 * paths end in preRegistration, which posts code "4" and, on success, opens TongZhiDanActivity.
 * Each request overwrites the shared callback field, and the Yuyue fields and paibanInfo carry the
 * chosen slot from the dialog to the booking request.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.DorctorPaiBanAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.MyListView;
import com.ixnono.custom.preregistrationDialog;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorPaibanInfo;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 医生信息详情类
 */
public class DorctorIntroActivity extends Activity{
	private ImageButton imageBtn;
	/**
	 * Holds only the most recently built request callback; getDoctorInfo, preRegistration and
	 * getDoctorPaibanInfo each overwrite it just before calling Server.getData.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private DoctorInfo doctorInfo;
	private String doctorId,doctorName,ddepName,doctorDesc,doctorImg,jobTitle;
	ImageView doctorheadImg;
	ImageLoader imageLoader;
	@ViewInject(R.id.jobtitletv)
	TextView jobTitleTv;
	@ViewInject(R.id.depnametv)
	TextView depNameTv;
	@ViewInject(R.id.doctornametv)
	TextView doctorNameTv;
	@ViewInject(R.id.doctorintrshowtv)
	TextView doctorintrshowTv;
	@ViewInject(R.id.doctorscroll)
	ScrollView doctorScroll;
	@ViewInject(R.id.checkevall)
	LinearLayout checkEvall;
	@ViewInject(R.id.paibanliebiao)
	LinearLayout paibanliebiaoLayout;
	private MyListView mListView;
	@ViewInject(R.id.refresh_tv)
	TextView myRefresh;
	@ViewInject(R.id.myprogress)
	ProgressBar myProgress;
	private  ProgressDialog mDialog = null; 
	/**
	 * Replaced wholesale by each successful schedule fetch; list click positions index into this
	 * list, so it must stay the list behind the adapter currently set. It becomes null when
	 * parsing fails.
	 */
	private List<DoctorPaibanInfo> PaibanInfos=new ArrayList<DoctorPaibanInfo>();
	private DorctorPaiBanAdapter prerigesterAdapter;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private Dialog noticeDialog;
	/**
	 * Filled from the tapped row just before the confirm dialog is built and read by its positive
	 * button; a missing date, department or doctor becomes "- -".
	 */
	private String Yuyuedate=null,YuyueDepName="",YuyueDoctor="",YuyuerNo=null,hbTime;
	private UserInfo userInfo;
	/**
	 * Set only from the "panbanInfo" extra, so it is null on the by-doctor path; preRegistration's
	 * success handler uses that null to pick which half-day time to forward.
	 */
	private DoctorPaibanInfo paibanInfo;
	@ViewInject(R.id.yuyuebtn)
	Button yuyueBtn;
	@ViewInject(R.id.bydoctorll)
	FrameLayout bydoctorlayout;
	@ViewInject(R.id.bytimell)
	LinearLayout bytimelayout;
	@ViewInject(R.id.bytimedate)
	TextView byTimeDateTv;//预约时间
	@ViewInject(R.id.bytimereno)
	TextView byTimeNoTv;//预约号
	@ViewInject(R.id.bytimerescnt)
	TextView byTimeResCntTv;//余号
	@ViewInject(R.id.bytimeprice)
	TextView byTimePriceTv;//挂号费用
	
	/**
	 * Used when the intent carries no "areaId"; it goes into every request and is parsed with
	 * Integer.parseInt after a successful booking.
	 */
	private String areaId="1";
	
	//显示加载圈
	private void showProgress(){
		// Each of the three show methods leaves exactly one of the list, the spinner and the
		// refresh text visible.
		mListView.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
		myRefresh.setVisibility(View.GONE);
	}

	// 显示点击刷新,点击此处刷新
	private void showRefresh(){
		mListView.setVisibility(View.GONE);
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.VISIBLE);
	}

	// 显示ListView
	private void showListView(){
		mListView.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.GONE);
	}
	
	 /**
	  * Any dialog still open is dismissed first, so only one progress dialog exists at a time;
	  * because it cannot be cancelled, it stays up until the booking callback's onSuccess or
	  * onFailure calls cancelRequestDialog.
	  */
	 private void showRequestDialog(String string) {
	        // 提示Dialog
	        if (mDialog != null){
	            mDialog.dismiss();
	            mDialog = null;
	        }
	 
	        mDialog = new ProgressDialog(this);
	        mDialog.setMessage("请稍后....");
	        mDialog.setTitle(string);
	        mDialog.setCancelable(false);   // 不可取消
	        mDialog.show();
	    }
	    /**
	     * 隐藏提示框
	     */
	    private void cancelRequestDialog(){
	        if (mDialog != null && mDialog.isShowing()){
	            mDialog.dismiss();
	            mDialog = null;
	        }
	    } 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and ViewUtils.inject must run before setTitle or any use of the
		// @ViewInject fields, which are null until injection.
		setContentView(R.layout.doctorintor);
		ViewUtils.inject(this);
		setTitle("医生介绍");
		doctorheadImg=(ImageView)findViewById(R.id.doctorheadimgiv);
		// Without this extra, areaId keeps its default of "1".
		if(getIntent().getStringExtra("areaId")!=null){
			areaId=getIntent().getStringExtra("areaId");
			Log.e("DorctorIntroActivity-areaId", "areaId"+areaId);
		}
		// The loader is configured here because showDoctorDetail later calls displayImage on it
		// for the avatar.
		imageLoaderTool.initImageLoader(this, R.drawable.head_intro, R.drawable.head_intro, R.drawable.head_intro, 6);
		doctorInfo=new DoctorInfo();
		// By-doctor mode: the profile and the schedule list are requested independently, both with
		// the extra's id. If neither extra is present, doctorId stays null and nothing is
		// requested.
		if(getIntent().getStringExtra("doctorIdByDoctor")!=null){
			bydoctorlayout.setVisibility(View.VISIBLE);
			bytimelayout.setVisibility(View.GONE);
			doctorId=getIntent().getStringExtra("doctorIdByDoctor");
		getDoctorInfo(doctorId);
		getDoctorPaibanInfo(null,null, null, null, "2", doctorId);
		}
		// By-time mode. The two checks are independent, so an intent carrying both extras runs
		// both branches. getDoctorInfo uses the extra's id, then initByTimePaiBanInfo replaces
		// doctorId with the slot's own doctor id, which booking and the rating page use from then
		// on.
		if(getIntent().getStringExtra("doctorIdByTime")!=null){
			bydoctorlayout.setVisibility(View.GONE);
			bytimelayout.setVisibility(View.VISIBLE);
			paibanliebiaoLayout.setVisibility(View.VISIBLE);
			doctorId=getIntent().getStringExtra("doctorIdByTime");
			getDoctorInfo(doctorId);
			if(getIntent().getSerializableExtra("panbanInfo")!=null){
				paibanInfo=(DoctorPaibanInfo)getIntent().getSerializableExtra("panbanInfo");
				initByTimePaiBanInfo(paibanInfo);
			}
		}
		//listview的相关数据
		mListView = (MyListView) findViewById(R.id.select_doctor_exlist);
		mListView.setDividerHeight(0);
		// Example: a row with resCount "3" or "-1" opens the confirm dialog, while "0" or "" shows
		// the sold-out toast.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int whichPosition,
					long arg3) {
				int doctorResCount =0;
				if(!TextUtils.isEmpty(PaibanInfos.get(whichPosition).getResCount()))
				{
					doctorResCount = Integer.parseInt(PaibanInfos.get
							(whichPosition).getResCount());
				}
				
				// Only a count of 0 is rejected; a negative count means unlimited, as on the
				// by-time path. An empty count is taken as zero; a non-numeric one throws.
				if(doctorResCount == 0){ 
					Toast.makeText(DorctorIntroActivity.this, "当日预约号已挂完，请预约其他时间。",Toast.LENGTH_SHORT).show();
				}
				else if(Integer.parseInt(PaibanInfos.get(whichPosition).getResCount())==0){
					Toast.makeText(DorctorIntroActivity.this, "该时间段预约号已满，请选择预约其它日期！",Toast.LENGTH_SHORT).show();
				}
				else{
					preregistrationDialog.Builder builder=new preregistrationDialog.Builder(DorctorIntroActivity.this);
					if(PaibanInfos.get(whichPosition).getDate()!=null&&!PaibanInfos.get(whichPosition).getDate().equals("")){
						Yuyuedate=PaibanInfos.get(whichPosition).getDate();
					}
					else{
						Yuyuedate="- -";
					}
					if(PaibanInfos.get(whichPosition).getDeptName()!=null &&!PaibanInfos.get(whichPosition).getDeptName().equals("")){
						YuyueDepName=PaibanInfos.get(whichPosition).getDeptName();
					}
					else{
						YuyueDepName="- -";
					}
					if(PaibanInfos.get(whichPosition).getDoctor()!=null &&!PaibanInfos.get(whichPosition).getDoctor().equals("")){
						YuyueDoctor=PaibanInfos.get(whichPosition).getDoctor();
					}
					else{
						YuyueDoctor="- -";
					}
					if(PaibanInfos.get(whichPosition).getDoctor()!=null &&!PaibanInfos.get(whichPosition).getDoctor().equals("")){
						YuyueDoctor=PaibanInfos.get(whichPosition).getDoctor();
					}
					else{
						YuyueDoctor="- -";
					}
					if(PaibanInfos.get(whichPosition).getRegisterNo()!=null&&!PaibanInfos.get(whichPosition).getRegisterNo().equals("")){
						YuyuerNo=PaibanInfos.get(whichPosition).getRegisterNo();
					}else{
						YuyuerNo=null;
					}
					builder.setTitle("确认预约");
					builder.setDepName(YuyueDepName);
					builder.setDoctorName(YuyueDoctor);					
					builder.setDate(Yuyuedate);
					// Copied without a null check; preRegistration turns a null or empty value
					// into "白天".
					hbTime=PaibanInfos.get(whichPosition).getHBTime();
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									noticeDialog.dismiss();
									// This reads the Yuyue fields at click time, not when the
									// dialog was built. A row without a register number sends none.
									preRegistration(Yuyuedate, YuyuerNo,hbTime);
								}
							}).setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											noticeDialog.dismiss();
										}
									});
					// The field is overwritten each time a dialog opens, and both buttons dismiss
					// whatever dialog it holds when clicked.
					noticeDialog = builder.create();
					noticeDialog.show();
				}
				
			}
		});
		initListener();
		
	}
	/**
	 * Applies the list's rule to the by-time slot: an empty or "0" count shows the sold-out toast,
	 * and any other integer, negative included, opens the dialog; a non-numeric count throws
	 * NumberFormatException. Unlike the list dialog, paibanInfo's values are passed as they are,
	 * with no "- -" fallback.
	 */
	private void showYuYueDialog(String resCount){
		int doctorResCount =0;
		if(!TextUtils.isEmpty(resCount))
		{
			doctorResCount = Integer.parseInt(resCount);
		}
		
		if(doctorResCount == 0){ 
			Toast.makeText(DorctorIntroActivity.this, "当日预约号已挂完，请预约其他时间。",Toast.LENGTH_SHORT).show();
		}
		else{
			preregistrationDialog.Builder builder=new preregistrationDialog.Builder(DorctorIntroActivity.this);
			builder.setTitle("确认预约");
			builder.setDepName(paibanInfo.getDeptName());
			builder.setDoctorName(paibanInfo.getDoctor());					
			builder.setDate(paibanInfo.getDate());
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							noticeDialog.dismiss();
							// paibanInfo is read at click time, so it is the slot shown on the
							// card.
							preRegistration(paibanInfo.getDate(), paibanInfo.getRegisterNo(),paibanInfo.getHBTime());
						}
					}).setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									noticeDialog.dismiss();
								}
							});
			noticeDialog = builder.create();
			noticeDialog.show();
		}
	}
	private void initstarLevel(){
		ImageView img_star_01=(ImageView)findViewById(R.id.img_star_01);
		ImageView img_star_02=(ImageView)findViewById(R.id.img_star_02);
		ImageView img_star_03=(ImageView)findViewById(R.id.img_star_03);
		ImageView img_star_04=(ImageView)findViewById(R.id.img_star_04);
		ImageView img_star_05=(ImageView)findViewById(R.id.img_star_05);
		// Levels 1 to 5 fill that many stars from the left and leave the rest hollow, so level 3
		// gives three solid and two hollow stars. Any other value leaves the five images as the
		// layout set them. This reads the doctorInfo field, not a parameter.
		switch(doctorInfo.getStarLevel()){
		case 1:
			img_star_01.setImageResource(R.drawable.star_24px);
			img_star_02.setImageResource(R.drawable.star_hollow_24px);
			img_star_03.setImageResource(R.drawable.star_hollow_24px);
			img_star_04.setImageResource(R.drawable.star_hollow_24px);
			img_star_05.setImageResource(R.drawable.star_hollow_24px);
			break;
		case 2:
			img_star_01.setImageResource(R.drawable.star_24px);
			img_star_02.setImageResource(R.drawable.star_24px);
			img_star_03.setImageResource(R.drawable.star_hollow_24px);
			img_star_04.setImageResource(R.drawable.star_hollow_24px);
			img_star_05.setImageResource(R.drawable.star_hollow_24px);
			break;
		case 3:
			img_star_01.setImageResource(R.drawable.star_24px);
			img_star_02.setImageResource(R.drawable.star_24px);
			img_star_03.setImageResource(R.drawable.star_24px);
			img_star_04.setImageResource(R.drawable.star_hollow_24px);
			img_star_05.setImageResource(R.drawable.star_hollow_24px);
			break;
		case 4:
			img_star_01.setImageResource(R.drawable.star_24px);
			img_star_02.setImageResource(R.drawable.star_24px);
			img_star_03.setImageResource(R.drawable.star_24px);
			img_star_04.setImageResource(R.drawable.star_24px);
			img_star_05.setImageResource(R.drawable.star_hollow_24px);
			break;
		case 5:
			img_star_01.setImageResource(R.drawable.star_24px);
			img_star_02.setImageResource(R.drawable.star_24px);
			img_star_03.setImageResource(R.drawable.star_24px);
			img_star_04.setImageResource(R.drawable.star_24px);
			img_star_05.setImageResource(R.drawable.star_24px);
			break;
		}
	}
	/**
     * 禁止Android 系统改变字体的大小
     */
    @Override
    public Resources getResources() {
        // setToDefaults sets fontScale to 1, and this is applied on every call, so the system font
        // size setting never scales this screen's text.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
	
    /**
     * 获取医生详细信息
     * @param doctorId
     */
    @SuppressLint("ShowToast")
	private void getDoctorInfo(String doctorId){
    	List<NameValuePair>nvps=new ArrayList<NameValuePair>();
    	nvps.add(new BasicNameValuePair("doctorId",doctorId));
    	callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
		     if(AreaUtil.isRightData(responseInfo.result)){
		    	 Log.e("doctorintro", responseInfo.result);
		    	 // The field must be replaced before showDoctorDetail runs, because initstarLevel
		    	 // reads the field rather than the argument.
		    	 doctorInfo=getDoctorDetail(responseInfo.result);
		    	 showDoctorDetail(doctorInfo);
		     }
			 else{
				Toast.makeText(DorctorIntroActivity.this, AreaUtil.getErrorMsg(responseInfo.result), 1000).show();
			 }
			}

			// A failed profile request shows nothing, and the profile views keep what the layout
			// gave them.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public Context getContext() {
				return DorctorIntroActivity.this;
			}
		};
		Server.getData(callback, "doctorinfo.do", nvps); 
    }
    /**
     * 解析doctorInfo
     * @param json
     * @return DoctorInfo
     */
	public DoctorInfo getDoctorDetail(String json) {
		DoctorInfo doctorInfo = new DoctorInfo();
		try {
            // Expects the doctor object under the "doctorInfo" key; if the key is missing or the
            // JSON is bad, the exception is printed and the empty DoctorInfo made above is
            // returned.
            String Msg = new JSONObject(json).getString("doctorInfo");
			Gson gson =new Gson();
			doctorInfo = gson.fromJson(Msg,new TypeToken<DoctorInfo>() {}.getType());
    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doctorInfo;
	} 
	
	public void showDoctorDetail(DoctorInfo doctorInfo){
		// The rating link appears only once a profile has arrived.
		checkEvall.setVisibility(View.VISIBLE);
		if(doctorInfo.getDeptName()!=null&&!doctorInfo.getDeptName().equals("")){
			ddepName=doctorInfo.getDeptName();
		}
		else{
			ddepName="";
		}
		if(doctorInfo.getDoctorName()!=null&&!doctorInfo.getDoctorName().equals("")){
			doctorName=doctorInfo.getDoctorName();
		}
		else{
			doctorName="医生";
		}
		if(doctorInfo.getDoctorDesc()!=null&&!doctorInfo.getDoctorDesc().equals("")){
			doctorDesc=doctorInfo.getDoctorDesc();
			// Concatenating the Spanned with a String turns it into plain text, so tags are
			// stripped and their styling is lost; the eight spaces indent the first line.
			doctorintrshowTv.setText("        "+Html.fromHtml(doctorDesc));
		}
		else{
			doctorDesc="暂无介绍";
			doctorintrshowTv.setText(doctorDesc);;
		}
		
		if(doctorInfo.getDoctorImg()!=null&&!doctorInfo.getDoctorImg().equals("")){
			doctorImg=doctorInfo.getDoctorImg();
		}
		else{
			doctorImg="";
		}
		if(doctorInfo.getJobTitle()!=null&&!doctorInfo.getJobTitle().equals("")){
			jobTitle=doctorInfo.getJobTitle();
		}
		else{
			jobTitle="";
		}
		// A missing job title or department shows blank, and a missing name shows "医生".
		jobTitleTv.setText(jobTitle);
		depNameTv.setText(ddepName);
		doctorNameTv.setText(doctorName);
		initstarLevel();
		imageLoaderTool.displayImage(doctorImg, doctorheadImg);
	}
    /**
     * Overloads Activity's setTitle with a String version, which the call in onCreate resolves to;
     * it writes into the custom top_title view, so the content view must already be set.
     */
    public void setTitle(String title){
 	   //设置页面标题
 	   TextView titleTv=(TextView)findViewById(R.id.top_title);
 	   titleTv.setText(title);
 	   //设置返回按钮
 	   imageBtn=(ImageButton)findViewById(R.id.left_btn1);
 	   imageBtn.setOnClickListener(new View.OnClickListener() {
 		@Override
 		public void onClick(View v) {
 			// The back button closes the page with the slide animation instead of the default
 			// transition.
 			finish();
 			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
 		}
 	});
    }
    /**
     * 预约挂号
     * @param date
     * @param registerNo
     * @param hbTime
     */
    private void preRegistration(String date,String registerNo,String hbTime){
    	Gson gson=new Gson();
    	// Code "4" books the slot on the same endpoint that code "2" queries schedules on; the
    	// date and register number come from the chosen slot, and doctorId and areaId from the
    	// fields.
    	DoctorRequest re=new DoctorRequest(date,null, registerNo, null, "4",doctorId,areaId);
		String Str=gson.toJson(re);
    	List<NameValuePair>nvps=new ArrayList<NameValuePair>();
    	nvps.add(new BasicNameValuePair("json", Str));
		// Example: a null or "" hbTime sends "白天"; any other value is sent as given.
		if(hbTime!=null){
    		if(hbTime.equals("")){
    			nvps.add(new BasicNameValuePair("hbTime","白天"));
    			Log.e("hbTime", "白天");
    		}
    		else{
    			nvps.add(new BasicNameValuePair("hbTime",hbTime));
    			Log.e("hbTime", hbTime);
    		}
    	}
    	else{
    		nvps.add(new BasicNameValuePair("hbTime","白天"));
    		Log.e("hbTime", "hbtime is null 白天");
    	}
		// The member account is added only when getIshouse returns false.
		if (!MainApplication.getInstance().getIshouse()){
			nvps.add(new BasicNameValuePair("account", MainApplication.getInstance()
					.getmemberAccount()));
		}
    	callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在进行预约挂号");
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				Log.e("preRegister",responseInfo.result);
				if(AreaUtil.isRightData(responseInfo.result)){
					try{
					// Records the booked area in the stored user info; a parse or storage
					// exception is printed, and the booking is still reported as successful.
					userInfo = UserInfoFactory
							.getLocalUserInfo(DorctorIntroActivity.this);
				   userInfo.setArea(Integer.parseInt(areaId));
						UserInfoFactory.setLocalUserInfo(DorctorIntroActivity.this,
								userInfo);
						}catch(Exception e){
							e.printStackTrace();
						}
					Toast.makeText(DorctorIntroActivity.this, "预约挂号成功", Toast.LENGTH_SHORT).show();
					// Opens the notice page with doctorId and areaId, leaving this page on the
					// back stack.
					Intent intent=new Intent(DorctorIntroActivity.this, TongZhiDanActivity.class);
					intent.putExtra("doctorId", doctorId);
					intent.putExtra("areaId", areaId);
					// paibanInfo is set only on the by-time entry path. Bookings made from the
					// list pass the booked row's half-day time.
					if(paibanInfo!=null){
						intent.putExtra("hbTime", paibanInfo.getHBTime());
					}else{
						intent.putExtra("hbTime", hbTime);
					}
					startActivity(intent);
				}
				else{
					Log.e("yuyueshibai", "yuyueshibai"+AreaUtil.getErrorMsg(responseInfo.result));
					Toast.makeText(DorctorIntroActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				Toast.makeText(DorctorIntroActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public Context getContext() {
				return DorctorIntroActivity.this;
			}
		};
		Server.getData(callback, "his_reg.do", nvps); 
    }
 
    /**
     * Fills the by-time card, turning each null field into an empty string. Example: a resCount of
     * "-1" shows "余号:不限约", and "5" shows "余号:5"; a non-numeric count makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void initByTimePaiBanInfo(DoctorPaibanInfo paibanInfo){
    	String date="";
    	String hbtime="";
    	String resNo="";
    	String price="";
    	String rsCnt="";
    	if(paibanInfo.getDate()!=null){
    		date=paibanInfo.getDate();
    	}
    	if(paibanInfo.getHBTime()!=null){
    		hbtime=paibanInfo.getHBTime();
    	}
    	if(paibanInfo.getResCount()!=null){
    	   if(Integer.valueOf(paibanInfo.getResCount())<0){
    		   rsCnt="不限约";
    	   }
    	   else{
    		   rsCnt=paibanInfo.getResCount();
    	   }
    	}
    	if(paibanInfo.getRegisterNo()!=null){
    		resNo=paibanInfo.getRegisterNo();
    	}
    	if(paibanInfo.getPrice()!=null){
    		price=paibanInfo.getPrice();
    	}
    	byTimeDateTv.setText(date+"   "+hbtime);
    	byTimeNoTv.setText("预约号:"+resNo);
    	byTimePriceTv.setText("￥"+price);
    	byTimeResCntTv.setText("余号:"+rsCnt);
    	// From here on, doctorId is the slot's doctor id for booking and ratings.
    	doctorId =paibanInfo.getDoctorId();
    }
    /**
	 * 获取医生排班信息
	 * 
	 * @param date
	 * @param idCard
	 * @param registerNo
	 * @param regId
	 * @param code
	 * @param doctorId
	 */
	private void getDoctorPaibanInfo(String date, String idCard,
			String registerNo, String regId, String code, String doctorId) {
		Gson gson = new Gson();
		// Only code, doctorId and areaId go into the request.
		DoctorRequest re = new DoctorRequest(null, null, null, null,
				code, doctorId,areaId);
		String Str = gson.toJson(re);
		// 获取号源信息
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgress();
				Log.e("PaibanInfos", "start");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (AreaUtil.isRightData(responseInfo.result)) {
					// The list is shown before parsing; an empty or unparsable list then swaps it
					// back to the refresh text with the no-schedule message.
					showListView();

					PaibanInfos = getDoctorPaibanInfors(responseInfo.result);
					if (PaibanInfos != null && PaibanInfos.size() > 0) {
						// A new adapter is built for each result, so positions always refer to the
						// PaibanInfos just assigned.
						prerigesterAdapter = new DorctorPaiBanAdapter(DorctorIntroActivity.this,
								PaibanInfos);
						mListView.setAdapter(prerigesterAdapter);
						Log.e("PaibanInfos", "PaibanInfos"+responseInfo.result);
					} else {
						showRefresh();
						myRefresh.setText("该医生没有排班");
					}
				} else {
					// A server error shows the refresh text without changing its wording.
					showRefresh();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The refresh text is tappable, and initListener wires it to retry.
				showRefresh();
				Toast.makeText(DorctorIntroActivity.this,
						"获取医生排班信息失败，请重新尝试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return  DorctorIntroActivity.this;
			}
		};
		Server.getData(callback, "his_reg.do", nvps);
	}
	/**
	 * 解析排班列表 List<DoctorPaibanInfo>，解析失败返回null
	 * 
	 * @param json
	 */
	public List<DoctorPaibanInfo> getDoctorPaibanInfors(String json) {
		// Returns null on failure, which is distinct from an empty list when the server sends an
		// empty array; the caller treats both as no schedule.
		List<DoctorPaibanInfo> paibaninfos = new ArrayList<DoctorPaibanInfo>();
		try {
			String Msg = new JSONObject(json).getString("pbList");
			Gson gson = new Gson();
			paibaninfos = gson.fromJson(Msg,
					new TypeToken<List<DoctorPaibanInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			paibaninfos = null;
		}
		return paibaninfos;
	}
	public void initListener(){
		//重新获取医生排班信息
		myRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry always queries by doctor with code "2" and the current doctorId,
				// whichever mode the page opened in.
				getDoctorPaibanInfo(null,null, null, null, "2", doctorId);
			}
		});
		//点击进入评分
		checkEvall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ratings are looked up by the current doctorId, which in by-time mode is the
				// slot's doctor.
				Intent intent=new Intent(DorctorIntroActivity.this, FindStarByDoctorIdActivity.class);
				intent.putExtra("id", doctorId);
				startActivity(intent);
			}
		});
		yuyueBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The slot's remaining count is read at click time and decides whether the confirm
				// dialog opens.
				showYuYueDialog(paibanInfo.getResCount());
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The statistics agent's onResume and onPause calls are paired here so each resume of this
		// page has a matching pause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
