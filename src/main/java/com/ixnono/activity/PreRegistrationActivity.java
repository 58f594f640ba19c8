/*
 * Serves as the entry screen for appointment registration: it shows the current community area,
 * lets the user switch area in a spinner dialog, and leads on to browsing by doctor, browsing by
 * date, or the notice sheet. areaId starts as "1", is replaced by an "areaId" intent extra when
 * one is present, is updated again on each confirmed area pick, and is forwarded as the "areaId"
 * extra to every next screen. Browsing by date first asks the server through canPro.do behind a
 * modal progress dialog, and opens SelectTimeActivity only when AreaUtil accepts the reply.
 * onCreate must inject views before setTitle, because setTitle uses the injected back button.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.CustomSpinnerDialog;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.AreaInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PreRegistrationActivity extends Activity {
	/**
	 * 界面顶部具有返回上一个图像的按钮
	 */
	@ViewInject(R.id.left_btn1)
	ImageButton Backbtn;

	@ViewInject(R.id.pre_registration_bydoctor)
	Button preRegistrationByDoctor;
	@ViewInject(R.id.pre_registration_bydate)
	Button preRegistrationByDate;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_area_change)
	private TextView tv_area_change;
	private CustomSpinnerDialog spinnerAreaDialog;
	private AreaInfo intentareaInfo;
	// 索引,默认为0
	private int index ;
	// 加载progress
	private ProgressBar myProgressBar;
	private Button yuyueBtn;
	// 图想按钮
	private ImageView timeview, docview;
	private String areaId="1";
	 private List<AreaInfo> areaNames=new ArrayList<AreaInfo>();
	//请求加载Dialog
    private ProgressDialog mDialog = null;
	/**
	 * Reads the area list, the current area and its index from the application singleton; a null
	 * current area would throw at the setText below.
	 */
	private void initAreaChange() {
		areaNames=	MainApplication.getInstance().getAreaInfoList();
		intentareaInfo = MainApplication.getInstance().getAreaInfo();
		tv_area.setText(intentareaInfo.getAreaName());
		index = MainApplication.getInstance().getIndex();
			tv_area_change.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CustomSpinnerDialog.Builder spinnerDialogBuilder = new CustomSpinnerDialog.Builder(
							PreRegistrationActivity.this);
					spinnerDialogBuilder.setTitle("社区列表");

					spinnerDialogBuilder.setIndex(index);
					// Names are copied in list order, so a dialog position i always maps back to
					// areaNames.get(i).
					String[] strings = new String[areaNames.size()];
					for (int i = 0; i < areaNames.size(); i++) {
						strings[i] = areaNames.get(i).getAreaName();
					}
					spinnerDialogBuilder.setStrings(strings);

					spinnerDialogBuilder.setSeclect(tv_area.getText().toString());

					spinnerDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// index and areaId change on every confirm, even when the user
									// picks the area already shown. For example, if tv_area shows
									// "A" and "A" is confirmed, the index and id are refreshed,
									// but the shared state and the saved current-area values below
									// are left untouched.
									int i = spinnerDialogBuilder.getIndex();
									index = i;
									areaId = areaNames.get(i).getAreaId()+""	;
									MainApplication.getInstance().setIndex(index);
									if (!tv_area
											.getText()
											.toString()
											.equals(spinnerDialogBuilder
													.getSeclect())) {
										Log.e("changeArea--i","--"+i);
										tv_area.setText(spinnerDialogBuilder
												.getSeclect());
										MainApplication.getInstance()
										.setAreaInfo(areaNames.get(i));
										MainApplication.getInstance()
										.setArachange(true);

										if (PreRegistrationActivity.this != null) {
											// Saves the new area's name, id, address, image and
											// message through AreaInfo's static setters, using
											// this activity as the context.
											AreaInfo.setCUR_AREA(areaNames.get(i).getAreaName(),
													PreRegistrationActivity.this);
											AreaInfo.setCUR_AREAID(areaId,PreRegistrationActivity.this);
											AreaInfo.setCUR_ADDRESS(areaNames.get(i).getAreaAddress(),PreRegistrationActivity.this);
											AreaInfo.setCUR_AREAIMG(areaNames.get(i).getAreaImg(),PreRegistrationActivity.this);
											AreaInfo.setCUR_AREAMESSAGE(areaNames.get(i).getAreaMessage(),PreRegistrationActivity.this);
										}
									}
									dialog.dismiss();

								}
							});
					spinnerDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					spinnerAreaDialog = spinnerDialogBuilder.create();
					spinnerAreaDialog.show();

				}
			});
		
	}
	
	public void showRequestDialog(String title) {
        // Dismisses any earlier dialog first, so at most one progress dialog is ever held. The
        // dialog is not cancelable, so it stays up until cancelRequestDialog closes it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = new ProgressDialog(PreRegistrationActivity.this);
        mDialog.setMessage("请稍后....");
        mDialog.setTitle(title);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void cancelRequestDialog() {
        // Only a dialog that is still showing is dismissed and cleared; a dialog that is no longer
        // showing keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pre_registration_main);
		myProgressBar = (ProgressBar) findViewById(R.id.myprogress);
		yuyueBtn = (Button) findViewById(R.id.pre_registration_bydoctor2);
		// Injection must precede setTitle, which sets a listener on the injected Backbtn; the two
		// findViewById lookups above do not depend on it.
		ViewUtils.inject(this);// 初始注释框架
		// 设置标题
		setTitle("预约挂号");
		timeview = (ImageView) findViewById(R.id.ImageView01);
		docview = (ImageView) findViewById(R.id.ImageView02);
		// The extra overrides the default "1"; initAreaChange does not touch areaId, so only a
		// confirmed area pick changes it again.
		if(getIntent().getStringExtra("areaId")!=null){
		      areaId=getIntent().getStringExtra("areaId");
		      Log.e("PreRegistrationActivityar-areaId", "areaId"+areaId);
		 }
		initListner();//开始监听
		initAreaChange();
	}

	// 开始监听
	public void initListner() {
		// 准备触发按钮：按日期查看
		timeview.setOnClickListener(new OnClickListener() {
			// 出发按钮事件
			@Override
			public void onClick(View arg0) {
				// A tap on the image gives the button its pressed-look background and then fires
				// the button's own listener through performClick, so both entry points share one
				// handler. onResume restores the selector background.
				preRegistrationByDate
						.setBackgroundResource(R.drawable.sjck_click);// 触发按钮
				preRegistrationByDate.performClick();// 激发
			}
		});

		// 准备触发“按医生查看”按钮
		docview.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// This mirrors the date image above: the doctor button gets its pressed-look
				// background, and its own listener runs.
				preRegistrationByDoctor
						.setBackgroundResource(R.drawable.ysck_click);// 触发按钮
				preRegistrationByDoctor.performClick();// 激发
			}
		});
		// 去到按医生查看的页面时，出发的事件
		preRegistrationByDoctor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PreRegistrationActivity.this,
						PreregistrationByDorctorActivity.class);
				intent.putExtra("areaId", areaId);
				// 激发事件执行的方法
				startActivity(intent);
			}

		});

		// 去到按日期查看的页面时的监听事件
		preRegistrationByDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog goes up before the request is sent, and both the success and the
				// failure callbacks close it.
				showRequestDialog("请稍等");
				checkCanPpro();
			}
		});

		// 到通知单页面
		yuyueBtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {

			// 到通知单页面

			Intent intent = new Intent(PreRegistrationActivity.this,
					TongZhiDanActivity.class);
			intent.putExtra("areaId", areaId);
			startActivity(intent);
		}

	});

	}

	// 设置标题
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		// 向时间框架中设置标题
		topTitle.setText(title);
		// 按下返回按钮执行事件
		Backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PreRegistrationActivity.this.onBackPressed();
				PreRegistrationActivity.this.overridePendingTransition(
						R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	private PhrHttpRequestCallBack<String> byTimeCallback;
	public void checkCanPpro() {
        List<NameValuePair> nvps = new ArrayList<>();
	// The account parameter is added only when getIshouse is false; otherwise the request is sent
	// with no parameters.
	if(!MainApplication.getInstance().getIshouse()){
		nvps.add(new BasicNameValuePair("account",MainApplication.getInstance().getmemberAccount()));
	}
		byTimeCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			/** 成功后回调函数 */
			@Override
			public void onSuccess(ResponseInfo<String> val) {
				Log.e("checkCanPpro", val.result);
				cancelRequestDialog();
				// The reply body decides the route: accepted data opens the time picker with
				// areaId, and anything else shows the server's error message as a toast.
				if (AreaUtil.isRightData(val.result)) {
					Intent intent = new Intent(PreRegistrationActivity.this,
							SelectTimeActivity.class);
					intent.putExtra("areaId", areaId);
					// 激发事件执行的方法

					startActivity(intent);

				} else {
					Toast.makeText(PreRegistrationActivity.this, AreaUtil.getErrorMsg(val.result), Toast.LENGTH_SHORT).show();
				}
			}

			/** 失败后回调函数 **/
			@Override
			public void onFailure(HttpException e,String arg1) {
				cancelRequestDialog();
				Toast.makeText(PreRegistrationActivity.this, "网络连接失败！", 1000).show();
			}

			@Override
			public Context getContext() {
				return PreRegistrationActivity.this;
			}
		};
		Server.getData(byTimeCallback, "canPro.do", nvps);
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before destruction keeps a showing dialog from staying attached to a
		// finished activity.
		cancelRequestDialog();
		super.onDestroy();
	}

	/*
	 * 友盟统计
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resets the backgrounds that the image taps switched to their pressed look, so returning
		// to this screen shows both buttons in their normal state.
		preRegistrationByDate.setBackgroundResource(R.drawable.sjck_selector);
		preRegistrationByDoctor.setBackgroundResource(R.drawable.ysck_selector);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
