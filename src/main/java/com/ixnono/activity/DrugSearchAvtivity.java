/*
 * Drives a drug lookup screen: text typed into an autocomplete field triggers a delayed suggestion
 * request to druglist.do, whose "drugName- company" strings fill the dropdown. Picking one sends
 * that entry's id to druginfo.do and fills the detail views from the parsed DrugInfo. The Timer
 * and TimerTask fields debounce typing, and the callback field lets a newer suggestion request
 * mark the previous one as stale. strsearch, clickString and drugIdInfos are shared between the
 * text watcher, the item-click handler and the response handlers.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.DrugIdInfo;
import com.ixnono.entity.DrugInfo;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DrugSearchAvtivity extends Activity {
	private ProgressDialog mDialog = null;
	/**
	 * Holds whichever request callback was created last, by either suggestionDrug or searchDrug;
	 * suggestionDrug tags it before replacing it.
	 */
	private PhrHttpRequestCallBack<String> callback;
	private DrugInfo drugInfo = new DrugInfo();
	private int drugId;
	/**
	 * Parsed suggestions behind the current dropdown adapter; the item-click handler looks up the
	 * picked entry's id here.
	 */
	private List<DrugIdInfo> drugIdInfos = null;
	/**
	 * Display text of the last picked entry; a suggestion task whose captured text equals it skips
	 * its request.
	 */
	private String strsearch = "";
	/**
	 * Latest text in the input field, compared with each suggestion to decide whether to rebuild
	 * the dropdown.
	 */
	private String clickString;
	private ImageButton imageBtn;
	private TimerTask timerTask;
	/**
	 * Created on the first non-empty keystroke and replaced on later ones; onDestroy cancels it.
	 */
	private Timer timer;

	@ViewInject(R.id.drugcompany_tv)
	TextView drugcompanyTv;
	/**
	 * Not injected; onCreate assigns it with findViewById after injection.
	 */
	TextView drugnameTv;
	@ViewInject(R.id.drugsize_tv)
	TextView drugsizeTv;
	@ViewInject(R.id.drugprice_tv)
	TextView drugpriceTv;
	@ViewInject(R.id.drugtype_tv)
	TextView drugtypeTv;
	@ViewInject(R.id.drugtype1_tv)
	TextView drugtype1Tv;
	@ViewInject(R.id.drugpym_tv)
	TextView drugpymTv;
	@ViewInject(R.id.search_result_tv)
	TextView searchResultTv;
	@ViewInject(R.id.druginfo)
	LinearLayout druginfoll;
	@ViewInject(R.id.input_drug_et)
	AutoCompleteTextView inputDrugEtv;
	@ViewInject(R.id.scrollView1)
	ScrollView drugInfoLayout;
	@ViewInject(R.id.clear_btn)
	ImageButton clear;
	@ViewInject(R.id.myprogress)
	ProgressBar myProgress;
	/**
	 * Both hint texts are loaded from string resources in onCreate before any request can finish.
	 */
	private String result_no="";
	private String result_ok="";

	/**
	 * Hides the detail block while a detail request is running; showDrugResult reverses both
	 * changes.
	 */
	private void showProgress(){
		druginfoll.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);

	}
	private void cancelProgress(){
		myProgress.setVisibility(View.GONE);

	}
	private void showDrugResult(){
		druginfoll.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
	}

	/**
	 * Dismisses any dialog still held before creating a new non-cancelable one with fixed title
	 * and message text.
	 */
	public void showRequestDialog(String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在查询药品信息");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Only a dialog that is still showing is dismissed and released.
	 */
	public void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_search);
		ViewUtils.inject(this);
		// Uses the String overload below, which needs the layout set above because it looks up the
		// title bar views.
		setTitle("药品查询");
		drugnameTv = (TextView) findViewById(R.id.drugname_tv);
		// Clearing the text also fires the text watcher with an empty string, which hides this
		// button and schedules no lookup.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputDrugEtv.getText().clear();
				clear.setVisibility(View.GONE);
				searchResultTv.setVisibility(View.INVISIBLE);
				drugInfoLayout.setVisibility(View.INVISIBLE);
			}
		});
        result_no=getResources().getString(R.string.DrugSearch_result_no_hint);
        result_ok=getResources().getString(R.string.DrugSearch_result_yes_hint);
		// With a threshold of 1, the dropdown can filter as soon as one character is typed.
		inputDrugEtv.setThreshold(1);
		inputDrugEtv.setDropDownAnchor(R.id.input_drug_et);
		inputDrugEtv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible only while the field holds text.
				if (!inputDrugEtv.getText().toString().equals("")&&inputDrugEtv.getText().toString()!=null) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
				}
				clickString = s.toString();
				final String str = s.toString();
				if (!str.equals("")) {
					// first request runs at once, later ones are delayed and replace the pending one
					if (timer != null) {
						timer.cancel();
						timer = new Timer();
						timerTask = new TimerTask() {
							@Override
							public void run() {
								// strsearch is read when the task runs, not when it is scheduled.
								// So if an entry is picked during the one-second delay, a task
								// carrying the picked text does not send a request.
								if (!str.equals(strsearch)) {
									suggestionDrug(str);
								}
							}
						};
						// Cancelling the old Timer drops its pending task, so when typing is quick
						// only the last keystroke's text is queried.
						timer.schedule(timerTask, 1000);
					} else {
						timer = new Timer();
						timerTask = new TimerTask() {
							@Override
							public void run() {
								if (!str.equals(strsearch)) {
									suggestionDrug(str);
								}
							}
						};
						timer.schedule(timerTask, 0);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		inputDrugEtv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Hides the soft keyboard so the detail views below are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputDrugEtv.getWindowToken(), 0);
				// The position counts the filtered dropdown rows, so the picked entry is found by
				// its text in drugIdInfos, the list the adapter was built from.
				Object picked = parent.getItemAtPosition(position);
				int index = 0;
				while (!(drugIdInfos.get(index).getName() + "- " + drugIdInfos.get(index).getCompany()).equals(picked)) {
					index++;
				}
				// The id goes to searchDrug as a decimal string. The picked text is recorded so a
				// pending suggestion task for it does nothing.
				drugId = drugIdInfos.get(index).getId();
				strsearch = drugIdInfos.get(index).getName() + "- "
						+ drugIdInfos.get(index).getCompany();
				searchDrug(drugId + "");
			}
		});
	}

	/**
	 * Sends the typed text as drugName. The response is handled only by the newest suggestion
	 * callback.
	 */
	private void suggestionDrug(String drugName) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("drugName", drugName));
		// mark the previous request as stale so its result is ignored
		if (callback != null) {
			callback.setUserTag("false");
		}
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A callback whose tag was set to "false" by a later call skips all handling.
				if (getUserTag() == null) {
					if (AreaUtil.isRightData(arg0.result)) {
						Log.e("建议药品", arg0.result + "");
						List<DrugIdInfo> drugIdInfos = getSuggestionDrugJosn(arg0.result);
						if (drugIdInfos != null) {
							Log.e("size:", "size:" + drugIdInfos.size());
							// An empty list shows the no-result hint. The loop below then builds
							// an empty adapter, which clears the dropdown.
							if (drugIdInfos.size() ==0) {
								searchResultTv.setText(result_no);
								searchResultTv.setVisibility(View.VISIBLE);
								drugInfoLayout.setVisibility(View.INVISIBLE);

							}
							String[] temp = new String[drugIdInfos.size()];
							for (int i = 0; i < drugIdInfos.size(); i++) {
								temp[i] = drugIdInfos.get(i).getName() + "- "
										+ drugIdInfos.get(i).getCompany();
								// If the field already holds one of the returned entries, for
								// example after a pick, the method returns and leaves the current
								// adapter in place.
								if (clickString != null) {
									if (temp[i].equals(clickString)) {
										return;
									}
								}
							}
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									DrugSearchAvtivity.this,
									android.R.layout.simple_dropdown_item_1line,
									temp);
							// The field follows the adapter, so a pick reads the list its entries came from.
							DrugSearchAvtivity.this.drugIdInfos = drugIdInfos;
							inputDrugEtv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							searchResultTv.setText(result_no);
							searchResultTv.setVisibility(View.VISIBLE);
							drugInfoLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						Log.e("iswrongData", AreaUtil.getErrorMsg(arg0.result));
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public Context getContext() {
				return DrugSearchAvtivity.this;
			}
		};
		Server.getData(callback, "druglist.do", nvps);
	}

	/**
	 * Sends the numeric drug id as drugId. onStart shows the progress bar and hides the detail
	 * block until the response arrives.
	 */
	private void searchDrug(String drugId) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("drugId", drugId));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgress();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				cancelProgress();
				// An accepted response shows the found hint and the detail views, then parses and
				// renders them. Any other response leaves the views as they were, changes the hint
				// to no-result and shows a toast.
				if (AreaUtil.isRightData(arg0.result)) {
					searchResultTv.setText(result_ok);
					searchResultTv.setVisibility(View.VISIBLE);
					drugInfoLayout.setVisibility(View.VISIBLE);
					showDrugResult();
					drugInfo = getDrugJosn(arg0.result);
					initDrugInfoView();
					Log.e("drugInfo", arg0.result);
				} else {
					searchResultTv.setText(result_no);
					Toast.makeText(DrugSearchAvtivity.this, "没有您查询的药品",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the progress bar is hidden, but the detail block stays
				// hidden because showDrugResult is not called.
				cancelProgress();
				Toast.makeText(DrugSearchAvtivity.this, "访问失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return DrugSearchAvtivity.this;
			}
		};
		Server.getData(callback, "druginfo.do", nvps);

	}

	/**
	 * Reads the drugInfo member as a JSON string and maps it with Gson. If anything fails, the
	 * empty DrugInfo made first is returned, and initDrugInfoView then shows "不详" for its text
	 * fields.
	 */
	private DrugInfo getDrugJosn(String result) {
		DrugInfo drugInfo = new DrugInfo();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("drugInfo");

			Gson gson = new Gson();

			drugInfo = gson.fromJson(Msg, new TypeToken<DrugInfo>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return drugInfo;
	}

	/**
	 * Reads the drugNames member as a JSON array string and maps it to a list. A parse error
	 * returns the empty list made first. If Gson yields null, the size log throws, the exception
	 * is caught and null is returned, which the caller handles with the no-result branch.
	 */
	private List<DrugIdInfo> getSuggestionDrugJosn(String result) {
		List<DrugIdInfo> drugIdInfos = new ArrayList<DrugIdInfo>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("drugNames");
			Gson gson = new Gson();
			drugIdInfos = gson.fromJson(Msg,
					new TypeToken<List<DrugIdInfo>>() {
					}.getType());
			Log.e("drugNames_size", "drugNames_size:" + drugIdInfos.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drugIdInfos;
	}

	/**
	 * Renders each field of drugInfo with its label, using "不详" when the value is null or empty.
	 */
	private void initDrugInfoView() {
		if (drugInfo.getDrugName() != null
				&& !drugInfo.getDrugName().equals("")) {
			drugnameTv.setText(drugInfo.getDrugName());
		} else {
			drugnameTv.setText("不详");
		}

		if (drugInfo.getCompany() != null && !drugInfo.getCompany().equals("")) {
			drugcompanyTv.setText("生产厂家: " + drugInfo.getCompany());
		} else {
			drugcompanyTv.setText("生产厂家: " + "不详");
		}

		if (drugInfo.getDrugSize() != null
				&& !drugInfo.getDrugSize().equals("")) {
			drugsizeTv.setText("药品型号: " + drugInfo.getDrugSize());
		} else {
			drugsizeTv.setText("药品型号: " + "不详");
		}
		// The price line joins price and amount, so a price of 12.5 and an amount of "10片" gives
		// "￥12.5/10片".
		if (drugInfo.getPrice() + "" != null
				&& !(drugInfo.getPrice() + "").equals("")) {
			drugpriceTv.setText("￥" + drugInfo.getPrice() + "/"
					+ drugInfo.getDrugAmount());
		} else {
			drugpriceTv.setText("￥  " + "不详");
		}

		if (drugInfo.getDrugType() != null
				&& !drugInfo.getDrugType().equals("")) {
			drugtypeTv.setText("处方类型: " + drugInfo.getDrugType());
		} else {
			drugtypeTv.setText("药品类型: " + "不详");
		}
		if (drugInfo.getDrugType1() != null
				&& !drugInfo.getDrugType1().equals("")) {
			drugtype1Tv.setText("用药类型: " + drugInfo.getDrugType1());
		} else {
			drugtype1Tv.setText("用药类型: " + "不详");
		}

		if (drugInfo.getPym() != null && !drugInfo.getPym().equals("")) {
			drugpymTv.setText("拼音码: " + drugInfo.getPym());
		} else {
			drugpymTv.setText("拼音码: " + "不详");
		}

	}

	/**
	 * Overloads Activity.setTitle with a String parameter. It writes into the custom title bar and
	 * makes the left button close the screen with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page's resume and pause to the Umeng analytics agent, paired with the call
		// in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending suggestion lookup would otherwise still fire for the closed screen.
		if (timer != null) {
			timer.cancel();
		}
	}

}
