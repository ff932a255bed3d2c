/*
 * Shows a four-page swipeable intro built from image views and reveals a start button only on the
 * last page; tapping it opens LoginAty and closes this screen. The page list feeds the adapter and
 * is also read by the page listener, so its size decides which page counts as last.
 */
package com.velretec.poverty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bc.base.BaseAct;

import com.velretec.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideAct extends BaseAct {
	ViewPager viewPager;
	Button button;
	List<View> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		button = (Button) findViewById(R.id.start);
		// Each page is a plain ImageView with a drawable background, and the order in which views
		// are added sets the page order.
		data = new ArrayList<View>();
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.mipmap.guide1);
		data.add(imageView);
		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.mipmap.guide2);
		data.add(imageView2);
		ImageView imageView3 = new ImageView(this);
		imageView3.setBackgroundResource(R.mipmap.guide3);
		data.add(imageView3);
		ImageView imageView4 = new ImageView(this);
		imageView4.setBackgroundResource(R.mipmap.guide4);
		data.add(imageView4);
		viewPager.setAdapter(new ViewPagerAdapter(data));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// With four pages, data.size()-1 is 3, so only position 3 shows the button and swiping
			// back hides it again; the button's state before any swipe comes from the layout.
			@Override
			public void onPageSelected(int position) {
				// 仅在最后一页显示开始按钮
				if (position==data.size()-1) {
					button.setVisibility(View.VISIBLE);
				}else {
					button.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startAct(getAty(), LoginAty.class);
				// finish() takes the guide off the back stack, so pressing Back on the login
				// screen does not return here.
				finish();
			}
		});
		
	}
	
}
