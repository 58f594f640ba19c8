/*
 * Lists doctors for the department, area and date passed in the intent, and lets the user view a
 * doctor's details or book a registration. initViews reads the extras and binds a DoctorAdapter.
 * getDoctorList then fetches "subscribe/doctor.do" and switches between progress, list and empty
 * views. The adapter reports clicks back through the DoctorAdapterClickLinstener methods. Booking
 * copies the doctor into a DoctorPaibanInfo and confirms in a dialog. It then posts to
 * "his_reg.do" behind a modal progress dialog, and on success saves the area into the local user
 * info and opens TongZhiDanActivity.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.ixnono.custom.DoctorAdapter;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.preregistrationDialog;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.DoctorPaibanInfo;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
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

public class DoctorListActivity extends Activity implements
		DoctorAdapter.DoctorAdapterClickLinstener {
	// 设置Adapter
	private DoctorAdapter adapter;
	private ListView listView;
	private RelativeLayout emptyView;
	private ProgressBar probar;
	private Button refBtn;
	/**
	 * Both callbacks are rebuilt on every request and kept in fields for the life of the request.
	 */
	private PhrHttpRequestCallBack<String> callBack;
	private PhrHttpRequestCallBack<String> callBackYuYue;
	// 用户信息
	private UserInfo userInfo;
	// 设置data
	private List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
	// 通知单对话框
	private Dialog noticeDialog = null;

	// 启动申请的对话框
	private ProgressDialog mDialog = null;
	// 获取从上个页面传过来的id
	private String deptId = "";
	/**
	 * Sent with both requests and forwarded to the next screens; on a successful booking it is
	 * also parsed as an int and stored in the user info.
	 */
	private String areaId = "";
	/**
	 * Sent to the doctor-list request under the parameter name "date".
	 */
	private String timeStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_station);
		setTitle("医生列表");
		initViews();
		// Must run after initViews, because the request reads the ids that initViews fills and the
		// callback toggles the views that initViews finds.
		getDoctorList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// 获取id
		deptId = getIntent().getStringExtra("deptId");
		areaId = getIntent().getStringExtra("areaId");
		timeStr = getIntent().getStringExtra("timeStr");

		probar = (ProgressBar) findViewById(R.id.myprogress);
		emptyView = (RelativeLayout) findViewById(R.id.emptyview);
		listView = (ListView) findViewById(R.id.select_station_list);
		refBtn = (Button) findViewById(R.id.refresh_btn);
		// The refresh button sits in the empty view and re-sends the same request with the same
		// ids.
		refBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击刷新
				getDoctorList();
			}
		});
		// 设置Adapter
		adapter = new DoctorAdapter(this, doctorInfos);
		// Registers this activity to receive the adapter's detail and booking clicks.
		adapter.setDoctorAdapterClickLinstener(this);
		listView.setAdapter(adapter);

	}

	/**
	 * 初始化数据
	 */
	private void getDoctorList() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("deptId", deptId));
		nvps.add(new BasicNameValuePair("areaId", areaId));
		nvps.add(new BasicNameValuePair("date", timeStr));

		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgBar();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The list is made visible before the reply is checked; a bad or empty reply
				// then shows the empty view with its refresh button.
				showList();
				// 获取数据
				if (AreaUtil.isRightData(responseInfo.result)) {
					// 如果解析的数据正确
					if (getDoctorInfo(responseInfo.result) != null
							&& getDoctorInfo(responseInfo.result).size() > 0) {
						// 显示数据
						doctorInfos = getDoctorInfo(responseInfo.result);
						// Each getDoctorInfo call parses the reply again, so the list stored and
						// handed to the adapter is a fresh parse, not the one checked above.
						adapter.setList(doctorInfos);
					} else {
						// Reached when the reply passes isRightData but its "data" cannot be
						// parsed or holds no doctors; the empty view shows without a toast.
						showEmpty();
					}
				} else {
					// Only a reply that fails isRightData also shows the "no doctor information"
					// toast.
					showEmpty();
					Toast.makeText(DoctorListActivity.this, "没有医生信息",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure shows the empty view, so the user can retry with the refresh
				// button.
				showEmpty();
			}

			@Override
			public Context getContext() {
				return DoctorListActivity.this;
			}
		};
		Server.getData(callBack, "subscribe/doctor.do", nvps);
	}

	/**
	 * 用gson解析出医生列表信息
	 * 
	 * @param result
	 * @return
	 */
	private List<DoctorInfo> getDoctorInfo(String result) {
		// Returns null on any exception, such as a missing "data" key or malformed JSON, and the
		// caller treats that like an empty list.
		List<DoctorInfo> infos = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The "data" field is read as text and then parsed by Gson as a JSON array of
			// DoctorInfo.
			String Msg = jsonObject.getString("data");
			Gson gson = new Gson();
			infos = gson.fromJson(Msg, new TypeToken<List<DoctorInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infos;
	}

	// 显示等待条
	private void showProgBar() {
		// Each of the three show methods leaves exactly one of the progress bar, list and empty
		// view visible.
		probar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	// 显示列表
	private void showList() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	// 为空时的现实布局
	private void showEmpty() {
		probar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 医生详情点击
	 */
	@Override
	public void onDetailClick(DoctorInfo doctorInfo) {
		// The doctor id travels under the key "doctorIdByTime", along with the area and the
		// schedule built from this row.
		Intent intent = new Intent(this, DorctorIntroActivity.class);
		intent.putExtra("doctorIdByTime", doctorInfo.getDoctorId());
		// 区域id一起传递
		intent.putExtra("areaId", areaId);
		// 传递医生排班信息过去
		intent.putExtra("panbanInfo", getPaiBanInfo(doctorInfo));
		startActivity(intent);
	}

	/**
	 * 预约事件
	 */
	@Override
	public void onRegisterClick(DoctorInfo doctorInfo) {
		// 检测号源
		int date = 0;
		// An empty or null count leaves date at 0, which leads to the fully-booked toast.
		if (!TextUtils.isEmpty(doctorInfo.getDoctorResCount())) {
			// A non-numeric count throws NumberFormatException, which this method does not catch.
			date = Integer.parseInt(doctorInfo.getDoctorResCount());
		}
		// Any non-zero count opens the booking dialog: "3" and "-1" both do. Only exactly 0 shows
		// the toast.
		if (date > 0) {
			showYuYueDialog(getPaiBanInfo(doctorInfo), doctorInfo.getDoctorId());
		} else if (date < 0) {
			showYuYueDialog(getPaiBanInfo(doctorInfo), doctorInfo.getDoctorId());
		} else {
			Toast.makeText(this, "当日预约号已挂完，请预约其他时间。", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 获取排班信息
	 * 
	 * @param doctorInfo
	 * @return
	 */
	private DoctorPaibanInfo getPaiBanInfo(DoctorInfo doctorInfo) {
		DoctorPaibanInfo paibanInfo = null;
		try {
			// The object exists before any field is copied, so if a getter throws, the partly
			// filled object is still returned; null results only if the constructor itself fails.
			paibanInfo = new DoctorPaibanInfo();
			paibanInfo.setDate(doctorInfo.getDate());
			paibanInfo.setDeptName(doctorInfo.getDeptName());
			paibanInfo.setDoctor(doctorInfo.getDoctorName());
			paibanInfo.setDoctorId(doctorInfo.getDoctorId());
			// The doctor's job time becomes HBTime, which the booking request later sends as
			// "hbTime".
			paibanInfo.setHBTime(doctorInfo.getDoctorJobTime());
			paibanInfo.setPrice(doctorInfo.getPrice());
			paibanInfo.setRegisterNo(doctorInfo.getRegisteNo());
			paibanInfo.setResCount(doctorInfo.getDoctorResCount());
			paibanInfo.setStraPrice(doctorInfo.getStraprice());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析排班数据出现问题！");
		}
		return paibanInfo;
	}

	/**
	 * 点击立即预约事件
	 * doctorId 医生id
	 */
	private void showYuYueDialog(final DoctorPaibanInfo paibanInfo,
			final String doctorId) {
		preregistrationDialog.Builder builder = new preregistrationDialog.Builder(
				DoctorListActivity.this);
		builder.setTitle("确认预约");
		// 科室
		builder.setDepName(paibanInfo.getDeptName());
		// 医生名
		builder.setDoctorName(paibanInfo.getDoctor());
		// 时间
		builder.setDate(paibanInfo.getDate());

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the booking request starts, so the progress
						// dialog is not stacked over it.
						noticeDialog.dismiss();
						// 预约登记
						preRegistration(paibanInfo.getDate(),
								paibanInfo.getRegisterNo(),
								paibanInfo.getHBTime(), doctorId);
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});
		// The button listeners dismiss through the noticeDialog field, so it must be assigned
		// before show lets the user click.
		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 预约挂号
	 * 
	 * @param hbTime
	 * @param registerNo
	 * @param doctorId
	 */
	private void preRegistration(String date, String registerNo,
			final String hbTime, final String doctorId) {
		Gson gson = new Gson();
		DoctorRequest re = new DoctorRequest(date, null, registerNo, null, "4",
				doctorId, areaId);
		// The request object is sent as JSON text in the single "json" parameter.
		String Str = gson.toJson(re);

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		// A null or empty hbTime falls back to the literal "白天", so the parameter is always
		// present.
		if (hbTime != null) {
			if (hbTime.equals("")) {
				nvps.add(new BasicNameValuePair("hbTime", "白天"));
				Log.e("hbTime", "白天");
			} else {
				nvps.add(new BasicNameValuePair("hbTime", hbTime));
				Log.e("hbTime", hbTime);
			}
		} else {
			nvps.add(new BasicNameValuePair("hbTime", "白天"));
			Log.e("hbTime", "hbtime is null 白天");
		}
		// The member account is added only when getIshouse returns false.
		if (!MainApplication.getInstance().getIshouse()) {
			nvps.add(new BasicNameValuePair("account", MainApplication
					.getInstance().getmemberAccount()));
		}

		callBackYuYue = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在进行预约挂号");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				cancelRequestDialog();
				// 获取数据
				if (AreaUtil.isRightData(arg0.result)) {
					try {
						// A missing user record or a non-numeric areaId throws inside this try. It
						// is only logged, and the booking is still reported as successful.
						userInfo = UserInfoFactory
								.getLocalUserInfo(DoctorListActivity.this);
						userInfo.setArea(Integer.parseInt(areaId));
						UserInfoFactory.setLocalUserInfo(
								DoctorListActivity.this, userInfo);

					} catch (Exception e) {
						e.printStackTrace();
					}

					Toast.makeText(DoctorListActivity.this, "预约挂号成功",
							Toast.LENGTH_SHORT).show();
					// 跳转到信息界面
					Intent intent = new Intent(DoctorListActivity.this,
							TongZhiDanActivity.class);
					// The hbTime passed on is the original argument, which may be null or empty,
					// not the fallback value sent to the server.
					intent.putExtra("doctorId", doctorId);
					intent.putExtra("areaId", areaId);
					intent.putExtra("hbTime", hbTime);
					startActivity(intent);
				} else {
					// The server's own error text from the reply is shown to the user.
					Toast.makeText(DoctorListActivity.this,
							AreaUtil.getErrorMsg(arg0.result),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The progress dialog is closed on failure too, because it cannot be cancelled by
				// the user.
				cancelRequestDialog();
				Toast.makeText(DoctorListActivity.this, "网络连接失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return DoctorListActivity.this;
			}
		};
		Server.getData(callBackYuYue, "his_reg.do", nvps);

	}

	// 启动申请菊花
	private void showRequestDialog(String string) {
		// Any earlier dialog is closed first, so only one progress dialog is ever on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(DoctorListActivity.this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(string);
		// Not cancelable, so the dialog stays up until a request callback calls
		// cancelRequestDialog.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		// A dialog that is no longer showing is left in the field; the next showRequestDialog call
		// clears it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
