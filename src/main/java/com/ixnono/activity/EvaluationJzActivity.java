/*
 * Shows one visit record passed in under "EvaluationJz" and lets the user rate it. When the record
 * has no star rating, the rating panel is hidden and button1 opens EvaluationKeepActivity with the
 * record under "jz". The rating that screen returns is shown through setEvaluaionManYi and kept in
 * comement and manyi. When the user leaves by the title bar's left button, a rating made on this
 * screen is handed back to the caller together with the list position the caller passed under
 * "jz_pos".
 */
package com.ixnono.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 就诊评价详情
 * 
 */
public class EvaluationJzActivity extends BaseHealthActivity {
	/**
	 * Deserialized from the launching intent; when the extra is absent it stays null and every
	 * view keeps its layout defaults.
	 */
	private PreZGInfo preZGInfo;// 就诊记录实体类
	@ViewInject(R.id.regtime_tv)
	private TextView tv_jzDay;// 就诊日期
	@ViewInject(R.id.jzday_tv)
	private TextView tv_tranFlow;// 就诊流水号
	@ViewInject(R.id.depname_tv)
	private TextView tv_docName;// 医生姓名
	@ViewInject(R.id.doctor_tv)
	private TextView tv_time;// 挂号时间
	@ViewInject(R.id.type_tv)
	private TextView tv_depname;// 就诊科室
	@ViewInject(R.id.type_leixing)
	private TextView tv_type;// 就诊类型
	@ViewInject(R.id.layout_evaluation)
	private LinearLayout layout_jz;// 评价内容布局，如果评价了就显示
	@ViewInject(R.id.tv_evaluation_manyi)
	private TextView tv_manyi;// 评价满意度
	@ViewInject(R.id.img_evaluation_m)
	private ImageView img_manyi;// 满意度图标
	@ViewInject(R.id.tv_evaluation)
	private TextView tv_jz;// 评价内容
	@ViewInject(R.id.button1)
	private Button btn;// 评价按钮
	/**
	 * Comment and satisfaction label returned by EvaluationKeepActivity; both stay null until
	 * onActivityResult receives a matching result.
	 */
	private String comement;
	private String manyi;
	/**
	 * Position in the caller's list, -1 when the caller passed none; it is only echoed back under
	 * "jz_pos".
	 */
	private int postion;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent intent = new Intent(this, EvaluationKeepActivity.class);
			if (preZGInfo != null) {
				intent.putExtra("jz", preZGInfo);
			}
			// EvaluationKeepActivity uses this same constant as its result code, which is what
			// onActivityResult tests.
			startActivityForResult(intent, Server.InterCirleP_requestCode);
			break;

		default:
			break;
		}

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_evaluationjz);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("就诊评价");
	}

	@Override
	protected void LeftBtnClick() {
		// A result is sent only when the record arrived with an empty-string star, that is
		// unrated, and the user then rated it here. A null star, an existing rating or an unrated
		// record left unrated returns nothing.
		if (preZGInfo != null && preZGInfo.getStar() != null
				&& preZGInfo.getStar().equals("")) {
			Log.e("comement", "manyi");
			if (manyi != null && !manyi.equals("")) {
				Log.e("comement", manyi);
				Intent intent = new Intent();
				intent.putExtra("jz_pos", postion);
				Log.e("jz_pos", postion + "");
				intent.putExtra("jz_comment", comement);
				intent.putExtra("jz_comment_man", manyi);
				setResult(Server.InterCirleP_requestCode, intent);
			}
		}
		super.LeftBtnClick();
	}

	@Override
	protected void initializeViews() {
		preZGInfo = (PreZGInfo) getIntent().getSerializableExtra(
				"EvaluationJz");
		postion = getIntent().getIntExtra("jz_pos", -1);
		if (preZGInfo != null) {
			Log.e("docotid", preZGInfo.getDoctorId() + "");
		}
		// Injection fills the @ViewInject fields, so initListener and setJzdata must run after it.
		ViewUtils.inject(this);
		initListener();
		setJzdata();
	}

	private void initListener() {
		btn.setOnClickListener(this);

	}

	/*
	 * 给界面赋值
	 */
	private void setJzdata() {
		if (preZGInfo != null) {
			tv_depname.setText(preZGInfo.getDepName());
			tv_docName.setText(preZGInfo.getDoctor());
			tv_time.setText(preZGInfo.getRegTime());
			tv_type.setText(preZGInfo.getType());
			tv_jzDay.setText(preZGInfo.getJZDay());
			tv_tranFlow.setText(preZGInfo.getTranFlow());
			// Unrated: the panel is hidden and the button shown. Rated: setEvaluaionManYi shows
			// the panel and hides the button, but only for one of the five known labels.
			if (preZGInfo.getStar() == null
					|| preZGInfo.getStar().equals("")) {
				layout_jz.setVisibility(View.GONE);// 评价内容隐藏掉
				btn.setVisibility(View.VISIBLE);
			} else {
				if (preZGInfo.getStar() != null) {
					setEvaluaionManYi(preZGInfo.getStar());// 评价满意度
				}
				if (preZGInfo.getEvaluateContent() != null
						&& !preZGInfo.getEvaluateContent().equals("")) {
					tv_jz.setText(preZGInfo.getEvaluateContent());
				} else {
					tv_jz.setVisibility(View.GONE);
				}

			}

		}
	}

	/*
	 * 根据满意度赋值显示
	 */
	private void setEvaluaionManYi(String man) {
		// Maps one of five fixed labels to an icon and a colour; for example "满意" gives
		// evaluation_satesfied_nor and #ec500c. Any other label leaves imgstar at 0, so only the
		// text is set and the visibility of the panel and the button stays as it was.
		int imgstar = 0;
		String starColor = null;
		if (man.equals("非常满意")) {
			imgstar = R.drawable.evaluation_very_satesfied_nor;
			starColor = "#f33a59";
		} else if (man.equals("满意")) {
			imgstar = R.drawable.evaluation_satesfied_nor;
			starColor = "#ec500c";
		} else if (man.equals("一般满意")) {
			imgstar = R.drawable.evaluation_general_nor;
			starColor = "#eb9f0c";
		} else if ((man.equals("不满意"))) {
			imgstar = R.drawable.evaluation_no_satesfied_nor;
			starColor = "#11bea8";
		} else if (man.equals("非常不满意")) {
			imgstar = R.drawable.evaluation_very_no_satesfied_nor;
			starColor = "#646667";
		}
		tv_manyi.setText(man);// 显示
		if (imgstar != 0 && starColor != null) {
			// 根据满意度来设置图片和文字的显示颜色
			tv_manyi.setTextColor(Color.parseColor(starColor));
			img_manyi.setImageResource(imgstar);
			layout_jz.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not requestCode, against the constant EvaluationKeepActivity
		// passes to setResult; any other result code is ignored.
		if (resultCode == Server.InterCirleP_requestCode) {
			comement = data.getStringExtra("jzresult_comment");
			// Read as a string, which matches what EvaluationKeepActivity returns in visit mode
			// (the label, not starId).
			manyi = data.getStringExtra("jzresult_manyi");
			if (manyi != null) {
				setEvaluaionManYi(manyi);
			}
			if (comement != null && !comement.equals("")) {
				tv_jz.setText(comement);
			} else {
				tv_jz.setVisibility(View.GONE);
			}
		}
	}
}
