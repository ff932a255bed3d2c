package cn.ml.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows are inflated from one layout and filled by setItemData.
 */
public abstract class MLAdapterBase<T> extends BaseAdapter {
    protected Context mContext;
    private final int mLayoutId;
    private List<T> mList;

    public MLAdapterBase(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /** Replaces the rows with the given list (kept by reference) and refreshes. */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        setItemData(view, getItem(position), position);
        return view;
    }

    /** Fills one row view with its item. */
    protected abstract void setItemData(View view, T item, int position);
}
