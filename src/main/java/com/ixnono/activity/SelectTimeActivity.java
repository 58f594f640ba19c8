/*
 * Lets the user pick an appointment date in a seven-day window that starts tomorrow and shows it
 * as yyyy-MM-dd. Picks outside the window snap back to the last accepted date. The confirm button
 * passes the shown date and the area id on to SelectStationActivity. getDataInfo holds a request
 * for doctor schedules by date: it posts a JSON-encoded DoctorRequest to "his_reg.do" and opens
 * ByTimeDoctorActivityMod with the parsed "deptList", or shows a toast when the list is empty or
 * rejected.
 */
package com.ixnono.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.DoctorRequest;
import com.ixnono.entity.PaiBanByTimeInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 * @Description 预约挂号选择时间类
 */
@SuppressLint(
{ "HandlerLeak", "ShowToast" })
public class SelectTimeActivity extends Activity
{
	private Button okBtn;
	// 显示当前时间 如：2009-03-03
	TextView tv;
	TextView tvhead;
	// 日期选择器
	DatePicker dp;
	// mYear, mMonth and mDay hold the last accepted date, with the month 0-based as in Calendar
	// and DatePicker; the listener snaps back to it.
	private int mYear;
	private int mMonth;
	private int mDay;

	private String timeStr = "";
	// Length of the selectable window in days, counted from minDate.
	private static final int day_limit = 7;
	// Both bounds and the date checked in the listener use the same Date(int, int, int)
	// constructor, so their comparisons stay consistent.
	private Date minDate, maxDate;
	private PhrHttpRequestCallBack<String> callback;// 请求返回结果
	private List<PaiBanByTimeInfo> infoList;
	private ProgressDialog mDialog = null;
	private String areaId = "1";
	private TextView tv_time_hint;

	// Dismisses any dialog still open before showing a new one. The dialog cannot be cancelled, so
	// it stays up until cancelRequestDialog runs.
	private void showRequestDialog(String message)
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(SelectTimeActivity.this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle("正在获取医生排班信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/** 取消dialog */
	private void cancelRequestDialog()
	{
		// Dismisses only a dialog that is still showing and then clears the reference.
		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guahao_set_time_layout);
		setTitle("按时间预约");
		if (getIntent().getStringExtra("areaId") != null)
		{
			areaId = getIntent().getStringExtra("areaId");
			Log.e("SelectTimeActivity-areaId", "areaId" + areaId);
		}
		infoList = new ArrayList<PaiBanByTimeInfo>();
		// 设置日期时间
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The window starts tomorrow; a day past the month's end, such as 31 + 1 = 32, is rolled
		// into the next month by the Date constructor.
		mDay = mDay + 1;
		// DatePicker控件范围选择初始化
		// 获取月和日天数
		minDate = new Date(mYear, mMonth, mDay);
		// dayOfMonth expects a 1-based month, hence mMonth + 1.
		int maxDay = dayOfMonth(mYear, mMonth + 1);// 获取当月天数
		// Example: on Jan 28, mDay = 29, maxDay = 31, and 29 + 7 - 31 = 5 > 0, so maxDate is Feb
		// 5. Since a pick must be before maxDate, Jan 29 through Feb 4 are allowed, which is seven
		// days.
		if ((mDay + day_limit - maxDay) > 0)
		{
			if (mMonth < 11)
			{
				maxDate = new Date(mYear, mMonth + 1, (mDay + day_limit - maxDay));
			}
			else
			{
				// In December the overflow moves into January of the next year, for example Dec 28
				// gives Jan 5.
				maxDate = new Date(mYear + 1, 0, (mDay + day_limit - maxDay));
			}
		}
		else
		{
			// Example: on Mar 10, mDay = 11, and 11 + 7 - 31 is below 0, so maxDate is Mar 18 and
			// days 11 through 17 can be picked.
			maxDate = new Date(mYear, mMonth, mDay + day_limit);
		}
		// 标题控件
		tvhead = (TextView) findViewById(R.id.guahao_yuyue_set_time_headtip);
		tv = (TextView) findViewById(R.id.guahao_yuyue_set_time_showTime);
		tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
		if (MainApplication.getInstance().getAreaInfo() != null)
		{
			tv_time_hint.setText(MainApplication.getInstance().getAreaInfo().getAreaMessage());
		}
		Log.i("test", mYear + "---" + mMonth + "----" + mDay);
		// 响应时间选择控件
		okBtn = (Button) findViewById(R.id.guahao_yuyue_settime_ok);
		// DatePicker控件
		dp = (DatePicker) findViewById(R.id.guahao_yuyue_set_time_dPicker);
		dp.setCalendarViewShown(false);
		/*
		 * OnDateChangedListener，对日期进行监听 当每监听到一次操作，就会执行 onDateChanged 方法，
		 * 从而可以直接在该方法里报存新的日期，并在控件中进行显示
		 */
		dp.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener()
		{
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				Date dt = new Date(year, monthOfYear, dayOfMonth);
				// A date before minDate, or on or after maxDate, resets the picker to the last
				// accepted date and leaves the display as it was.
				if (dt.before(minDate))
				{
					dp.updateDate(mYear, mMonth, mDay);
				}
				else
				{
					if (!dt.before(maxDate))
					{
						System.out.println(monthOfYear);
						dp.updateDate(mYear, mMonth, mDay);
					}
					else
					{
						// Only an in-range date is stored and shown.
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						updateDisplay();
					}
				}
			}
		});
		// 显示时间
		String year = Integer.toString(dp.getYear());
		String month = dp.getMonth() + 1 < 10 ? "0" + (dp.getMonth() + 1) : (dp.getMonth() + 1) + "";
		String day = dp.getDayOfMonth() < 10 ? "0" + dp.getDayOfMonth() : dp.getDayOfMonth() + "";
		tv.setText(year + "-" + month + "-" + day);
		// 添加时间选择确认
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The date sent on comes from the displayed text, not from the picker.
				timeStr = tv.getText().toString();
				Intent intent = new Intent(SelectTimeActivity.this, SelectStationActivity.class);
				intent.putExtra("timeStr", timeStr);
				intent.putExtra("areaId", areaId);
				startActivity(intent);
			}
		});
		if (MainApplication.getInstance().getAreaInfo() != null)
		{
			Toast.makeText(this, "当前社区：" + MainApplication.getInstance().getAreaInfo().getAreaName(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示所选日期
	 */
	private void updateDisplay()
	{
		tv.setText(new StringBuilder().append(mYear).append("-").append(format(mMonth + 1)).append("-")
				.append(format(mDay)));
	}

	// Pads a one-digit number with a leading zero, for example 3 becomes "03".
	private String format(int x)
	{
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	// month is 1 to 12. February has 29 days in years divisible by 4 but not by 100, or divisible
	// by 400; months other than the seven 31-day ones and February get 30.
	private int dayOfMonth(int year, int month)
	{ // 求某月的天数
		int dd;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
		{
			dd = 31;
		}
		else if (month == 2)
		{
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
			{
				dd = 29;
			}
			else
			{
				dd = 28;
			}
		}
		else
		{
			dd = 30;
		}

		return dd;
	}

	/**
	 * 请求医生排班信息
	 * 
	 * @param time
	 */
	private void getDataInfo(String time)
	{
		Gson gson = new Gson();
		Log.e("time", time);
		// The date and areaId go into a DoctorRequest together with the fixed value "3", and the
		// whole request is sent as JSON in the "json" parameter.
		String Str = gson.toJson(new DoctorRequest(time, null, null, null, "3", null, areaId));
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("json", Str));
		callback = new PhrHttpRequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				showRequestDialog("正在获取医生排班信息");
			}

			@Override
			public Context getContext() {
				return SelectTimeActivity.this;
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				Log.e("result", response.result);
				cancelRequestDialog();
				if (AreaUtil.isRightData(response.result))
				{
					// getInfoList returns an empty list when parsing fails, so the size check
					// catches a missing "deptList".
					infoList = getInfoList(response.result);
					if (infoList.size() > 0)
					{
						Intent intent = new Intent(SelectTimeActivity.this, ByTimeDoctorActivityMod.class);
						// The list goes to the next screen as a Serializable extra together with
						// the area id.
						intent.putExtra("list", (Serializable) infoList);
						intent.putExtra("areaId", areaId);
						startActivity(intent);
					}
					else
					{
						Toast.makeText(SelectTimeActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// When the response is rejected, the toast shows the message that AreaUtil
					// extracts from the response.
					Toast.makeText(SelectTimeActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				cancelRequestDialog();
				Toast.makeText(SelectTimeActivity.this, "没有获取到医生排班信息", Toast.LENGTH_SHORT).show();
			}
		};
		Server.getData(callback, "his_reg.do", nvps);
	}

	// Reads "deptList" as a string and lets Gson parse it into schedule entries. An exception is
	// printed and leaves the empty list in place.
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

	// Fills the custom header title; the left button finishes the screen with the slide animation.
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
				SelectTimeActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	// Pairs with onPause so the analytics agent counts each visit to this screen as one session.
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
