/*
 * First-level popup listing the areas from the caller's adapter, sorted by the first pinyin letter
 * of each name, with a side bar for jumping to a letter. A radio group switches between all areas
 * and only those whose ispunkun is "1". Each switch rebuilds the list through initList(), which
 * recomputes sort letters, sorts mDataAll in place and installs a fresh SortAdapter. The
 * breadcrumb text comes from the TopData cached by the second-level popup, and its two parts post
 * EventBus events with codes 2 and 3. Picking a row calls the caller's listener and closes the
 * popup.
 */
package com.velretec.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.model.MLEventBusModel;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLViewUtil;

import com.velretec.adapter.HomeVillageAdapter;
import com.velretec.adapter.SortAdapter;
import com.velretec.model.AreasData;
import com.velretec.model.TopData;
import com.velretec.poverty.R;
import com.velretec.utils.BizPinyinComparator;
import com.velretec.utils.CharacterParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一级查询
 */
public class PopVillageView extends PopupWindow {

    private Context _context;
    private AdapterView.OnItemClickListener mListener;

    @ViewInject(R.id.pop_city)
    private ListView mListCity;

    @ViewInject(R.id.tv_top1)
    private TextView mTvTop1;

    @ViewInject(R.id.tv_top2)
    private TextView mTvTop2;

    private HomeVillageAdapter mAdapter;
    private SortAdapter mAdapterSort;

    /**
     * 中文转拼音
     */
    private CharacterParser characterParser;
    private List<AreasData> mDataAll;

    @ViewInject(R.id.radioGroup)
    private RadioGroup mRadioGroup;

    @ViewInject(R.id.city_tv_dialog)
    private TextView _dialogTv;

    /**
     * 右侧快速选择条
     */
    @ViewInject(R.id.city_sidrbar)
    public SiderBar mSideBar;


    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private BizPinyinComparator pinyinComparator;

    private List<AreasData> mRadioAll;

    public PopVillageView(Activity context, HomeVillageAdapter adapter, AdapterView.OnItemClickListener listener) {
        super(context);

        mAdapter = adapter;
        _context = context;
        mListener = listener;
        // mRadioAll holds the unfiltered list so the all-areas button can bring it back after
        // filtering.
        mRadioAll = adapter.getList();
        mDataAll = adapter.getList();
        init();

    }

    private void init() {
        View view = LayoutInflater.from(_context).inflate(R.layout.widget_pop_village, null);
        ViewUtils.inject(this, view);

        initList();

        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is in the sorted, possibly filtered order, and adapterView carries
                // the SortAdapter rather than the adapter passed to the constructor, so the item
                // at i is found through adapterView.
                mListener.onItemClick(adapterView, view, i, l);
                dismiss();
            }
        });

        // Written by the second-level popup when a child area is tapped: info1 is the parent name
        // and info2 the child name.
        TopData dataTop = MLAppDiskCache.getTopInfo();

        mTvTop1.setText("滨州市 >" + dataTop.info1);
        mTvTop2.setText(">" + dataTop.info2);

        mTvTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MLEventBusModel<String>(2, ""));
            }
        });

        mTvTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MLEventBusModel<String>(3, ""));
            }
        });


        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height converted from 460 dp, so a long area list scrolls inside the popup.
        setHeight((int) MLViewUtil.dip2px(_context, 460));
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only a release below the list's bottom edge dismisses; every touch on the
                // content is consumed.
                int height = mListCity.getBottom();
                int top = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // radioAll restores the full list; any other checked id applies the ispunkun
                // filter.
                if (i == R.id.radioAll) {
                    mDataAll = mRadioAll;
                    initList();
                } else {
                    List<AreasData> childs = new ArrayList<>();
                    // Filters the list currently shown, which may already be filtered, into a new
                    // list, so mRadioAll keeps the unfiltered areas.
                    for (AreasData child : mDataAll) {
                        if (MLStrUtil.compare(child.ispunkun, "1")) {

                            childs.add(child);
                        }
                    }
                    mDataAll = childs;
                    initList();
                }
            }
        });

    }

    private void initList() {
        // Runs at start and on every radio switch, replacing the adapter and registering the
        // side-bar listener again each time.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new BizPinyinComparator();
        // filledData sets each area's sortLetters in place and returns the same list, so the
        // letters exist before the sort reads them.
        mDataAll = filledData();

        // 根据a-z进行排序源数据
        Collections.sort(mDataAll, pinyinComparator);
        mAdapterSort = new SortAdapter(_context, mDataAll);
        mListCity.setAdapter(mAdapterSort);

        mSideBar.setTextView(_dialogTv);

        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SiderBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapterSort.getPositionForSection(s.charAt(0));
                // A result of -1 means no row for that letter, and the list is left where it is.
                if (position != -1) {
                    mListCity.setSelection(position);
                }

            }
        });
    }

    private List<AreasData> filledData() {
        for (AreasData s : mDataAll) {
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(s.name);
            // Takes the first pinyin character: a name spelled "binzhou" gives "B". The pinyin
            // must be non-empty, or substring throws.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                s.sortLetters = sortString.toUpperCase();
            } else {
                // Names whose pinyin does not start with a Latin letter are grouped under "#".
                s.sortLetters = "#";
            }
        }
        return mDataAll;
    }

}
