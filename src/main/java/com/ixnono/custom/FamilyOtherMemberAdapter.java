/*
 * Feeds a list view of family members: callers load FamilyMenberInfo entries through clearAddData
 * or AddData, both of which notify the view, and getView binds each entry to a row by position.
 * Rows are recycled through a ViewHolder kept in each row's tag. Each row gets an alternating
 * background, the member's real name, a bracketed sex-and-age label built from whichever of the
 * two values is present, and a head image. The shared ImageLoaderTool fetches that image from a
 * fixed server path followed by the entry's head image name.
 */
package com.ixnono.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.FamilyMenberInfo;

import java.util.ArrayList;
import java.util.List;

public class FamilyOtherMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list that getCount, getItem and getView index by position; getData hands out this
     * same object, so changes made through it reach the view only after a notify call.
     */
    private List<FamilyMenberInfo> infolist = new ArrayList<FamilyMenberInfo>();
    private ImageLoaderTool imageLoaderTool;

    public FamilyOtherMemberAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The loader is initialised once per adapter, with the member placeholder drawable passed
        // for all three of its drawable arguments.
        imageLoaderTool = new ImageLoaderTool();
        imageLoaderTool.initImageLoader(context,
                R.drawable.family_other_member_img,
                R.drawable.family_other_member_img,
                R.drawable.family_other_member_img, 1000);
    }

    @Override
    public int getCount() {
        return infolist.size();
    }

    @Override
    public Object getItem(int position) {
        return infolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row takes the
        // holder from its tag, so scrolling repeats no lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.health_community_other_menber_listview_item, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.setting = (ImageView) convertView.findViewById(R.id.add);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.tv_age = (TextView) convertView.findViewById(R.id.age_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions get the white selector and odd positions the other drawable, so rows 0,
        // 2, 4 and rows 1, 3, 5 alternate.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.drawable.white_background_seletor);
        } else {
            holder.layout.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_blindbend_continuous);
        }
        // The name is set on every bind, so a recycled row never keeps an earlier member's name.
        holder.name.setText(infolist.get(position).getRealName());
        //先性别判断  再年龄判断
        if (infolist.get(position).getSex() != null && !infolist.get(position).getSex().equals("") && infolist.get(position).getAge() != 0) {
            // Reached only when the sex text is non-empty and the age is non-zero, and the
            // non-empty check keeps substring(0,1) in range; a sex starting with 未 shows the age
            // alone, e.g. age 30 gives (30岁), while 男 and 30 give (男 30岁).
            if (infolist.get(position).getSex().substring(0,1).equals("未")) {
                holder.tv_age.setText("("+infolist.get(position).getAge() + "岁)");
            }else{
                holder.tv_age.setText("("+infolist.get(position).getSex() + " " + infolist.get(position).getAge() + "岁)");
            }

        }
        else if (infolist.get(position).getSex() != null && !infolist.get(position).getSex().equals("")) {
            if (infolist.get(position).getAge() == 0) {
                // Sex present but age 0, e.g. 女 gives (女).
                holder.tv_age.setText("("+infolist.get(position).getSex() +")");
            }
        } else if (infolist.get(position).getAge() != 0) {
            // No sex text but an age of 25 gives (25岁).
            holder.tv_age.setText("("+infolist.get(position).getAge() +"岁)");
        } else {
            // With neither value the label is cleared, so a recycled row keeps no earlier member's
            // text.
            holder.tv_age.setText("");
        }

       imageLoaderTool.displayImage("http://images.example/HealthServer/"+infolist.get(position).getHeadImg(),holder.head);

        return convertView;
    }

    // 循环加载数据
    public void clearAddData(List<FamilyMenberInfo> info) {

        // Clears and refills the existing list instead of replacing it, so a reference taken from
        // getData sees the new entries.
        infolist.clear();
        infolist.addAll(info);
        notifyDataSetChanged();
    }

    public void AddData(List<FamilyMenberInfo> info) {

        // Appends after the current rows, e.g. 10 loaded plus 10 more gives a count of 20.
        infolist.addAll(info);
        notifyDataSetChanged();
    }

    public List<FamilyMenberInfo> getData() {
        return infolist;
    }

    /**
     * Holds one row's child views so getView looks them up only when the row is first inflated.
     */
    class ViewHolder {
        public ImageView head;
        public TextView name;
        public ImageView setting;
        public TextView tv_age;
        public RelativeLayout layout;
    }

}
