/*
 * Binds a list of Campaign records to list rows showing a title, HTML-rendered content, a recruit
 * count, a heat bar of up to five flame icons, a status label and a cover image. The constructor
 * that takes a Context sets up and initialises the shared ImageLoader singleton and builds the
 * display options, so it must be the one used before any row is drawn; the no-argument constructor
 * leaves context and options null. Rows are filled in getView, which reuses a ViewHolder cached in
 * the row's tag. When the status code is not one of the fixed end states, getView falls back to
 * setStatus, which compares the enrollment dates with the current time through getDateToToday.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.Campaign;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/*
 * 活动类响应的listview
 *
 */
public class CampaignListAdapter extends BaseAdapter {

	/**
	 * Holds the URL of the row bound most recently; every getView call overwrites it, so it
	 * carries no per-row state from one call to the next.
	 */
	private String imageUrl;
	private AnimateFirstDisplayListener animateFirstListener;

	/**
	 * Built in the Context constructor after the loader configuration and passed to every
	 * displayImage call; it supplies the loading, empty-URI and failure drawables and caches
	 * images in memory but not on disc.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Backing list for the adapter; it stays non-null after construction unless setCampaigns is
	 * given null.
	 */
	private List<Campaign> campaigns;
	/**
	 * The pattern is fixed-width, so two strings in this format sort in the same order as the
	 * moments they stand for; getDateToToday relies on this to compare times as plain strings.
	 */
	private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Suffixes appended to date-only values, so an enrollment start counts from the first second
	 * of its day and an enrollment end runs to the last second of its day.
	 */
	private String sart = " 00:00:00", end = " 23:59:59";

	public CampaignListAdapter() {
		super();
		campaigns = new ArrayList<Campaign>();
		animateFirstListener = new AnimateFirstDisplayListener();
	}

	public CampaignListAdapter(Context context) {
		super();
		campaigns = new ArrayList<Campaign>();
		animateFirstListener = new AnimateFirstDisplayListener();
		this.context = context;
		// 图片加载
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(480, 800)
				.threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSize(2097152)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCache(
						new UnlimitedDiscCache(
								StorageUtils.getCacheDirectory(context)))
				.defaultDisplayImageOptions(options).writeDebugLogs().build();
		// ImageLoader is a process-wide singleton, so this init applies the configuration built
		// above to every caller of getInstance, including the loader held by each ViewHolder.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config); // 初始化
		// Shows loading_before while an image loads or when its URI is empty and loading_failed on
		// error, with memory caching on, disc caching off and a corner radius of zero.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading_before)
				.showImageForEmptyUri(R.drawable.loading_before)
				.showImageOnFail(R.drawable.loading_failed).cacheInMemory(true)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0))
				// 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象

	}

	/**
	 * Swaps in a fresh empty list without calling notifyDataSetChanged, so the list view keeps
	 * showing its old rows until a later addCampaign or an explicit notify.
	 */
	public void clearData() {
		campaigns = new ArrayList<Campaign>();

	}

	public int getCount() {
		return campaigns.size();
	}

	public Object getItem(int position) {
		return campaigns.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the current list and then refreshes the view; a null cs makes addAll throw.
	 */
	public void addCampaign(List<Campaign> cs) {
		campaigns.addAll(cs);
		notifyDataSetChanged();
	}

	/**
	 * Rows are recycled, so each heat branch below sets the visibility of every flame icon
	 * explicitly instead of relying on the defaults of a newly inflated layout.
	 */
	public View getView(final int position, View view, ViewGroup parent) {

		// With an empty list the view passed in is returned unchanged.
		if (campaigns != null && campaigns.size() > 0) {
			ViewHolder viewHolder;
			// First use of this row view: inflate the layout, look up each child view once and
			// cache them all in a ViewHolder stored as the view's tag.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.listview_campaign_item, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) view
						.findViewById(R.id.listview_campaign_image);
				viewHolder.titleTv = (TextView) view
						.findViewById(R.id.listview_campaign_title);
				viewHolder.contextTv = (TextView) view
						.findViewById(R.id.listview_campaign_context);
				viewHolder.status = (TextView) view
						.findViewById(R.id.campaign_listview_status);
				viewHolder.number = (TextView) view
						.findViewById(R.id.listview_campaign_number);
				viewHolder.firelayout = (LinearLayout) view
						.findViewById(R.id.listview_campaign_fire_layout);
				viewHolder.fire1 = (ImageView) view
						.findViewById(R.id.listview_campaign_fire1);
				viewHolder.fire2 = (ImageView) view
						.findViewById(R.id.listview_campaign_fire2);
				viewHolder.fire3 = (ImageView) view
						.findViewById(R.id.listview_campaign_fire3);
				viewHolder.fire4 = (ImageView) view
						.findViewById(R.id.listview_campaign_fire4);
				viewHolder.fire5 = (ImageView) view
						.findViewById(R.id.listview_campaign_fire5);
				viewHolder.sharelayout = (LinearLayout) view
						.findViewById(R.id.listview_campaign_share_layout);
				view.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) view.getTag();

			viewHolder.titleTv.setText(campaigns.get(position)
					.getActivityName());
			// The campaign content is parsed as HTML, so its tags become formatting rather than
			// visible text.
			viewHolder.contextTv.setText(Html.fromHtml(campaigns.get(position)
					.getActivityContent()));
			viewHolder.number.setText("招募人数：" + campaigns.get(position).getmaxNum()
					+ "  人");
			// 活动热度显示
			Log.e("popoop", "活动标题"+campaigns.get(position).getActivityName()+"——人数——"+campaigns.get(position)
					.getHeat());
			// A heat n from 1 to 5 shows the first n flame icons and removes the rest with GONE;
			// for example, heat 3 shows fire1 to fire3 and hides fire4 and fire5. Heat 0, or any
			// value outside 1 to 5, makes the whole bar INVISIBLE, which still keeps its space in
			// the row.
			switch (campaigns.get(position).getHeat()) {
			case 0: // 0
				viewHolder.firelayout.setVisibility(View.INVISIBLE);
				break;
			case 1:// 1
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.GONE);
				viewHolder.fire3.setVisibility(View.GONE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 2:// 2
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.GONE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 3:// 3
				Log.e("popoop",campaigns.get(position)
						.getHeat()+"");
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.GONE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 4:// 4
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.VISIBLE);
				viewHolder.fire5.setVisibility(View.GONE);
				break;
			case 5:// 5
				viewHolder.firelayout.setVisibility(View.VISIBLE);
				viewHolder.fire1.setVisibility(View.VISIBLE);
				viewHolder.fire2.setVisibility(View.VISIBLE);
				viewHolder.fire3.setVisibility(View.VISIBLE);
				viewHolder.fire4.setVisibility(View.VISIBLE);
				viewHolder.fire5.setVisibility(View.VISIBLE);
				break;
			default:
				viewHolder.firelayout.setVisibility(View.INVISIBLE);
				break;
			}

			Log.e("Status", "Status_" + campaigns.get(position).getStatus());

			// Together the two tests pass only for a status that is neither null nor empty; that
			// string must then parse as an integer, otherwise parseInt throws
			// NumberFormatException.
			if (campaigns.get(position).getStatus() != null)
				if (!(campaigns.get(position).getStatus() != null && campaigns
						.get(position).getStatus().equals(""))) {
					switch (Integer.parseInt(campaigns.get(position)
							.getStatus())) {
					// Codes 4, 5 and 6 get fixed labels (closed, ended, cancelled); every other
					// code is worked out from the enrollment dates by setStatus.
					case 4:
						viewHolder.status.setText("已截止");
						viewHolder.status
								.setBackgroundResource(R.color.campaign_status_ongoing);
						break;
					case 5:
						viewHolder.status.setText("已结束");
						viewHolder.status
								.setBackgroundResource(R.color.campaign_status_ongoing);
						break;
					case 6:
						viewHolder.status.setText("已取消");
						viewHolder.status
								.setBackgroundResource(R.color.campaign_status_cancel);
						break;
					default:
						setStatus(position, viewHolder.status);
						break;
					}

				}

			// 分享按钮的点击动作
			viewHolder.sharelayout.setTag(position);
			viewHolder.sharelayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}
			});

			imageUrl = campaigns.get(position).getActivityImg();
			if (imageUrl != null) {
				// Relative image paths get the server prefix, and values already starting with
				// "http:" or "https:" are used as given. An empty path shows the empty-URI image.
				if (!imageUrl.equals("") && !imageUrl.startsWith("http:") && !imageUrl.startsWith("https:"))
					imageUrl = "http://portal.example/HealthWeb/"
							+ imageUrl;
				// The URL is passed on every bind, so a recycled ImageView is pointed at this
				// row's image and shows the stub drawable until that image arrives.
				viewHolder.imageLoader.displayImage(imageUrl, viewHolder.image, options);
				view.setTag(viewHolder);
			} else {
				// No path: the empty-URI image, not the recycled row's picture.
				viewHolder.imageLoader.displayImage(null, viewHolder.image, options);
			}
		}
		return view;
	}

	// 设置活动的开始、结束或进行中状态
	private void setStatus(int position, TextView statusTv) {
		// The start date gets 00:00:00 and the end date 23:59:59, so a campaign reads as not
		// started before its start day, in progress through the whole of its end day, and ended
		// after that. An empty date makes getDateToToday return -1, so an empty start reads as not
		// started and an empty end as in progress.
		if (getDateToToday(campaigns.get(position).getEnrollStartDate(), sart) < 0) {
			statusTv.setText("未开始");
			statusTv.setBackgroundResource(R.color.campaign_status_ongoing);
		} else if (getDateToToday(campaigns.get(position).getEnrollEndDate(),
				end) < 0) {
			statusTv.setText("进行中");
			statusTv.setBackgroundResource(R.color.campaign_status_ongoing);
		} else {
			statusTv.setText("已结束");
			statusTv.setBackgroundResource(R.color.campaign_status_ongoing);
		}
	}

	// 将活动时间与现在时间进行比较
	public int getDateToToday(String date1, String add) {
		// Compares the current time, formatted with the same pattern, against date1 plus the
		// suffix: the result is negative if now is earlier, zero if it matches to the second, and
		// positive if now is later. It is a String.compareTo value, so only its sign matters.
		// date1 must be a non-null yyyy-MM-dd string; an empty date1 gives -1.
		int fag;
		if (!date1.equals("")) {
			Date da = new Date();
			String nowdata = date.format(da);
			String cdata = date1 + add;
			fag = nowdata.compareTo(cdata);
		} else
			fag = -1;
		return fag;
	}

	/**
	 * Caches the child views of one row; each holder also takes the ImageLoader singleton, the
	 * same instance the constructor initialised.
	 */
	public class ViewHolder {
		public TextView titleTv, contextTv, status, number;
		public ImageView image, fire1, fire2, fire3, fire4, fire5;
		public LinearLayout firelayout, sharelayout;
		protected ImageLoader imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<Campaign> getCampaign() {
		return campaigns;
	}

	/**
	 * Keeps the given list itself and does not notify the view.
	 */
	public void setCampaigns(List<Campaign> campaigns) {
		this.campaigns = campaigns;
	}

	public Context getC() {
		return context;
	}

	public void setC(Context context) {
		this.context = context;
	}
}
