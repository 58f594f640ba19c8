/*
 * Shows one doctor's profile and that doctor's past consultation questions, taking the doctor id
 * from the "doctorId" intent extra. onCreate injects the views, sets up a pull-to-refresh list and
 * requests the doctor record; on success the text fields, title bar, avatar and star row are
 * filled. The first time the window gains focus, the whole question record is loaded into the
 * adapter, and each pull-up asks for a further page derived from the adapter's row count. Every
 * request replaces the shared Callback field, and both list loaders pass parsed records through
 * setsort, which marks group starts before handing rows to the adapter. Tapping a row finishes an
 * open ChatActivity found in the application's activity list and opens a new one for that
 * question.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.FindStarByDoctorIdActivity;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.RecordQuestionAdapter;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.QuestionRecordBySortEntity;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The injected fields are null until ViewUtils.inject runs in initView, so nothing may touch them
 * before onCreate reaches that call.
 */
public class ChatRecordActivity extends BaseActivity {
	/**
	 * Menu item ids matched in onOptionsItemSelected.
	 */
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	@ViewInject(R.id.chat_record_head)
	private ImageView head;
	@ViewInject(R.id.chat_record_doctor_name)
	private TextView doctorname;
	@ViewInject(R.id.chat_record_doctor_title)
	private TextView title;
	@ViewInject(R.id.chat_record_address)
	private TextView address;
	@ViewInject(R.id.chat_record_doctor_context)
	private TextView textcontext;
	/**
	 * Sent as "id" to the doctor lookup and as "did" in every question list request.
	 */
	private String str_doctorId;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private String imgUrl;
	private String Str_doctorName;
	private PullToRefreshListView mPullRefreshListView;
	private RecordQuestionAdapter adapter;
	private View emptyView;
	private Button refresh_btn;
	private OnRefreshListener2<ListView> onRefreshListener;
	/**
	 * Each request builds a new callback and stores it here, so this holds only the most recent
	 * one.
	 */
	private PhrHttpRequestCallBack<String> Callback;
	/**
	 * A refresh resets indexPage to 1, and moreQuestionList recomputes it from the adapter's row
	 * count before each pull-up.
	 */
	private int indexPage = 1, pageSize = 10;
	/**
	 * Records which end of the list the latest pull came from.
	 */
	private PullToRefreshBase.Mode CurrentMode;
	private boolean isFirstLoad = true;// 判断是否是第一次加载
	/**
	 * Set by the doctor lookup's success callback; initstarLevel dereferences it, so it runs only
	 * after this is non-null.
	 */
	private HxDoctorInfo doctorInfo;
	private List<QuestionsRecordEntity> questonsInfos;
	/**
	 * Reused by every setsort call, which clears it before refilling it.
	 */
	private List<QuestionRecordBySortEntity> questionsort=new ArrayList<QuestionRecordBySortEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_record);
		// The activity joins the application's list here and leaves it in onDestroy; the row click
		// searches the same list for a ChatActivity.
		MainApplication.getInstance().addActivity(this);
		str_doctorId = getIntent().getStringExtra("doctorId");
		// Views are injected and the list is built before the doctor request starts, so its
		// callback finds real views to fill.
		initView();
		getDotorInfo();
	}

	/**
	 * Called only from setDoctorText once doctorInfo is non-null. Levels 1 to 5 fill that many
	 * stars and leave the rest hollow, so level 3 gives three filled stars and two hollow ones;
	 * any other value leaves the layout's images unchanged.
	 */
	private void initstarLevel() {
		LinearLayout layout_star = (LinearLayout) findViewById(R.id.layout_star);
		layout_star.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(ChatRecordActivity.this, FindStarByDoctorIdActivity.class);
				// The doctor id is passed as a string extra named "id".
				intent.putExtra("id", doctorInfo.getId() + "");
				startActivity(intent);

			}
		});

		ImageView img_star_01 = (ImageView) findViewById(R.id.img_star_01);
		ImageView img_star_02 = (ImageView) findViewById(R.id.img_star_02);
		ImageView img_star_03 = (ImageView) findViewById(R.id.img_star_03);
		ImageView img_star_04 = (ImageView) findViewById(R.id.img_star_04);
		ImageView img_star_05 = (ImageView) findViewById(R.id.img_star_05);

		switch (doctorInfo.getStarLevel()) {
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

			default:
				break;
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		initListView();
	}

	/**
	 * Each text field is only overwritten when its value is non-null, so the layout's default text
	 * stays otherwise.
	 */
	private void setDoctorText() {

		if (doctorInfo != null) {

			if (doctorInfo.getRealname() != null) {
				doctorname.setText(doctorInfo.getRealname());
			}
			if (doctorInfo.getJobTitle() != null) {
				title.setText(doctorInfo.getJobTitle());
			}
			if (doctorInfo.getHospital() != null) {
				address.setText(doctorInfo.getHospital());
			}
			if (doctorInfo.getDescription() != null) {
				textcontext.setText(doctorInfo.getDescription());
			}
			imgUrl = doctorInfo.getHeadImg();
			setTitle(doctorInfo.getRealname());
			// imageLoader is only assigned inside initImageLoader, so it must run before
			// displayImage.
			initImageLoader();
			// The head image path from the record is appended to the server's base path.
			imageLoader.displayImage("http://server.example/HealthServer/" + imgUrl, head, options);

			initstarLevel();

		}

	}

	/**
	 * Posts the doctor id to consult_getDoctorById.do. A network failure and an unparsable reply
	 * both end in the same toast.
	 */
	private void getDotorInfo() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", str_doctorId));
		Callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ChatRecordActivity.this, "没有信息！", 1000).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("chat_record_doctorinfo", arg0.result);
				// A null result means the reply had no usable data, and the else branch below
				// reports it.
				doctorInfo = pareDoctorInfo(arg0.result);
				if (doctorInfo != null) {
					setDoctorText();
				} else {
					Toast.makeText(ChatRecordActivity.this, "没有信息！", 1000).show();
				}
			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};
		Server.getData(Callback, "consult_getDoctorById.do", nvps);

	}

	/**
	 * Reads the "data" member of the top-level JSON object and maps it to HxDoctorInfo with Gson.
	 * A JSONException, for example when "data" is missing, leaves info null.
	 */
	private HxDoctorInfo pareDoctorInfo(String result) {
		HxDoctorInfo info = null;
		try {
			String Msg = new JSONObject(result).getString("data");
			Gson gson = new Gson();
			info = gson.fromJson(Msg, new TypeToken<HxDoctorInfo>() {
			}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Inflates the empty-state view once. The request callbacks later set its message and whether
	 * the retry button shows.
	 */
	private void setEmpty() {
		emptyView = LayoutInflater.from(this).inflate(R.layout.no_data_layout2, null);
		refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry goes through refreshData, which reloads the first page.
				refreshData();
			}
		});
	}

	/**
	 * Pull-down reloads the whole record and pull-up appends the next page. Both show the current
	 * time as the last-updated label.
	 */
	private void initListView() {
		onRefreshListener = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshQuestionList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				moreQuestionList();

			}
		};
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		mPullRefreshListView.setOnRefreshListener(onRefreshListener);
		adapter = new RecordQuestionAdapter(this);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// BOTH enables the pull-down and pull-up gestures.
		mPullRefreshListView.setMode(Mode.BOTH);
		actualListView.setDividerHeight(1);
		actualListView.setAdapter(adapter);
		actualListView.setVerticalScrollBarEnabled(false);
		// This runs before any request is sent, so emptyView and refresh_btn exist before a
		// callback touches them.
		setEmpty();
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itent = new Intent(ChatRecordActivity.this, ChatActivity.class);
				// Only the first ChatActivity found is finished, so the new chat does not stack on
				// top of an earlier one.
				List<Activity> activitylist = MainApplication.getInstance().getActivities();
				for (int i = 0; i < activitylist.size(); i++) {
					if (activitylist.get(i) instanceof ChatActivity) {
						activitylist.get(i).finish();
						break;
					}
				}
				// The wrapped list counts one leading row before the data rows, so position 1 maps
				// to the adapter's first row.
				itent.putExtra("question", ((QuestionRecordBySortEntity) adapter.getItem(position - 1)).getQuestion());
				startActivity(itent);
			}

		});

	}

	public void refreshData() {
		// Shows the pull-down refresh from code and reloads the first page (this PullToRefresh's
		// setRefreshing calls no listener). The retry button and the first focus both come
		// through here.
		mPullRefreshListView.setRefreshing(false);
		refreshQuestionList();
	}

	/**
	 * Configures the shared ImageLoader singleton: two worker threads below normal priority, a 2
	 * MB memory cache holding decoded images up to 480x800, and a disc cache in the app's cache
	 * directory. The options field is passed as the default display options.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800) // default = device screen
				// dimensions
				.threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(this))).defaultDisplayImageOptions(options).writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

	/**
	 * Takes a String, so it is an overload beside Activity's CharSequence setTitle. It sets the
	 * top bar text and makes the left button finish the activity with a slide animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	/**
	 * Both completion methods end the same spinner; one is used by the pull-down path and the
	 * other by the pull-up path.
	 */
	public void pullRefreashDownComplete() {
		mPullRefreshListView.onRefreshComplete();
	}

	public void pullRefreashUpComplete() {
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The flag limits this to the first focus gain, so coming back from another screen does
		// not reload the list.
		if (hasFocus && isFirstLoad) {
			refreshData();
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Manual refresh shows the refreshing state, the second item toggles scrolling while
	 * refreshing, and the third switches between BOTH and PULL_FROM_START.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_MANUAL_REFRESH:
				mPullRefreshListView.setRefreshing();

				break;

			case MENU_DISABLE_SCROLL:
				mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());

				break;

			case MENU_SET_MODE:
				mPullRefreshListView.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START : Mode.BOTH);

				break;

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for page 1 with a size of Integer.MAX_VALUE, so one reply carries the whole record for
	 * this doctor. The value "2,1" is sent as the type filter.
	 */
	private void refreshQuestionList() {
		indexPage = 1;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("did", "" + str_doctorId));
		nvps.add(new BasicNameValuePair("type", "2,1"));
		nvps.add(new BasicNameValuePair("index", "" + indexPage));
		nvps.add(new BasicNameValuePair("size", "" + Integer.MAX_VALUE));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("refreshQuestionList-onFailure", "onFailure");
				pullRefreashDownComplete();
				// The error view is only set when the list has no rows, so rows from an earlier
				// load stay visible after a failed refresh.
				if (adapter.getCount() == 0) {
					((TextView) emptyView.findViewById(R.id.refresh_tv)).setText("网络出错了，点击重新加载");
					refresh_btn.setVisibility(View.VISIBLE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("refreshQuestionList-onSuccess", arg0.result);
				// A reply that fails AreaUtil.isRightData is handled like an empty one.
				if (AreaUtil.isRightData(arg0.result)) {
					questonsInfos = getQuestionList(arg0.result);
					if (questonsInfos != null && questonsInfos.size() > 0) {
						// The adapter is cleared only when new rows arrived, so an empty reply
						// does not wipe rows already shown.
						adapter.clearData();
						setsort(questonsInfos);
					} else {
						((TextView) emptyView.findViewById(R.id.refresh_tv)).setText("没有历史咨询信息！");
						refresh_btn.setVisibility(View.GONE);
						mPullRefreshListView.setEmptyView(emptyView);
					}
				} else {
					((TextView) emptyView.findViewById(R.id.refresh_tv)).setText("没有历史咨询信息！");
					refresh_btn.setVisibility(View.GONE);
					mPullRefreshListView.setEmptyView(emptyView);
				}
				// The pull-down spinner is stopped on every success branch.
				pullRefreashDownComplete();
			}

			@Override
			public void onStart() {
				Log.e("refreshQuestionList-onStart", "onStart");
			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};
		Server.getData(Callback, "consult_getQuestionsRecord_c.do", nvps);
	}

	/**
	 * Wraps each record and flags group starts. The first record is always flagged, and of the
	 * later ones only the first with type 1 is flagged. For types [2,2,1,1] the flags are
	 * true,false,true,false; for [1,1,2] they are true,true,false.
	 */
	private void setsort(List<QuestionsRecordEntity> list) {
		questionsort.clear();
		// An empty list leaves questionsort empty, and that empty list is still passed to the
		// adapter below.
		if (list.size() > 0) {
			QuestionRecordBySortEntity tep = new QuestionRecordBySortEntity();
			tep.setQuestion(list.get(0));
			tep.setFirtsort(true);
			questionsort.add(tep);
			boolean change = false;
			for (int i = 1; i < list.size(); i++) {
				QuestionRecordBySortEntity sort = new QuestionRecordBySortEntity();
				sort.setQuestion(list.get(i));
				if (!change){		
						if(list.get(i).getType() == 1){
							sort.setFirtsort(true);
							change=true;
						}
					
				}
				questionsort.add(sort);
			}

		}
		// Refresh calls clearData before this and pull-up does not, so pulled-up rows follow the
		// existing ones.
		adapter.addQuestionsRecord(questionsort);
	}

	private void moreQuestionList() {
		// Number of pages already held, rounded up, then one more. 23 rows give 2+1=3 and then
		// page 4; 20 rows give 2 and then page 3; 0 rows give page 1.
		indexPage = adapter.getCount() % pageSize == 0 ? adapter.getCount() / pageSize : adapter.getCount() / pageSize + 1;
		indexPage++;
		Log.e("moreIndexPage", "" + indexPage);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("did", "" + str_doctorId));
		nvps.add(new BasicNameValuePair("type", "2,1"));
		nvps.add(new BasicNameValuePair("index", "" + indexPage));
		nvps.add(new BasicNameValuePair("size", "" + pageSize));
		Callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("moreQuestionList-onFailure", "onFailure");
				Toast.makeText(ChatRecordActivity.this, "连接失败，请重新尝试", 1000).show();
				pullRefreashUpComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("moreQuestionList-onSuccess", arg0.result);
				if (AreaUtil.isRightData(arg0.result)) {
					Log.e("moreQuestionList-isRightData", "获取问题列表成功");
					questonsInfos = getQuestionList(arg0.result);
					if (questonsInfos != null && questonsInfos.size() > 0) {
						setsort(questonsInfos);
					} else {
						// An empty page shows a toast and leaves the list unchanged.
						Toast.makeText(ChatRecordActivity.this, "没有更多历史咨询信息！", 1000).show();
					}
				} else {
					Toast.makeText(ChatRecordActivity.this, "没有更多历史咨询信息！", 1000).show();
				}
				pullRefreashUpComplete();
			}

			@Override
			public void onStart() {
				Log.e("moreQuestionList-onStart", "onStart");
			}

			@Override
			public Context getContext() {
				return ChatRecordActivity.this;
			}
		};
		Server.getData(Callback, "consult_getQuestionsRecord_c.do", nvps);
	}

	/**
	 * Maps the "data" member to a list of QuestionsRecordEntity. Any exception leaves the result
	 * null, and both callers treat null like an empty list.
	 */
	public List<QuestionsRecordEntity> getQuestionList(String result) {
		List<QuestionsRecordEntity> list = null;
		try {
			String Msg = new JSONObject(result).getString("data");
			Gson gson = new Gson();
			list = gson.fromJson(Msg, new TypeToken<List<QuestionsRecordEntity>>() {
			}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the application list it joined in onCreate.
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
