/*
 * List adapter that shows a JSON array of entries under a header row. Row 0 is a header with a
 * toggle image; each later row shows entry position - 1 with its date, feed id, content and one
 * image view per element of its image array. Tapping the toggle flips expand, which either
 * collapses the list to the header alone or shows all entries again. setData swaps in a new array
 * and refreshes the list.
 */
package com.velretec.dy;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretec.poverty.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListAdapterArticle extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    ViewHolder mHolder;
    Handler mHandler;
    int Pos;
    /**
     * When false, only the header row is counted.
     */
    boolean expand = true;
    String type = "";
    /**
     * Entries to show; set by the constructor and replaced by setData.
     */
    private JSONArray jsonArray = new JSONArray();

    public ListAdapterArticle(Activity activity, JSONArray jsonArray) {
        this.activity = activity;
        this.jsonArray = jsonArray;
        mInflater = LayoutInflater.from(activity);
    }
    @Override
    public int getCount() {
        // One header row plus one row per entry when expanded, so 3 entries give 4 rows; when
        // collapsed, only 1 row.
        return expand ? jsonArray.length() + 1 : 1;
    }
    int mPos = 0;
    @Override
    public Object getItem(int position) {
        // Row n shows entry n - 1; the header row has none.
        return jsonArray.optJSONObject(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index of source in the array, or 0 when it is absent, so a miss and a match at
     * index 0 both give 0.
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
            // Holds the most recently created holder.
            mHolder = holder;
            convertView = mInflater.inflate(R.layout.list_adapter_dynamic, null);
            holder.ll = (LinearLayout)convertView.findViewById(R.id.layout_right);
            holder.llimg = (LinearLayout)convertView.findViewById(R.id.ll_image);
            holder.tvDate = (TextView)convertView.findViewById(R.id.text_date);
            holder.imgTime = (ImageView)convertView.findViewById(R.id.image_time);
            holder.imgHead = (ImageView)convertView.findViewById(R.id.image_head);
            holder.tvTime= (TextView)convertView.findViewById(R.id.text_time);
            holder.tvTitle= (TextView)convertView.findViewById(R.id.text_title);
            holder.tvContent= (TextView)convertView.findViewById(R.id.text_content);
            holder.imgMain = (ImageView)convertView.findViewById(R.id.image_main);
            holder.imgComment = (ImageView)convertView.findViewById(R.id.image_comment);
            holder.tvComment= (TextView)convertView.findViewById(R.id.text_comment);
            // The listener is attached once per inflated row; it changes adapter state rather than
            // the row, so recycled rows need no rebinding.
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

        // Row 0 is the header; every other row is an entry.
        if (position > 0) {
            // A row recycled from the header shows these again.
            holder.ll.setVisibility(View.VISIBLE);
            holder.imgMain.setVisibility(View.VISIBLE);
            JSONObject jo = jsonArray.optJSONObject(position - 1);
            String tvDate = jo.optString("time");
            String tvTime = jo.optString("feed_id");
            String tvContent = jo.optString("content");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The time field holds seconds as a decimal string that must parse as an int, or
            // parseInt throws; a missing field gives "" and throws too. Multiplying by 1000L makes
            // the milliseconds a long, so the product cannot overflow.
            String date = sdf.format(new Date(Integer.parseInt(tvDate) * 1000L));//由long型转换为Date
            JSONArray ja = jo.optJSONArray("image");
            // A recycled row drops the images of the row it showed before.
            holder.llimg.removeAllViews();
            // An entry without an image array has no images.
            for (int i = 0; ja != null && i < ja.length(); i++) {
                String img = "http://203.0.113.10:824/data/upload/2016/0324/01/56f33cbae9f0d.JPG";
                if (!img.equalsIgnoreCase("")) {
                    ImageView imageView = new ImageView(activity);
                    holder.llimg.addView(imageView);
                }
            }
            holder.imgTime.setVisibility(View.GONE);
            holder.tvDate.setText(date);
            holder.tvTime.setText(tvTime);
            holder.tvContent.setText(tvContent);
        } else {
            // The header hides the entry content and the main image, showing only a blank date and
            // the toggle image.
            holder.ll.setVisibility(View.GONE);
            holder.tvDate.setText("                  ");
            holder.imgTime.setVisibility(View.VISIBLE);
            holder.imgMain.setVisibility(View.GONE);
        }

        return convertView;
    }
    public void setData(JSONArray data) {
        this.jsonArray = data;
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    private class ViewHolder {
        public ImageView imgTime,imgHead,imgMain,imgComment;
        public TextView tvDate,tvTime,tvTitle,tvContent,
        tvComment;
        public LinearLayout ll,llimg;
    }
}
