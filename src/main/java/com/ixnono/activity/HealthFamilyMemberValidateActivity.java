/*
 * Confirms adding a family member. The UserInfo from the Intent extra "userInfo" is shown
 * read-only. Relation options load from "family_getFamilyRelation.do" into relList, and the user
 * picks one from a dropdown popup. Finish then posts memberId and the relation code to
 * "family_saveRelation.do". On success it finishes this screen and any
 * HealthFamilyAddMemberActivity or HealthFamilyActivity tracked by MainApplication, then starts a
 * new HealthFamilyActivity. The screen is added to that tracked list in initializeViews and
 * removed in onDestroy.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.SelectPicPopupWindow;
import com.ixnono.custom.DicDataAdapter;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.DicData;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 家庭成员验证页面
 *
 */
public class HealthFamilyMemberValidateActivity extends BaseHealthActivity {

	private TextView account;
	private TextView psw;
	private TextView name;
	private TextView sex;
	private TextView phone;
	private TextView birthday;
	private TextView idcord;
	private TextView relation;

	private LinearLayout chooseRelLayout;
	private Button finishBtn;
	/**
	 * Created on first use with relAdapter and reused for later taps.
	 */
	private SelectPicPopupWindow relWindow;

	private DicDataAdapter relAdapter;

	private List<DicData> relList;
	private UserInfo userInfo;
	/**
	 * Holds the subCode of the chosen relation, while relation holds its display name.
	 * saveRelation reads this text back as the value sent to the server.
	 */
	private TextView relationCode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_menber_validate_choose_relation:
			showRelWindow(v);
			break;
		case R.id.family_menber_validate_finish:
			saveRelation();
			break;
		default:
			break;
		}

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_myhome_validate);
		// buildData later calls userInfo's getters directly, so this extra must be present.
		userInfo = (UserInfo) this.getIntent().getSerializableExtra("userInfo");
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("验证账户");
	}

	@Override
	protected void initializeViews() {
		// Adds this screen to the application's activity list. onDestroy removes it again.
		MainApplication.getInstance().addActivity(this);
		account = (TextView) this.findViewById(R.id.family_menber_validate_account);
		psw = (TextView) this.findViewById(R.id.family_menber_validate_psw);
		name = (TextView) this.findViewById(R.id.family_menber_validate_name);
		sex = (TextView) this.findViewById(R.id.family_menber_validate_sex);
		phone = (TextView) this.findViewById(R.id.family_menber_validate_phonenum);
		birthday = (TextView) this.findViewById(R.id.family_menber_validate_birthday);
		idcord = (TextView) this.findViewById(R.id.family_menber_validate_idcord);
		relation = (TextView) this.findViewById(R.id.family_menber_validate_relation);
		relationCode = (TextView) this.findViewById(R.id.family_menber_validate_relationCode);

		chooseRelLayout = (LinearLayout) this.findViewById(R.id.family_menber_validate_choose_relation);
		chooseRelLayout.setOnClickListener(this);
		finishBtn = (Button) this.findViewById(R.id.family_menber_validate_finish);
		finishBtn.setOnClickListener(this);
		buildData();
	}

	private void buildData() {
		account.setText(userInfo.getAccount());
		// The password is never read from userInfo; a fixed mask is shown instead.
		psw.setText("**********");
		name.setText(userInfo.getRealName());
		sex.setText(userInfo.getSex());
		phone.setText(userInfo.getPhoneNumber());
		birthday.setText(userInfo.getBornDate());
		idcord.setText(userInfo.getIdCard());

		// 获取关系信息
		getRelationData();
	}

	private void showRelWindow(View view) {

		// The adapter and popup are built on the first tap with a non-empty relList and reused
		// afterwards.
		if (relList != null && relList.size() > 0) {
			if (relAdapter == null) {
				relAdapter = new DicDataAdapter(this, relList);
			}
			if (relWindow == null) {
				relWindow = new SelectPicPopupWindow(this, relAdapter, R.layout.area_pop_listview, relOnItemClickListener);
			}

			relWindow.showAsDropDown(view);
		} else {
			Toast.makeText(this, "没有获取到家庭关系信息", Toast.LENGTH_LONG).show();
		}

	}

	private AdapterView.OnItemClickListener relOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// A selection writes both the display name and the subCode that saveRelation will
			// send.
			relation.setText(relList.get(position).getCnName());
			relationCode.setText(relList.get(position).getSubCode());
			relWindow.dismiss();

		}
	};

	private void getRelationData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		PhrHttpRequestCallBack<String> callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The response is parsed as JSON before isRightData is checked. Any exception,
				// such as malformed JSON or a missing "data" key, is printed and leaves relList
				// unchanged, which is null on the first load.
				try {
					String result = response.result;
					JSONObject json = new JSONObject(result);
					if (AreaUtil.isRightData(result)) {
						String data = json.getString("data");
						Gson gson = new Gson();
						relList = gson.fromJson(data, new TypeToken<List<DicData>>() {
						}.getType());
					} else {
						Toast.makeText(HealthFamilyMemberValidateActivity.this, AreaUtil.getErrorMsg(response.result), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The superclass handler runs after this class's own handling.
				super.onSuccess(response);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
			}

			@Override
			public Context getContext() {
				return HealthFamilyMemberValidateActivity.this;
			}
		};
		Server.getData(callBack, "family_getFamilyRelation.do", nvps);
	}

	private void saveRelation() {

		String relName = relation.getText().toString();
		String relCode = relationCode.getText().toString();
		// Both fields start empty and are filled only together by a selection, so an empty value
		// means no relation has been picked yet.
		if ("".equals(relName) || "".equals(relCode)) {
			Toast.makeText(this, "请选择关系", 1000).show();
		} else {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The member's user id is sent as a decimal string, so id 7 becomes "7".
			nvps.add(new BasicNameValuePair("memberId", String.valueOf(userInfo.getUserId())));
			nvps.add(new BasicNameValuePair("relation", relCode));
			PhrHttpRequestCallBack<String> callBack = new PhrHttpRequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);

				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if (AreaUtil.isRightData(response.result)) {
						Toast.makeText(HealthFamilyMemberValidateActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						// Previous family screens are closed before a fresh HealthFamilyActivity
						// starts, so only the new one stays on the back stack.
						finishActivity();
						Intent intent = new Intent(HealthFamilyMemberValidateActivity.this, HealthFamilyActivity.class);
						startActivity(intent);

					} else {
						ShowToast(AreaUtil.getErrorMsg(response.result));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					super.onFailure(error, msg);
				}

				@Override
				public Context getContext() {
					return HealthFamilyMemberValidateActivity.this;
				}
			};
			Server.getData(callBack, "family_saveRelation.do", nvps);
		}

	};

	/**
	 * Walks every activity tracked by MainApplication, finishes each instance of the two family
	 * classes, and then finishes this screen.
	 */
	private void finishActivity() {
		List<Activity> listActivity = MainApplication.getInstance().getActivities();
		for (Activity activity : listActivity) {
			if (activity instanceof HealthFamilyAddMemberActivity) {
				activity.finish();

			} else if (activity instanceof HealthFamilyActivity) {
				activity.finish();
			}
		}
		finish();
	}

	private void finishother() {
		List<Activity> listActivity = MainApplication.getInstance().getActivities();
		for (Activity activity : listActivity) {
			if (activity instanceof HealthFamilyAddMemberActivity) {
				activity.finish();
			} else if (activity instanceof HealthFamilyOtherMeMberActivity) {
				activity.finish();
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the application's list before the superclass tears it down.
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
