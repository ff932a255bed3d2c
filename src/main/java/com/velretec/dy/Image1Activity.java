/*
 * Full-screen image viewer. It reads a comma-separated list of image URLs from the "images" extra
 * and makes one ImageFragment page and one numbered label for each non-empty URL. The highlighted
 * label follows the pager, and tapping a label moves the pager. initData must run before the
 * adapter is set, since getCount reads the fragments list that initData fills. The back image just
 * finishes the activity.
 */
package com.velretec.dy;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretec.poverty.R;

import java.util.ArrayList;
import java.util.List;

public class Image1Activity extends FragmentActivity implements View.OnClickListener {

    private FragmentPagerAdapter fragmentPagerAdapter;
    private ViewPager viewPager;
    private View view;
    /**
     * Pages in URL order; initData fills this list once.
     */
    private List<ImageFragment> fragments = new ArrayList<ImageFragment>();
    LinearLayout ll;
    ImageView iv;
    LayoutInflater inflater;
    String StrImages;
    /**
     * Labels, index-aligned with fragments.
     */
    List<TextView> tvs =new ArrayList<TextView>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image1);
        iv = (ImageView) findViewById(R.id.image_back);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll = (LinearLayout)findViewById(R.id.linearLayout1);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        initData();
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentIndex;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetColor();
                // position indexes tvs directly, since each page was added together with its
                // label.
                tvs.get(position).setTextColor(Color.rgb(240,10,60));
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    /**
     * 重置颜色
     */
    public void resetColor(){

        for(int i = 0; i < tvs.size(); i++) {
            tvs.get(i).setTextColor(Color.WHITE);
        }
    }
    /**
     * The "images" extra must be present, or StrImages stays null and split throws. String.split
     * drops trailing empty pieces and the loop skips the inner ones, so "a,,b," yields pages for a
     * and b only.
     */
    public void initData(){
        Bundle b = getIntent().getExtras();
                        if (b != null) {
                            StrImages = b.getString("images");
                        }
        String []strs = StrImages.split(",");
        if(strs != null) {
            for (int i = 0; i < strs.length; i++) {
                String temp = strs[i];
                if(temp.length() == 0)
                    continue;
                TextView tv = new TextView(this);
                tv.setText(temp);
                // The label shows the split index, not the page index: for "a,,b," the labels read
                // 0 and 2 while their ids are 0 and 1.
                tv.setText("" + i);
                // Pages are added only for non-empty pieces, so the id is the index of the page
                // added below, not the split index.
                tv.setId(fragments.size());
                tv.setOnClickListener(this);
                tv.setTextSize(13);
                tv.setPadding(5,25,5,25);
                // Highlights page 0, which the pager shows first.
                if(fragments.size()>0)
                    tv.setTextColor(Color.WHITE);
                else
                    tv.setTextColor(Color.rgb(240,10,60));
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                p.setMargins(3,3,3,3);
                tv.setLayoutParams(p);
                tvs.add(tv);
                ll.addView(tv);
                ImageFragment f = new ImageFragment();
                // The URL is trimmed, so the piece " b" from "a, b" loads b without its leading
                // space.
                f.imageUrl = temp.trim();
                fragments.add(f);
            }

        }
    }
    @Override
    public void onClick(View v) {
        // The clicked label's id is its page index, set in initData.
        resetColor();
        ((TextView) v).setTextColor(Color.rgb(240,10,60));//选中项目单独设置颜色，比较直观
        viewPager.setCurrentItem(v.getId());
    }

}
