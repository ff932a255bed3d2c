/*
 * List adapter that shows either dynamics (type "1") or articles (any other type) under a header
 * row. Row 0 shows the year of the first item and a toggle image that collapses the list to the
 * header. Each later row shows item position - 1 with a two-line month/day date, plus either up to
 * five thumbnails or a title and shortened content. When a dynamic's image strip is tapped, its
 * shown image URLs are joined with commas and passed to Image1Activity as the "images" extra.
 * setData replaces both lists and records each dynamic's images by index.
 */
package com.velretec.dy;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretec.model.Article;
import com.velretec.model.Dynamic;
import com.velretec.poverty.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ListAdapterDynamic extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    ViewHolder mHolder;
    Handler mHandler;
    int Pos;
    boolean expand = true;
    /**
     * Chooses the list: "1" means dynamics and anything else means articles; it is fixed at
     * construction.
     */
    String type = "";
    List<Dynamic> dynamics;
    List<Article> articles;
    /**
     * Image lists of dynamics, keyed by their index as a string; entries are only added, in
     * setData, and the map is never cleared.
     */
    Map<String,List<String>> imgMaps;
    public ListAdapterDynamic(Activity activity, JSONArray jsonArray,
                              List<Dynamic> dynamics, List<Article> articles, String type) {
        this.activity = activity;
        this.dynamics = dynamics;
        this.articles = articles;
        this.type = type;
        mInflater = LayoutInflater.from(activity);
        imgMaps = new HashMap<>();
    }
    @Override
    public int getCount() {
        // Expanded, the count is one header row plus one row per item of the chosen list, so 4
        // dynamics give 5 rows; collapsed, it is the header only.
        return expand ? type.equalsIgnoreCase("1") ? dynamics.size() + 1 : articles.size() + 1 : 1;
    }
    int mPos = 0;
    @Override
    public Object getItem(int position) {
        return type.equalsIgnoreCase("1") ? dynamics.get(position) : articles.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index of source, or 0 when it is absent, so a miss and a match at index 0 look
     * the same.
     */
    private int getPosition(String[] stringArray, String source) {
        List<String> tempList = Arrays.asList(stringArray);
        int index = 0;
        if (tempList.contains(source)) {
            index = tempList.indexOf(source);
        }
        return index;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            mHolder = holder;
            convertView = mInflater.inflate(R.layout.list_adapter_dynamic, null);
            holder.ll = (LinearLayout)convertView.findViewById(R.id.layout_right);
            holder.llimg = (LinearLayout)convertView.findViewById(R.id.ll_image);
            holder.tvId = (TextView)convertView.findViewById(R.id.text_id);
            holder.tvDate = (TextView)convertView.findViewById(R.id.text_date);
            holder.vDivider = convertView.findViewById(R.id.view_divider);
            holder.imgTime = (ImageView)convertView.findViewById(R.id.image_time);
            holder.imgHead = (ImageView)convertView.findViewById(R.id.image_head);
            holder.tvTime= (TextView)convertView.findViewById(R.id.text_time);
            holder.tvTitle= (TextView)convertView.findViewById(R.id.text_title);
            holder.tvContent= (TextView)convertView.findViewById(R.id.text_content);
            holder.imgComment = (ImageView)convertView.findViewById(R.id.image_comment);
            holder.tvComment= (TextView)convertView.findViewById(R.id.text_comment);
            // Bound once per inflated row; flipping expand changes getCount, so the refresh adds
            // or removes all item rows.
            holder.imgTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand = !expand;
                    notifyDataSetChanged();
                    notifyDataSetInvalidated();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position > 0) {
            String tvTitle="";
            holder.ll.setVisibility(View.VISIBLE);
            // Recycled header rows hide these, so item rows must show them again.
            holder.vDivider.setVisibility(View.VISIBLE);
            String tvId,tvDate,tvContent;
            if(type.equalsIgnoreCase("1")){
                Dynamic d = dynamics.get(position - 1);
                tvId = d.content;
                tvDate = d.time;
                tvContent = d.content;
                List<String> imgs = d.image;
                // The layout holds five fixed image slots; all are hidden first so that a recycled
                // row shows none of the previous row's pictures.
                final ImageView []images = new ImageView[5];
                int []ids = new int[]{R.id.image_main1,R.id.image_main2,R.id.image_main3,R.id.image_main4,R.id.image_main5};
                for(int i = 0; i < 5; i++) {
                    images[i] = (ImageView) convertView.findViewById(ids[i]);
                    images[i].setVisibility(View.GONE);
                }
                // At most five images are shown; later URLs are neither shown nor passed on.
                int imageCount = imgs.size();
                if(imageCount > 5)
                    imageCount = 5;
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.llimg.setLayoutParams(ll);
                // A recycled row keeps no earlier row's image click.
                holder.llimg.setOnClickListener(null);
                String str="";
                if(imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imageCount; i++) {
                        String url = imgs.get(i);
                        // An empty URL is skipped and its slot stays hidden, so slot i always
                        // matches image i: for ["a", "", "b"], slots 0 and 2 show and str becomes
                        // "a,b,".
                        if (url.equalsIgnoreCase(""))
                            continue;
                        str += url + ",";
                        final ImageView imageView = images[i];
                        imageView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(120, 120);
                        ll1.setMargins(1, 15, 1, 15);
                        imageView.setLayoutParams(ll1);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Picasso loads the thumbnail asynchronously, scaled to 120 by 120 pixels;
                        // a new into() on a reused view replaces any load still pending for that
                        // view.
                        Picasso.with(activity).load(url).resize(120, 120).into(imageView);
                    }
                    // The trailing comma is harmless, because Image1Activity splits on commas and
                    // that drops trailing empty pieces.
                    final String finalStr = str;
                    holder.llimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(activity,Image1Activity.class);
                            i.putExtra("images",finalStr);
                            activity.startActivity(i);
                        }
                    });
                }
            }else{
                Article a = articles.get(position - 1);
                tvId = a.content;
                tvDate = a.post_time;
                tvTitle = a.title;
                tvContent = a.content;
                // Content longer than 100 characters is cut to its first 100, plus a marker,
                // before it is rendered as HTML.
                if(tvContent.length() > 100)
                    tvContent = tvContent.substring(0,100) + "······";

            }

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            // time and post_time hold seconds as decimal strings that must parse as an int; the
            // 1000L factor keeps the millisecond product in long range.
            String date = sdf.format(new Date(Integer.parseInt(tvDate) * 1000L));//时间戳转换为时间对象
            // Turns the "MM-dd" text into HTML with the month and 月 on the first line and the day,
            // coloured #057FB1, on the second.
            date = date.replace("-","月&nbsp;&nbsp;<br/><font color='#057FB1'>") + "</font>&nbsp;";
            holder.imgTime.setVisibility(View.GONE);
            holder.tvId.setText(tvId);
            // The title rides on the view as its tag; it is empty for dynamics.
            holder.tvId.setTag(tvTitle);
            holder.tvDate.setText(Html.fromHtml(date));
            holder.tvTitle.setText(tvTitle);
            holder.tvContent.setText(Html.fromHtml(tvContent));
        } else {
            // The header shows only the year of the first item, padded with three spaces; an empty
            // or null list leaves it blank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy   ");
            String date="";
            String time;
            if(type.equalsIgnoreCase("1")){
                if(dynamics != null && dynamics.size() >0) {
                    time = dynamics.get(0).time;
                    date = sdf.format(new Date(Integer.parseInt(time) * 1000L));//时间戳转换为时间对象
                }
            }else{
                if(articles != null && articles.size() >0) {
                    time = articles.get(0).post_time;
                    date = sdf.format(new Date(Integer.parseInt(time) * 1000L));//时间戳转换为时间对象
                }
            }
            holder.ll.setVisibility(View.GONE);
            holder.tvDate.setText(date);
            holder.vDivider.setVisibility(View.GONE);
            holder.imgTime.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * Replaces both lists; for dynamics it also records each item's image list under its index,
     * then redraws the list.
     */
    public void setData(JSONArray data,List<Dynamic> dynamics,List<Article>articles) {
        this.dynamics = dynamics;
        this.articles = articles;
        if(type.equalsIgnoreCase("1")) {
            if (dynamics != null && dynamics.size() > 0) {
                for (int i = 0; i < dynamics.size(); i++) {
                    Dynamic d = dynamics.get(i);
                    imgMaps.put(String.valueOf(i),d.image);
                }
            }
        }
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    private class ViewHolder {
        public ImageView imgTime,imgHead,imgMain,imgComment;
        public TextView tvId,tvDate,tvTime,tvTitle,tvContent,
                tvComment;
        public View vDivider;
        public LinearLayout ll,llimg;
    }
}
