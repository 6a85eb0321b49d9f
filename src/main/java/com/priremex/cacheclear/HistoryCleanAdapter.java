package com.priremex.cacheclear;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

final class HistoryCleanAdapter extends BaseAdapter
{
    final HistoryCleanActivity activity;
    String items[];
    LayoutInflater inflater;
    /**
     * One flag for every row. Each refresh of getView overwrites the checkbox states from it, so
     * setAllChecked takes effect only after the list redraws.
     */
    boolean checked;

    public HistoryCleanAdapter(HistoryCleanActivity historycleanactivity, String as[])
    {
        super();
        activity = historycleanactivity;
        items = as;
        inflater = LayoutInflater.from(historycleanactivity);
    }

    public final void setAllChecked(boolean flag)
    {
        checked = flag;
    }

    public final int getCount()
    {
        return items.length;
    }

    public final Object getItem(int i)
    {
        return items[i];
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        HistoryCleanViewHolder viewholder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.history_clean_list_item, null);
            viewholder = new HistoryCleanViewHolder(this);
            viewholder.label = (TextView)view.findViewById(R.id.history_clean_item_label);
            viewholder.checkBox = (CheckBox)view.findViewById(R.id.history_clean_item_checkbox);
            view.setTag(viewholder);
        } else
        {
            viewholder = (HistoryCleanViewHolder)view.getTag();
        }
        // The state is set before the new listener is attached, so a recycled view's old listener
        // receives this change with its previous position.
        viewholder.checkBox.setChecked(checked);
        viewholder.label.setText(items[position]);
        viewholder.checkBox.setOnCheckedChangeListener(new CleanToggleListener(this, position));
        return view;
    }
}
