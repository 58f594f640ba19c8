/*
 * Lists doctors with a name, title, hospital, specialty line, online or offline label, a star
 * rating drawn by showing or hiding nine star images, and a rounded head image. The context
 * constructor configures and initialises the Universal Image Loader singleton and builds the
 * display options that getView passes for each head image. The list-only constructor sets up
 * neither, so its rows inflate through the parent's context. Data arrives either by swapping the
 * list reference with notifyData or by clearing and refilling the current list with
 * ClearaddAllInfos, and getView reads whichever list is current by position.
 */
package com.ixnono.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.ClickShow;
import com.ixnono.entity.HxDoctorInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class HXDoctorListAdapter extends BaseAdapter
{
    /**
     * Starts empty; the list constructor or notifyData replaces it with the caller's own list
     * object.
     */
    private List<HxDoctorInfo> doctorInfos = new ArrayList<HxDoctorInfo>();
    private LayoutInflater inflater;
    private Context c;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public HXDoctorListAdapter(ClickShow clickShow, Context context)
    {
        this.c = context;
        this.inflater = LayoutInflater.from(context);
        // The memory cache holds images up to 480x800, in 2 MB, with one size per image. Two
        // loader threads run below normal priority, and a disc cache sits in the app's cache
        // directory. init applies this configuration to the process-wide ImageLoader singleton,
        // not just to this adapter.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
                .defaultDisplayImageOptions(options).writeDebugLogs()
                .build();

        imageLoader = ImageLoader.getInstance();
        // 全局初始化此配置
        imageLoader.init(config);

         // These options are the ones getView passes with each head image: the doctor default head
         // appears while loading, for an empty URI and on failure, images are cached in memory and
         // on disc, and corners are rounded with a radius of 1000 pixels.
         options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.doc_head_default)
                .showImageForEmptyUri(R.drawable.doc_head_default)
                .showImageOnFail(R.drawable.doc_head_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    /**
     * Keeps the caller's list object itself, so later clearData or ClearaddAllInfos calls empty
     * and refill that caller-owned list; the inflater, loader and options are left unset.
     */
    public HXDoctorListAdapter(List<HxDoctorInfo> doctorInfos) {
        super();
        this.doctorInfos = doctorInfos;
    }

    @Override
    public int getCount()
    {
        // The count comes from whichever list is current, whether the default one, the
        // constructor's or the one last given to notifyData.
        return doctorInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return doctorInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order rather than any doctor
        // identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are bound only while the list is non-null and has entries.
        if (doctorInfos != null && doctorInfos.size() > 0) {
            ViewHolder holder;
            // A fresh row is inflated and every child view, the nine star images included, is
            // looked up once and kept in the tag holder.
            if (convertView == null) {
                // Built on a list alone, the adapter inflates with the list's context.
                convertView = (inflater == null ? LayoutInflater.from(parent.getContext()) : inflater)
                        .inflate(R.layout.hx_evaluateitem, null);
                holder = new ViewHolder();
                holder.doctorNameTv = (TextView) convertView.findViewById(R.id.docname);
                holder.docTitleTv = (TextView) convertView.findViewById(R.id.title);
                holder.docHospitalTv = (TextView) convertView.findViewById(R.id.hospital);
                holder.docDescTv = (TextView) convertView.findViewById(R.id.desc);
                holder.docHeadIv = (ImageView) convertView.findViewById(R.id.dochead);
                holder.layout_hx_man = (LinearLayout) convertView.findViewById(R.id.layout_hx_man);
                holder.img_01 = (ImageView) convertView.findViewById(R.id.img_star_01);
                holder.img_02 = (ImageView) convertView.findViewById(R.id.img_star_02);
                holder.img_03 = (ImageView) convertView.findViewById(R.id.img_star_03);
                holder.img_04 = (ImageView) convertView.findViewById(R.id.img_star_04);
                holder.img_05 = (ImageView) convertView.findViewById(R.id.img_star_05);
                holder.img_06 = (ImageView) convertView.findViewById(R.id.img_star_06);
                holder.img_07 = (ImageView) convertView.findViewById(R.id.img_star_07);
                holder.img_08 = (ImageView) convertView.findViewById(R.id.img_star_08);
                holder.img_09 = (ImageView) convertView.findViewById(R.id.img_star_09);
                holder.tv_online = (TextView) convertView.findViewById(R.id.tv_isOnline);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every view update below sits in one try block: an exception from any getter or view
            // call stops binding at that point and is dropped, and the later views keep whatever
            // the recycled row last showed.
            try {
                HxDoctorInfo doctorInfo = doctorInfos.get(position);
                // Null text fields are skipped rather than cleared, so a recycled row keeps the
                // previous doctor's value for that field.
                if (doctorInfo.getRealname() != null) {
                    holder.doctorNameTv.setText(doctorInfo.getRealname());
                }
                if (doctorInfo.getJobTitle() != null) {
                    holder.docTitleTv.setText(doctorInfo.getJobTitle());
                }
                if (doctorInfo.getHospital() != null) {
                    holder.docHospitalTv.setText(doctorInfo.getHospital());
                }
                if (doctorInfo.getDescription() != null) {
                    holder.docDescTv.setText("擅长:" + doctorInfo.getDescription());
                }
                // Online doctors get a green 在线 label and offline doctors a grey 离线 label; both
                // set text and colour, so a recycled row never mixes the two.
                if (doctorInfo.getIsOnline()) {
                    holder.tv_online.setText("在线");
                    holder.tv_online.setTextColor(Color.parseColor("#9fce46"));
                } else {
                    holder.tv_online.setText("离线");
                    holder.tv_online.setTextColor(Color.parseColor("#bbbbbb"));
                }
                // Star level L shows the first L of img_01 to img_05 and the first 5 - L of img_06
                // to img_09, so levels 1 to 5 always fill five slots. For example, level 3 shows
                // img_01 to img_03 plus img_06 and img_07. A level outside 1 to 5 matches no case
                // and leaves the visibilities from the row's earlier use.
                switch (doctorInfo.getStarLevel()) {
                    case 1:
                        holder.img_01.setVisibility(View.VISIBLE);
                        holder.img_02.setVisibility(View.GONE);
                        holder.img_03.setVisibility(View.GONE);
                        holder.img_04.setVisibility(View.GONE);
                        holder.img_05.setVisibility(View.GONE);
                        holder.img_06.setVisibility(View.VISIBLE);
                        holder.img_07.setVisibility(View.VISIBLE);
                        holder.img_08.setVisibility(View.VISIBLE);
                        holder.img_09.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.img_01.setVisibility(View.VISIBLE);
                        holder.img_02.setVisibility(View.VISIBLE);
                        holder.img_03.setVisibility(View.GONE);
                        holder.img_04.setVisibility(View.GONE);
                        holder.img_05.setVisibility(View.GONE);
                        holder.img_06.setVisibility(View.VISIBLE);
                        holder.img_07.setVisibility(View.VISIBLE);
                        holder.img_08.setVisibility(View.VISIBLE);
                        holder.img_09.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.img_01.setVisibility(View.VISIBLE);
                        holder.img_02.setVisibility(View.VISIBLE);
                        holder.img_03.setVisibility(View.VISIBLE);
                        holder.img_04.setVisibility(View.GONE);
                        holder.img_05.setVisibility(View.GONE);
                        holder.img_06.setVisibility(View.VISIBLE);
                        holder.img_07.setVisibility(View.VISIBLE);
                        holder.img_08.setVisibility(View.GONE);
                        holder.img_09.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.img_01.setVisibility(View.VISIBLE);
                        holder.img_02.setVisibility(View.VISIBLE);
                        holder.img_03.setVisibility(View.VISIBLE);
                        holder.img_04.setVisibility(View.VISIBLE);
                        holder.img_05.setVisibility(View.GONE);
                        holder.img_06.setVisibility(View.VISIBLE);
                        holder.img_07.setVisibility(View.GONE);
                        holder.img_08.setVisibility(View.GONE);
                        holder.img_09.setVisibility(View.GONE);
                        break;
                    case 5:
                        holder.img_01.setVisibility(View.VISIBLE);
                        holder.img_02.setVisibility(View.VISIBLE);
                        holder.img_03.setVisibility(View.VISIBLE);
                        holder.img_04.setVisibility(View.VISIBLE);
                        holder.img_05.setVisibility(View.VISIBLE);
                        holder.img_06.setVisibility(View.GONE);
                        holder.img_07.setVisibility(View.GONE);
                        holder.img_08.setVisibility(View.GONE);
                        holder.img_09.setVisibility(View.GONE);
                        break;
                }
                // Only a non-null head name is requested, appended to a fixed server path and
                // loaded asynchronously into the head view with the options built in the context
                // constructor; with a null name the row keeps its previous image.
                if (doctorInfo.getHeadImg() != null)
                {
                    imageLoader.displayImage("http://images.example/HealthServer/"
                            + doctorInfo.getHeadImg(), holder.docHeadIv, options);
                }
            } catch (Exception e) {
            }
            convertView.setTag(holder);
        }
        return convertView;

    }

    /**
     * Returns the current list object, not a copy.
     */
    public List<HxDoctorInfo> getInfos() {
        return doctorInfos;
    }

    /**
     * Swaps in the caller's list by reference, so later changes to that list by the caller,
     * ClearaddAllInfos or clearData all act on the same object.
     */
    public void notifyData(List<HxDoctorInfo> infos) {
        doctorInfos = infos;
        notifyDataSetChanged();
    }


    /**
     * Empties and refills the current list object instead of replacing it; if infos is that very
     * object, clear empties it before addAll and the adapter ends with no rows.
     */
    public void ClearaddAllInfos(List<HxDoctorInfo> infos){
    	doctorInfos.clear();
    	doctorInfos.addAll(infos);
    	notifyDataSetChanged();
    }
    
    /**
     * Empties the list without calling notifyDataSetChanged, so the view shows the change only
     * after a later notify such as from notifyData or ClearaddAllInfos.
     */
    public void clearData() {
        doctorInfos.clear();
    }

    /**
     * Static holder for one row's views, filled when a row is first inflated and read back from
     * the tag afterwards.
     */
    public static class ViewHolder
    {
        public TextView doctorNameTv;
        public TextView docTitleTv;
        public TextView docHospitalTv;
        public TextView docDescTv;
        public ImageView docHeadIv;
        public TextView tv_online;
        public LinearLayout layout_hx_man;//明星医生星星布局
        /**
         * img_01 to img_05 and img_06 to img_09 are the two star groups whose visibilities the
         * switch in getView sets together.
         */
        public ImageView img_01;
        public ImageView img_02;
        public ImageView img_03;
        public ImageView img_04;
        public ImageView img_05;
        public ImageView img_06;
        public ImageView img_07;
        public ImageView img_08;
        public ImageView img_09;
    }
}
