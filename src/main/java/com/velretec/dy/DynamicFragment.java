/*
 * Shows a strip of category labels above a ViewPager, with one page fragment per category taken
 * from the hosting MainActivity's articleCats list. initLayout builds the labels, the pages and a
 * fresh adapter in one loop, so label i, page i and TextView id i stay aligned. Tapping a label
 * moves the pager to that page, and swiping to a page recolours its label. The fragment listens on
 * EventBus only between onResume and onPause, and it rebuilds everything when a type-6 event
 * arrives. doJson can later overwrite each page's type from a JSON reply, matching by index.
 */
package com.velretec.dy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ml.base.model.MLEventBusModel;

import com.velretec.model.ArticleCat;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态
 */
public class DynamicFragment extends Fragment implements View.OnClickListener {

    private View view;
    private GridView gridView_hotVideo;

    private GridView gridView_newVideo;
    private ViewPager mPager;
    private Display display;
    private int itemWidth;
    private FragmentTabHost mTabHost = null;
    /**
     * Page fragments in label order; the whole list is replaced on each rebuild, and the adapter's
     * getCount and getItem read it through this field.
     */
    private List<MyFragment> mFragments = new ArrayList<MyFragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Label views, index-aligned with mFragments; initLayout clears and refills them, and
     * resetColor and the page listener read them.
     */
    List<TextView> tvs =new ArrayList<TextView>();
    /**
     * Categories last read from MainActivity; null leaves both the strip and the pager empty.
     */
    List<ArticleCat> articleCats = new ArrayList<ArticleCat>();
    LinearLayout llLabels;
    String []types;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the inflated view skips initLayout, so labels are only rebuilt through the
        // type-6 event. The kept view is detached from its old parent first, or adding it fails.
        if(view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }else {
            view = inflater.inflate(R.layout.fragment_dynamic, container, false);
            llLabels = (LinearLayout) view.findViewById(R.id.linearLayout1);
            llLabels.setBackgroundColor(Color.argb(215,40,45,45));//透明背景
            mPager = (ViewPager) view.findViewById(R.id.view_pager);
            initLayout();
            return view;
        }

    }

    /**
     * Rebuilds the labels, pages and adapter from the activity's current categories. The host must
     * be a MainActivity, or the cast throws. Each category's oId must parse as an int, or parseInt
     * throws partway through the loop and leaves the strip partly built.
     */
    public void initLayout(){
        articleCats = ((MainActivity) getActivity()).articleCats;//动态分类
        llLabels.removeAllViewsInLayout();
        mFragments = new ArrayList<MyFragment>();
        tvs.clear();
        if(articleCats != null) {
            for (int i = 0; i < articleCats.size(); i++) {
                TextView tv = new TextView(getActivity());
                tv.setText(articleCats.get(i).oName);
                tv.setId(Integer.parseInt(articleCats.get(i).oId));
                tv.setOnClickListener(this);
                // The final id is the position i, which onClick passes to setCurrentItem; it
                // replaces the oId-based id set just above.
                tv.setId(i);
                tv.setTextSize(13);
                tv.setPadding(5,25,5,25);
                // Only the first label starts highlighted, matching page 0, which the pager shows
                // after setAdapter.
                if(i>0)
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
                llLabels.addView(tv);
                DyFragment page = new DyFragment();
                page.type = articleCats.get(i).oId;
                mFragments.add(page);
            }
        }
        // A new adapter is built on each rebuild. getCount reads the field, so it follows the list
        // just assigned above. Each page fragment has its own item id, so a rebuild shows the new
        // pages instead of the child fragment manager's old ones.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public long getItemId(int position) {
                return System.identityHashCode(mFragments.get(position));
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int currentIndex;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns every label white, then marks the selected one; position is a valid index
                // into tvs because each label was built together with its page.
                resetColor();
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
     * Works only for label views: the cast needs a TextView, and its id must be a page index as
     * set in initLayout.
     */
    @Override
    public void onClick(View v) {
        resetColor();
        ((TextView) v).setTextColor(Color.rgb(240,10,60));//选中项目单独设置颜色，比较直观
        mPager.setCurrentItem(v.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration also delivers the last sticky MLEventBusModel at once, so a type-6
        // event posted sticky while this fragment was paused still rebuilds the layout on resume.
        EventBus.getDefault().registerSticky(this);//注册事件
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops deliveries while paused, so onEvent does not rebuild the views of a fragment that
        // is not showing.
        EventBus.getDefault().unregister(this);//反注册事件
        Log.d("mark", "onPause()--------->news Fragment");
    }

    /**
     * EventBus ---> 事件类型为 6 时重新加载分类
     *
     * @param model
     */
    public void onEvent(MLEventBusModel model) {
        // initLayout touches views, so the event must be posted from the main thread; events of
        // other types are ignored.
        if (model.type == 6) {
            initLayout();
        }
    }
    /**
     * Reads a reply shaped like {code, info:[{oId}, ...]} and copies each oId onto the page at the
     * same index. A code other than "200" (case-insensitive) changes nothing. A missing info
     * array, or more entries than pages, throws before or inside the loop. The catch swallows the
     * error, and pages updated before that point keep their new type.
     */
    public void doJson(String Json){
        try {
            JSONObject JsonObject = new JSONObject(Json);
            if (JsonObject.optString("code").equalsIgnoreCase("200")) {
                JSONArray jsonTypes = JsonObject.optJSONArray("info");
                int countType = jsonTypes.length();
                types = new String[countType];
                for (int i = 0; i < countType; i++) {
                    JSONObject jo = jsonTypes.optJSONObject(i);
                    types[i]= jo.optString("oId");
                    mFragments.get(i).type = types[i];
                }
            }
        } catch (Exception e) {
        }
    }
    public class MyPagerAdapter extends PagerAdapter {
        public List<Activity> mListViews;

        public MyPagerAdapter(List<Activity> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
