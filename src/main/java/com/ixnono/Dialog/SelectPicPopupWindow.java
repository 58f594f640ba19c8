/*
 * Shows a full-width popup holding a list, filled by one of four adapter types, and reports item
 * clicks to the caller's listener. Every constructor inflates the given layout, which must contain
 * listView_area and popup_layout. It then binds the listener and adapter and applies the shared
 * popup setup. Item clicks do not close the popup; the caller dismisses it, or a touch released
 * above popup_layout does.
 */
package com.ixnono.Dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.AreaAdapter;
import com.ixnono.custom.DepartmentAdapter;
import com.ixnono.custom.DicDataAdapter;
import com.ixnono.custom.QuestionSateAdapter;

public class SelectPicPopupWindow extends PopupWindow {
    public View mMenuView;
    private ListView listview;

    /**
     * Only this constructor passes the context on to PopupWindow; the others use its no-argument
     * constructor.
     */
    public SelectPicPopupWindow(Context context, AreaAdapter areaAdapter, int idLayout, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(idLayout, null);
        this.listview = (ListView) this.mMenuView.findViewById(R.id.listView_area);
        // The listener gets the list's own positions, so it must index the same data the adapter
        // holds.
        this.listview.setOnItemClickListener(onItemClickListener);
        this.listview.setAdapter(areaAdapter);
        initPopWindow();
    }

    public SelectPicPopupWindow(Context context, QuestionSateAdapter questionSateAdapter, int idLayout, AdapterView.OnItemClickListener onItemClickListener) {
        this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(idLayout, null);
        this.listview = (ListView) this.mMenuView.findViewById(R.id.listView_area);
        this.listview.setOnItemClickListener(onItemClickListener);
        this.listview.setAdapter(questionSateAdapter);
        initPopWindow();
    }

    public SelectPicPopupWindow(Context context, DepartmentAdapter departmentAdapter, int idLayout, AdapterView.OnItemClickListener onItemClickListener) {
        this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(idLayout, null);
        this.listview = (ListView) this.mMenuView.findViewById(R.id.listView_area);
        this.listview.setOnItemClickListener(onItemClickListener);
        this.listview.setAdapter(departmentAdapter);
        initPopWindow();
    }

    public SelectPicPopupWindow(Context context, DicDataAdapter dicDataAdapter, int idLayout, AdapterView.OnItemClickListener onItemClickListener) {
        this.mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(idLayout, null);
        this.listview = (ListView) this.mMenuView.findViewById(R.id.listView_area);
        this.listview.setOnItemClickListener(onItemClickListener);
        this.listview.setAdapter(dicDataAdapter);
        initPopWindow();
    }

    /**
     * Runs last in each constructor, because it sets mMenuView as the content and attaches the
     * touch handler to it.
     */
    private void initPopWindow() {
        setContentView(this.mMenuView);
        // The background is translucent black, ARGB 0xB0000000.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-1342177280));
        this.mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Releasing a touch on the root above popup_layout dismisses
                // the popup. It returns true, so touches on the root never reach the list's parent
                // handlers.
                int top = SelectPicPopupWindow.this.mMenuView.findViewById(R.id.popup_layout).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && y < top) {
                    SelectPicPopupWindow.this.dismiss();
                }
                return true;
            }
        });
    }
}
