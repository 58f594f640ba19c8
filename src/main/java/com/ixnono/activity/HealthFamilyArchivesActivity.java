/*
 * Shows the archive page for the family member passed in the Intent under "familyMenberInfo". The
 * view setup fills the header from that member, then requests "family_getMemberInfo.do" with the
 * member's user id. The response's data.rightList becomes DicData cells in the grid. Tapping a
 * cell dispatches on its subCode to open the matching screen for the same member. mInfo is the
 * state shared by the header, the request and the click handler, so initView must run before
 * setMemberinfo and getArchices.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HealthFamilyArchicviesAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.DicData;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.record.TreatRecordActivityMod;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.DateUtils;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭成员档案
 */
public class HealthFamilyArchivesActivity extends BaseHealthActivity {

	private GridView gridView;
	private HealthFamilyArchicviesAdapter adapter;

	/**
	 * Member whose archive is shown. It is set once from the Intent in initView and read by every
	 * later step.
	 */
	private FamilyMenberInfo mInfo;
	private List<DicData> dicList;

	private PhrHttpRequestCallBack<String> CallBack;

	/**
	 * These views stay null until ViewUtils.inject runs in initView, so setMemberinfo must not be
	 * called before it.
	 */
	@ViewInject(R.id.famliy_archives_head)
	ImageView img_head;

	@ViewInject(R.id.famliy_archives_age)
	TextView text_age;

	@ViewInject(R.id.famliy_archives_name)
	TextView text_name;

	@ViewInject(R.id.famliy_archives_indentify)
	TextView text_phone;

	private ImageLoaderTool imageLoaderTool;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_family_archives);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("家庭档案");

	}

	@Override
	protected void initializeViews() {
		// This order is required: initView loads mInfo and injects the views that the next two
		// calls read.
		initView();
		setMemberinfo();
		getArchices();

	}

	public void initView() {
		ViewUtils.inject(this);
		mInfo = (FamilyMenberInfo) getIntent().getSerializableExtra(
				"familyMenberInfo");
		gridView = (GridView) findViewById(R.id.volgridView);

		adapter = new HealthFamilyArchicviesAdapter(HealthFamilyArchivesActivity.this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Sends one parameter, memberId, as the user id turned into a string by concatenation (user id
	 * 42 becomes "42"). The result arrives asynchronously in CallBack.
	 */
	@SuppressWarnings("static-access")
	private void getArchices() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Log.e("ArchivesActivity_id", "" + mInfo.getUserId());
		nvps.add(new BasicNameValuePair("memberId", ""+mInfo.getUserId()));

		CallBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public Context getContext() {
				return HealthFamilyArchivesActivity.this;
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("ArchivesActivity", response.result);
				// AreaUtil.isRightData decides whether the response counts as success. Otherwise
				// the server's error message, taken from the same response text, is shown as a
				// toast.
				if (AreaUtil.isRightData(response.result)) {
					// pareformDic returns null when rightList is empty or the JSON is malformed:
					// the grid then stays empty.
					dicList = pareformDic(response.result);
					if (dicList != null) {
						adapter.addData(dicList);
					}
				} else {
					ShowToast(AreaUtil.getErrorMsg(response.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("ArchivesActivity", msg);
			}
		};
		Server.getData(CallBack, "family_getMemberInfo.do", nvps);
	}

	/**
	 * Parses the top-level JSON, takes its "data" object and reads "rightList" with getString. For
	 * an array that yields its JSON text, which Gson then turns into a List of DicData. A missing
	 * "data" or "rightList" key throws JSONException, which is printed, and null is returned.
	 */
	private List<DicData> pareformDic(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONObject dataObject = json.getJSONObject("data");
			String dicData = dataObject.getString("rightList");
			// An empty rightList string also falls through to the null return.
			if (StringUtils.isNotEmpty(dicData)) {
				Gson gson = new Gson();
				List<DicData> dicList = gson.fromJson(dicData,
						new TypeToken<List<DicData>>() {
						}.getType());
				return dicList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Looks up the tapped DicData by position in the adapter's data and compares its subCode
	 * against fixed codes in turn. A code matching none of them does nothing.
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (adapter.getData().get(position).getSubCode().equals("entityInfo")) {

				Intent intent = new Intent(HealthFamilyArchivesActivity.this, PersonalBasicActivity.class);
				 // The basic-info screen receives only the member's account, not the whole member
				 // object.
				 intent.putExtra("account", mInfo.getAccount());
				
				startActivity(intent);
			} else if (adapter.getData().get(position).getSubCode().equals("healthTest")) {

				Intent intent = new Intent(HealthFamilyArchivesActivity.this,TreatRecordActivityMod.class);
				// The whole member object is passed under the "userInfo" key.
				intent.putExtra("userInfo", mInfo);
				startActivity(intent);
			} else if (adapter.getData().get(position).getSubCode().equals("orderRegister")) {

				// Before registration opens, clearisHouse is called and the member's account is
				// stored on the MainApplication singleton. The area is sent as a string, so area 3
				// becomes "3".
				MainApplication.getInstance().clearisHouse();
				//预约挂号
				MainApplication.getInstance().setmemberAccount(mInfo.getAccount());
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,
						PreRegistrationActivity.class);
				intent.putExtra("areaId", mInfo.getArea() + "");
				startActivity(intent);

			} else if (adapter.getData().get(position).getSubCode()
					.equals("image_text_consult")) {

				// 图文咨询
				Intent intent = new Intent(HealthFamilyArchivesActivity.this,IWillAskActivity.class);
				// The consult screen receives the member's user id under "othermemberId".
				intent.putExtra("othermemberId", mInfo.getUserId());
				startActivity(intent);

			} else if (adapter.getData().get(position).getSubCode()
					.equals("count_free_record")) {
				// 免费建档
				ShowToast("暂未开放");
			}
		}

	}
     /**
      * Each header field is set only when its value is non-null. Otherwise the view keeps whatever
      * the layout gave it.
      */
     private void setMemberinfo(){
 		if (mInfo!=null) {
 			if (mInfo.getRealName()!=null) {
 				text_name.setText(mInfo.getRealName());
 			}
 			
 			// Birth dates of three characters or fewer are skipped before DateUtils.getAge is
 			// called. The age is shown with the 岁 suffix.
 			if (mInfo.getBornDate()!=null&&mInfo.getBornDate().length()>3) {
 				text_age.setText(DateUtils.getAge(mInfo.getBornDate())+"岁");
			}
 		
 			// The field shows the ID card number when there is one.
 			if (mInfo.getIdCard()!=null) {
 				text_phone.setText(mInfo.getIdCard());
			}
 	
			if (mInfo.getHeadImg()!=null) {
				// The image loader is created only when a head image exists. The same drawable is
				// passed for all three image arguments.
				imageLoaderTool = new ImageLoaderTool();
				imageLoaderTool.initImageLoader(HealthFamilyArchivesActivity.this, R.drawable.home_doctor_head,
						R.drawable.home_doctor_head, R.drawable.home_doctor_head,
						1000);
				// The stored head image path is appended to a fixed server base address.
				imageLoaderTool.displayImage("http://phr.example/HealthServer/"+mInfo.getHeadImg(), img_head);
			}
 			
		}else {
			// A missing member is only logged here.
			Log.e("familyarchices", "memberinfo is null");
		}
     }
}
