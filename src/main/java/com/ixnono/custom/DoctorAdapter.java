/*
 * Adapts a list of DoctorInfo rows through the inherited SimpleBaseAdapter members mInflater,
 * imageLoaderTool and getItem. Each row view gets a ViewHolder whose fields and click handler are
 * bound by xUtils ViewUtils.inject from the @ViewInject and @OnClick annotations. getView stores
 * the row's doctor in the holder, so the register and detail buttons report that doctor to the
 * listener set through setDoctorAdapterClickLinstener.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.DoctorInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DoctorAdapter extends SimpleBaseAdapter {
	/**
	 * Stays null until a listener is set, and while it is null, button clicks do nothing.
	 */
	private DoctorAdapterClickLinstener adapterClickLinstener = null;

	public DoctorAdapter(Context context,  List<? extends Object> data) {
		super(context,data);
	}
	
	public interface DoctorAdapterClickLinstener{
		public void onRegisterClick(DoctorInfo doctorInfo);
		public void onDetailClick(DoctorInfo doctorInfo);
	}
	
	public void setDoctorAdapterClickLinstener(DoctorAdapterClickLinstener adapterClickLinstener) {
		this.adapterClickLinstener = adapterClickLinstener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Every element of the data list must be a DoctorInfo, or this cast throws.
		DoctorInfo doctorInfo = (DoctorInfo) getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_item, null);
			viewHolder = new ViewHolder();
			// Fills the annotated fields and hooks up onClick once per inflated row.
			ViewUtils.inject(viewHolder, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Updated on each bind because a recycled holder would otherwise report the previous row's
		// doctor.
		viewHolder.setDoctorInfo(doctorInfo);

		imageLoaderTool.displayImage(
				"http://server.example/HealthServer/"+doctorInfo.getDoctorImg(),
				viewHolder.mImgIcon);
		viewHolder.mTvDocorName.setText(doctorInfo.getDoctorName());
		viewHolder.mTvDoctorTime.setText(convertView.getResources().getString(R.string.doctor_time_str) + doctorInfo.getDoctorJobTime());
		// A negative count shows 不限约, otherwise the count itself is shown, e.g. -1 gives 不限约 and 5
		// gives 5.
		if(Integer.valueOf(doctorInfo.getDoctorResCount())<0) {
			viewHolder.mTvLastNum.setText("不限约");
		}else {
			viewHolder.mTvLastNum.setText(doctorInfo.getDoctorResCount());	
		}		
		return convertView;
	}

	/**
	 * Non-static so onClick can reach the adapter's listener field.
	 */
	class ViewHolder {

		@ViewInject(R.id.img_doctor_icon)
		public ImageView mImgIcon;
		@ViewInject(R.id.tv_doctor_name)
		public TextView mTvDocorName;
		@ViewInject(R.id.tv_doctor_time)
		public TextView mTvDoctorTime;
		@ViewInject(R.id.tv_last_num)
		public TextView mTvLastNum;

		private DoctorInfo doctorInfo = null;

		public void setDoctorInfo(DoctorInfo doctorInfo) {
			this.doctorInfo = doctorInfo;
		}

		/**
		 * Dispatches on the clicked view's id to the matching callback, passing the doctor stored
		 * in this holder.
		 */
		@OnClick(value = { R.id.bt_register, R.id.bt_check_detail })
		private void onClick(View v) {
			switch (v.getId()) {
			// 预约挂号
			case R.id.bt_register:
				if(adapterClickLinstener!=null) {
					adapterClickLinstener.onRegisterClick(doctorInfo);
				}
				break;
			// 查看详情
			case R.id.bt_check_detail:
				if(adapterClickLinstener!=null) {
					adapterClickLinstener.onDetailClick(doctorInfo);
				}
				break;
			default:
				break;

			}
		}
	}

}
