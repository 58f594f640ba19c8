/*
 * Collects a one-to-five satisfaction rating and optional text for either a visit record (extra
 * "jz") or a consultation record (extra "question"), and posts it to the server. SetContentView
 * reads the extras and derives the title, doctor name and id, and initializeViews then fills the
 * header from whichever record is present. The five rating layouts act as a single choice that
 * sets star and starId. The title bar's right text validates the input and submits it, and a
 * successful submit returns the comment and rating to the caller with result code
 * Server.InterCirleP_requestCode and finishes.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.AreaUtil;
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
 * 评价界面
 * 
 */
public class EvaluationKeepActivity extends BaseHealthActivity {
	@ViewInject(R.id.doctor_name)
	private TextView tv_name;// 姓名
	@ViewInject(R.id.doctor_job)
	private TextView tv_job;// 职称
	@ViewInject(R.id.doctor_department)
	private TextView tv_dep;// 医院科室
	@ViewInject(R.id.doctor_hosptal)
	private TextView tv_hos;// 医院名称
	@ViewInject(R.id.layout_very_satafied)
	private LinearLayout layout_evry;// 非常满意
	@ViewInject(R.id.layout_satafied)
	private LinearLayout layout_satafied;// 比较满意,也就是满意
	@ViewInject(R.id.layout_general)
	private LinearLayout layout_general;// 一般
	@ViewInject(R.id.layout_no_satafied)
	private LinearLayout layout_no;// 不满意
	@ViewInject(R.id.layout_very_no_satafied)
	private LinearLayout layout_evry_no;// 非常不满意
	@ViewInject(R.id.evaluation)
	private EditText tv_evaluation;// 医生评价内容
	/**
	 * Text label, posted and returned in visit mode; it stays null until a rating layout is
	 * tapped, and isRightData uses that to block submission.
	 */
	private String star;// 满意度
	/**
	 * Numeric rating from 1 (非常满意) to 5 (非常不满意), posted and returned in consultation mode; it is 0
	 * until a choice is made.
	 */
	private int starId;// 如果是咨询则是作为满意度id进行参数提交
	private PreZGInfo preZGInfo;// 就诊记录实体类
	private ImageLoaderTool imageLoaderTool;// 显示头像的图片
	private PhrHttpRequestCallBack<String> callback;
	private PhrHttpRequestCallBack<String> doctorCallback;
	/**
	 * Currently selected rating layout, kept so the next choice can deselect it; null before the
	 * first choice.
	 */
	private LinearLayout layout_old;// 把之前的layout变回以前的原样
	/**
	 * tranFlow, JZDay and doctorId are filled by SetJz for the visit-mode post; content is read
	 * from the edit box at submit time.
	 */
	private String tranFlow;
	private String JZDay;
	private String doctorName;
	private String doctorId;
	private String content;
	@ViewInject(R.id.layout_doctor_his)
	private LinearLayout layout_doc_his;// 专家布局
	@ViewInject(R.id.img_head)
	private ImageView img_head;// 头像控件
	@ViewInject(R.id.content)
	private TextView tv_content;// 问题描述控件
	private QuestionsRecordEntity questions;// 咨询记录实体类
	private String title;// 界面标题
	/**
	 * Consultation record id, set by setConsult and posted as "qId".
	 */
	private int qId;
	private String serviceid;// 服务ID或医生ID
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_very_satafied:
			// Tapping the layout that is already selected does nothing. Otherwise it becomes
			// selected, the previous layout is cleared and layout_old moves to it. Example:
			// choosing 满意 after 非常满意 leaves only layout_satafied selected, with star "满意" and
			// starId 2. The other four cases repeat this with their own label and id.
			if (!layout_evry.isSelected()) {
				layout_evry.setSelected(true);
				star = "非常满意";
				starId = 1;
				if (layout_old == null) {
					layout_old = layout_evry;
				} else {
					layout_old.setSelected(false);
					layout_old = layout_evry;
				}

			}
			break;
		case R.id.layout_satafied:
			if (!layout_satafied.isSelected()) {
				star = "满意";
				starId = 2;
				layout_satafied.setSelected(true);
				if (layout_old == null) {
					layout_old = layout_satafied;
				} else {
					layout_old.setSelected(false);
					layout_old = layout_satafied;
				}

			}
			break;
		case R.id.layout_general:
			if (!layout_general.isSelected()) {
				star = "一般满意";
				starId = 3;
				layout_general.setSelected(true);
				if (layout_old == null) {
					layout_old = layout_general;
				} else {
					layout_old.setSelected(false);
					layout_old = layout_general;
				}

			}
			break;
		case R.id.layout_no_satafied:
			if (!layout_no.isSelected()) {
				star = "不满意";
				starId = 4;
				layout_no.setSelected(true);
				if (layout_old == null) {
					layout_old = layout_no;
				} else {
					layout_old.setSelected(false);
					layout_old = layout_no;
				}

			}
			break;

		case R.id.layout_very_no_satafied:
			if (!layout_evry_no.isSelected()) {
				star = "非常不满意";
				starId = 5;
				layout_evry_no.setSelected(true);
				if (layout_old == null) {
					layout_old = layout_evry_no;
				} else {
					layout_old.setSelected(false);
					layout_old = layout_evry_no;
				}
			}
			break;
		}

	}

	@Override
	protected void RightTextClick() {
		// The text is captured before validation so both send methods and returnEvaluation use the
		// text as it was at submit time; it may be empty, since only the rating is checked.
		content = tv_evaluation.getText().toString();
		if (isRightData()) {
			// The progress bar replaces the right text until a request callback restores it.
			titlBar.setRightProgressBar(View.VISIBLE);// 设置右边按钮
			titlBar.setRightTextVisible(View.GONE);
			// Visit mode is checked first, so it wins when both extras are present.
			if (preZGInfo != null) {
				SendJZEvalution();// 提交服务评价内容
			} else if (questions != null) {
				SendConsultEvalution();
			}
		}
	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_evaluation);
		// The title that initializeTitleBar shows is derived here from the extras; with neither
		// extra it stays null.
		preZGInfo = (PreZGInfo) getIntent().getSerializableExtra("jz");
		questions = (QuestionsRecordEntity) getIntent().getSerializableExtra(
				"question");
		if (preZGInfo != null) {
			/**
			 * 服务评价
			 */
			title = preZGInfo.getDoctor();
			doctorName = title;
			doctorId = preZGInfo.getDoctorId();
		} else if (questions != null) {
			/**
			 * 咨询评价的界面的设置
			 */
			if (questions.getServiceName() != null
					&& !questions.getServiceName().equals("")) {
				title = questions.getServiceName();
				doctorName = title;
			} else if (questions.getDoctor() != null
					&& !questions.getDoctor().equals("")) {
				title = questions.getDoctor();
				doctorName = title;
			} else {
				title = "";
			}

		}
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle(title);
		titlBar.setRightText("评价");
		titlBar.setRightTextVisible(View.VISIBLE);
	}

	@Override
	protected void initializeViews() {
		ViewUtils.inject(this);
		initImageLoader();// 加载要显示图片的类加载
		initListener();// 加载控件事件监听
		// Both calls run, and each does nothing when its record is null; setConsult uses
		// imageLoaderTool, so initImageLoader has to come first.
		SetJz();// 服务评价就诊数据的数据现实
		setConsult();// 咨询医生数据的现实
	}

	/*
	 * 加载要服务评价的就诊单的数据
	 */
	private void SetJz() {
		if (preZGInfo != null) {
			tranFlow = preZGInfo.getTranFlow();
			JZDay = preZGInfo.getJZDay();
			doctorName = preZGInfo.getDoctor();
			doctorId = preZGInfo.getDoctorId();
			tv_content.setVisibility(View.GONE);
			layout_doc_his.setVisibility(View.VISIBLE);
			tv_name.setText(doctorName);// 设置医生的姓名
			tv_dep.setText(preZGInfo.getDepName());// 设置科室
			tv_hos.setText(preZGInfo.getHospital());// 设置医院
			tv_job.setText(preZGInfo.getDoctorJobtitle());// 设置职称
		}

	}

	/*
	 * 咨询记录加载
	 */
	private void setConsult() {
		if (questions != null) {
			Log.e("serviceid", questions.getDoctorid());
			qId = questions.getId();
			Log.e("qid","qId"+ qId);
			tv_content.setVisibility(View.VISIBLE);
			layout_doc_his.setVisibility(View.GONE);
			// Istoservice 0 is a doctor: its id is used and its head path is appended to the
			// server base path. Values 1 and 2 use the service id and the service head URL as
			// given. Any other value leaves serviceid and the head image unset.
			switch (questions.getIstoservice()) {
			case 0:
				serviceid = questions.getDoctorid();
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage("http://server.example/HealthServer/"
						+ questions.getDoctorHead(), img_head);
				break;
			case 1:
				serviceid = questions.getServiceid() + "";
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage(questions.getServiceHead(),
						img_head);
				break;
			case 2:
				serviceid = questions.getServiceid() + "";
				tv_job.setText(questions.getDoctorJobtitle());
				imageLoaderTool.displayImage(questions.getServiceHead(),
						img_head);
				break;
			}
			tv_name.setText(doctorName);
			tv_content.setText(questions.getQues_info());

		}
	}

	/*
	 * 初始化图片加载
	 */
	private void initImageLoader() {
		imageLoaderTool = new ImageLoaderTool();
		// The same default drawable is passed for all three image arguments.
		imageLoaderTool.initImageLoader(this, R.drawable.doc_head_default,
				R.drawable.doc_head_default, R.drawable.doc_head_default, 500);

	}

	/*
	 * 解析医生信息数据
	 */
	private HxDoctorInfo pareDoctorInfo(String result) {
		// Reads the "data" member of the reply and maps it to HxDoctorInfo with Gson; it returns
		// null when the reply is not a JSON object or has no "data".
		HxDoctorInfo doctorInfo = null;
		try {
			JSONObject json = new JSONObject(result);
			String doctorMsg = json.getString("data");
			Gson gson = new Gson();
			doctorInfo = gson.fromJson(doctorMsg,
					new TypeToken<HxDoctorInfo>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doctorInfo;
	}

	/*
	 * 隐藏就医史布局
	 */
	private void setLayoutHosPtal() {
		layout_doc_his.setVisibility(View.GONE);

	}

	private void initListener() {
		layout_evry.setOnClickListener(this);
		layout_satafied.setOnClickListener(this);
		layout_general.setOnClickListener(this);
		layout_no.setOnClickListener(this);
		layout_evry_no.setOnClickListener(this);

	}

	/*
	 * 判断数据是否正确
	 */
	private boolean isRightData() {
		boolean isRightdata = true;
		// Only the rating is required; an empty comment passes.
		if (star == null) {
			ShowToast("请选择满意度");
			isRightdata = false;

		}
		return isRightdata;
	}

	/*
	 * 发送咨询评价
	 */
	private void SendConsultEvalution() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The consultation post sends the numeric starId, while SendJZEvalution sends the text
		// label.
		nvps.add(new BasicNameValuePair("star", starId + ""));
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("serviceId", serviceid));
		nvps.add(new BasicNameValuePair("qId", qId + ""));
		Log.e("evaluation_consult_canshu", "star:" + starId + ":serviceId:"
				+ serviceid + ":content:" + content+":qId:"+qId);
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在评价");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the progress bar is hidden and the right text is relabelled "重新评价",
				// so the user can submit again with the same rating and text.
				cancelRequestDialog();
				ShowToast("评价失败，请重新尝试");
				Log.e("evaluation_consult_onFailure", msg);
				titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
				titlBar.setRightTextVisible(View.VISIBLE);
				titlBar.setRightText("重新评价");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				Log.e("evaluation_consult_keep", responseInfo.result);
				// AreaUtil decides whether the server accepted the rating; if it did not, the
				// server's error message is shown and resubmission is offered.
				if (AreaUtil.isRightData(responseInfo.result)) {
					returnEvaluation(responseInfo.result);
					titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
					titlBar.setRightTextVisible(View.VISIBLE);
				} else {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
					titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
					titlBar.setRightTextVisible(View.VISIBLE);// 显示重新提交按钮
					titlBar.setRightText("重新评价");
				}
			}

			@Override
			public Context getContext() {
				return EvaluationKeepActivity.this;
			}
		};
		Server.getData(callback, "question_evaluateQuestionRecord.do", nvps);

	}

	/*
	 * 发送就医评价内容
	 */
	private void SendJZEvalution() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The visit record's number, date, doctor name and id come from SetJz; the rating is
		// posted as its label.
		nvps.add(new BasicNameValuePair("tranFlow", tranFlow));// 就医单号ID
		nvps.add(new BasicNameValuePair("JZDay", JZDay));// 就医日期
		nvps.add(new BasicNameValuePair("doctorName", doctorName));// 医生姓名
		nvps.add(new BasicNameValuePair("star", star));// 评价满意度
		nvps.add(new BasicNameValuePair("content", content));// 评价内容
		nvps.add(new BasicNameValuePair("doctorId", doctorId));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在评价");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				cancelRequestDialog();
				ShowToast("评价失败，请重新尝试");
				titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
				titlBar.setRightTextVisible(View.VISIBLE);
				titlBar.setRightText("重新评价");// 设置为重新评价
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				if (AreaUtil.isRightData(responseInfo.result)) {
					returnEvaluation(responseInfo.result);
					titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
					titlBar.setRightTextVisible(View.VISIBLE);
				} else {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
					titlBar.setRightProgressBar(View.GONE);// 隐藏进度条
					titlBar.setRightTextVisible(View.VISIBLE);
					titlBar.setRightText("重新评价");// 设置为重新评价
				}
			}

			@Override
			public Context getContext() {
				return EvaluationKeepActivity.this;
			}
		};
		Server.getData(callback, "medical_evaluateMedicalRecord.do", nvps);
	}

	/*
	 * 对返回的数据做出一定的处理，返回上一个界面
	 */
	private void returnEvaluation(String result) {
		ShowToast("评价成功");
		Intent intent = new Intent();
		intent.putExtra("jzresult_comment", content);
		// The extra type differs by mode: consultation returns the int starId and visit returns
		// the string label. EvaluationJzActivity reads it with getStringExtra, which matches visit
		// mode; a consultation caller has to read an int.
		if (questions != null) {
			intent.putExtra("jzresult_manyi", starId);
		} else {
			Log.e("jzresult_manyi", star);
			intent.putExtra("jzresult_manyi", star);
		}
		// EvaluationJzActivity.onActivityResult checks for this result code.
		setResult(Server.InterCirleP_requestCode, intent);
		finish();

	}
}
