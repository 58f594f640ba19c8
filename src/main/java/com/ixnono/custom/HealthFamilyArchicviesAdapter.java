/*
 * Shows a grid of items, each a title and an icon, built from DicData entries. addData appends
 * only the entries whose state is true and notifies the view. getView sets the title from
 * getCnName and picks the icon by matching the entry's sub-code against cName; the matching index
 * selects the drawable at the same index in images.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.DicData;

import java.util.ArrayList;
import java.util.List;

public class HealthFamilyArchicviesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DicData> dicList = new ArrayList<DicData>();
    /**
     * cName and images are parallel arrays: index i of one pairs with index i of the other, so
     * both must keep the same length and order, e.g. healthTest at index 1 maps to
     * jzrecord_selector.
     */
    private String[] cName = {"entityInfo","healthTest","orderRegister","image_text_consult","count_free_record"};
    public int[] images = {R.drawable.health_archives_selector,R.drawable.jzrecord_selector,R.drawable.map_splite_search_selector,R.drawable.map_splite_line_selector,R.drawable.yy_archives_selector};

    public HealthFamilyArchicviesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dicList.size();
    }

    @Override
    public Object getItem(int position) {
        return dicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A fresh cell is inflated and its views are looked up once; recycled cells reuse the
            // holder from the tag.
            convertView = this.inflater.inflate(R.layout.vol_grid_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.vol_listimage);
            holder.title = (TextView) convertView.findViewById(R.id.vol_listtext);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(dicList.get(position).getCnName());
        // A sub-code with no icon clears the image, so a recycled view shows no other row's icon.
        if (fingImage(dicList.get(position).getSubCode()) != 0) {
            // fingImage runs twice per bind, once to test for an icon and once to fetch the
            // drawable id.
            holder.img.setImageResource(fingImage(dicList.get(position).getSubCode()));
        } else {
            holder.img.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView img;
        public TextView title;
        public LinearLayout layout;
    }

    public List<DicData> getData() {
        return dicList;
    }

    /**
     * Appends rather than replaces, so passing the same list twice duplicates its cells; entries
     * whose state is false are skipped, e.g. states true, false, true add two cells.
     */
    public void addData(List<DicData> DicDatalist) {
        for (int i = 0; i < DicDatalist.size(); i++) {

            if (DicDatalist.get(i).getState() == true) {
                dicList.add(DicDatalist.get(i));
            }
        }
        notifyDataSetChanged();
    }

    // 按子编码查找图标，找不到返回0
    private int fingImage(String nName) {
        // Linear scan over the five sub-codes; nName must not be null because equals is called on
        // it, and the 0 returned for an unknown sub-code is the value getView treats as no icon.
        for (int i = 0; i < cName.length; i++) {
            if (nName.equals(cName[i])) {
                return images[i];
            }
        }
        return 0;
    }

}
