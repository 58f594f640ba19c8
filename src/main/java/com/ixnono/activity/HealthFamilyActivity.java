/*
 * Shows the family members returned by family_getMyFamily.do and lets the user open, remove or add
 * them through other screens. The 编辑 toggle puts the adapter into edit mode, where a row's remove
 * control asks for confirmation and then calls family_removeMember.do. A successful removal
 * reloads the whole list. FamilyCallBack is shared with the add-member screen: it sends accepted
 * replies to onData and turns rejected replies and network failures into toasts. The screen
 * registers with MainApplication when its views are built and unregisters in onDestroy.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.HealthFamliyDialog;
import com.ixnono.custom.FamilyMenberAdapter;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.FamilyMenberInfo;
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
 * 我的家庭
 */
public class HealthFamilyActivity extends BaseHealthActivity {

	private FamilyMenberAdapter adapter;
	private boolean isEditor = false;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_family);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的家庭");
		titlBar.setRightText("编辑");
		titlBar.setRightTextVisible(View.VISIBLE);
	}

	@Override
	protected void initializeViews() {
		// The validate screen finishes this one when a member is added.
		MainApplication.getInstance().addActivity(this);
		ListView listview = (ListView) findViewById(R.id.health_family_listview);
		// Starts with an empty list that getFamily fills when its reply arrives. Whatever view
		// removeOnclick is attached to must carry the row position as an Integer tag, since the
		// listener reads that tag.
		adapter = new FamilyMenberAdapter(this, new ArrayList<FamilyMenberInfo>(), false, removeOnclick,
				new int[] { R.drawable.white_background_seletor, R.drawable.nsdk_drawable_rg_assist_blindbend_continuous });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HealthFamilyActivity.this, HealthFamilyArchivesActivity.class);
				// Passes the tapped member object itself, read from the adapter's list at the
				// clicked position.
				intent.putExtra("familyMenberInfo", adapter.getData().get(position));
				startActivity(intent);
			}
		});
		findViewById(R.id.health_family_add).setOnClickListener(this);
		findViewById(R.id.health_family_other).setOnClickListener(this);
		findViewById(R.id.health_family_household).setOnClickListener(this);
		getFamily();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_family_add:
			startActivity(new Intent(this, HealthFamilyAddMemberActivity.class));
			break;
		case R.id.health_family_other:
			startActivity(new Intent(this, HealthFamilyOtherMeMberActivity.class));
			break;
		case R.id.health_family_household:
			startActivity(new Intent(this, HealthFamilyHouseHoldPermissionActivity.class));
			break;
		default:
			break;
		}
	}

	/** 编辑 shows the remove icons, 完成 hides them. */
	@Override
	protected void RightTextClick() {
		isEditor = !isEditor;
		titlBar.setRightText(isEditor ? "完成" : "编辑");
		adapter.setIsEditor(isEditor);
		// Redraws the rows so their remove controls appear or disappear at once.
		adapter.notifyDataSetChanged();
	}

	private View.OnClickListener removeOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Captured before the dialog opens, so confirming removes this member even if the list
			// reloads meanwhile. A missing tag fails here on unboxing.
			final FamilyMenberInfo info = adapter.getData().get((Integer) v.getTag());
			new HealthFamliyDialog.Builder(HealthFamilyActivity.this).setTitle("确定删除成员" + info.getRealName() + "吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							removeMember(info);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	};

	private void getFamily() {
		Server.getData(new FamilyCallBack(this) {
			@Override
			protected void onData(String result) {
				// Hands the parsed members to the adapter. An unreadable data field yields an
				// empty list rather than an exception.
				adapter.clearAddData(members(result));
			}
		}, "family_getMyFamily.do", null);
	}

	private void removeMember(FamilyMenberInfo info) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The member is identified to the server by the user id of its entry.
		nvps.add(new BasicNameValuePair("memberId", String.valueOf(info.getUserId())));
		Server.getData(new FamilyCallBack(this) {
			@Override
			protected void onData(String result) {
				ShowToast("删除成功");
				// Reloads from the server rather than dropping the row locally, so the list
				// matches the server's state.
				getFamily();
			}
		}, "family_removeMember.do", nvps);
	}

	/** The members in a reply's "data"; none when it can't be read. */
	static List<FamilyMenberInfo> members(String result) {
		try {
			// The data field is read as a string and parsed again by Gson. Any failure, including
			// a missing field, lands in the catch.
			return new Gson().fromJson(new JSONObject(result).getString("data"), new TypeToken<List<FamilyMenberInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FamilyMenberInfo>();
		}
	}

	/** A family call's answer: its data on success, the error or a failure as a toast. */
	abstract static class FamilyCallBack extends PhrHttpRequestCallBack<String> {
		/**
		 * Used both for toasts and as the request's context.
		 */
		private final BaseHealthActivity activity;

		FamilyCallBack(BaseHealthActivity activity) {
			this.activity = activity;
		}

		protected abstract void onData(String result);

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			// Only replies that AreaUtil accepts reach onData, so subclasses handle just the
			// success case.
			if (AreaUtil.isRightData(response.result)) {
				onData(response.result);
			} else {
				activity.ShowToast(AreaUtil.getErrorMsg(response.result));
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			activity.ShowToast("网络出错了，请稍后再试");
		}

		@Override
		public Context getContext() {
			return activity;
		}
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
