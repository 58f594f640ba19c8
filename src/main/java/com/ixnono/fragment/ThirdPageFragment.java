/*
 * Index page with five image buttons, each opening its own activity: PublicActivity,
 * MealIndexActivity, PublicSportsActivity, PublicStateActivity or WeatherActivity. All five are
 * gated by the same login check through the MainFragment found under the tag "fragment". Each
 * button gets its own anonymous listener in onCreateView; the fragment's own onClick handles no
 * id.
 */
package com.ixnono.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.MealIndexActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.PublicSportsActivity;
import com.ixnono.activity.PublicStateActivity;
import com.ixnono.activity.WeatherActivity;
import com.ixnono.custom.FragmentViewPagerAdapter;
import com.ixnono.entity.LoginInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ThirdPageFragment extends Fragment implements View.OnClickListener{
	
	private View rootView;
	@ViewInject(R.id.xq)
	private ImageButton xqbtn;
	
	@ViewInject(R.id.ss)
	private ImageButton ssbtn;
	
	@ViewInject(R.id.hj)
	private ImageButton hjbtn;
	
	@ViewInject(R.id.zt)
	private ImageButton ztbtn;
	
	@ViewInject(R.id.yd)
	private ImageButton ydbtn;
	private ViewPager viewPager;
	
	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	FragmentViewPagerAdapter myAdapter = null;
	
	private FragmentManager fm=null;
	
	/**
	 * Null when no fragment is tagged "fragment" or the lookup throws; then the login check is
	 * skipped and every button opens its activity directly.
	 */
	private MainFragment frg=null;
	
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.index, container, false);
		// The button fields are assigned again by findViewById below, so the listeners rely on
		// those lookups.
		ViewUtils.inject(rootView);
		try {
			fm = getActivity().getSupportFragmentManager();
			frg=(MainFragment) fm.findFragmentByTag("fragment");
		} catch (Exception e) {
			e.printStackTrace();
		}
	 
		xqbtn = (ImageButton) rootView.findViewById(R.id.xq);
		xqbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// When not logged in, this only toggles the login box and returns. An
					// exception in the check is swallowed and falls through, so the activity is
					// still started.
					if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						
						frg.changeLoginBox();
						return;
					}
				}catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(), PublicActivity.class);
				startActivity(intent);
				
			}
		});
		ssbtn = (ImageButton) rootView.findViewById(R.id.ss);
		ssbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						
						frg.changeLoginBox();
						return;
					}
				}catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(), MealIndexActivity.class);
				startActivity(intent);
				
			}
		});
		ydbtn = (ImageButton) rootView.findViewById(R.id.yd);
		ydbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						
						frg.changeLoginBox();
						return;
					}
				}catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(), PublicSportsActivity.class);
				startActivity(intent);
				
			}
		});
		ztbtn = (ImageButton) rootView.findViewById(R.id.zt);
		ztbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						
						frg.changeLoginBox();
						return;
					}
				}catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(), PublicStateActivity.class);
				startActivity(intent);
				
			}
		});
		hjbtn = (ImageButton) rootView.findViewById(R.id.hj);
		hjbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(frg!=null&&!LoginInfo.getLOGINSTATE(getActivity()).equals("isLogin")){
						
						frg.changeLoginBox();
						return;
					}
				}catch (Exception e) {
				}
				Intent intent = new Intent(getActivity(), WeatherActivity.class);
				startActivity(intent);
				
			}
		});
		
		return rootView;
	}
	
	
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		
		}
		
	}

}
