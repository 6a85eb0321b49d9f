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
     * The last flag given to setAllChecked. Each row's box shows its own slot of the activity's
     * selectedTypes, so setAllChecked takes effect only after the list redraws.
     */
    boolean checked;

    public HistoryCleanAdapter(HistoryCleanActivity activity, String items[])
    {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    public final void setAllChecked(boolean checked)
    {
        this.checked = checked;
        for(int i = 0; i < items.length; i++)
            activity.selectedTypes.set(i, Integer.valueOf(checked ? i : -1));
    }

    public final int getCount()
    {
        return items.length;
    }

    public final Object getItem(int position)
    {
        return items[position];
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(final int position, View view, ViewGroup parent)
    {
        HistoryCleanViewHolder holder;
        if(view == null)
        {
            view = inflater.inflate(R.layout.history_clean_list_item, null);
            holder = new HistoryCleanViewHolder(this);
            holder.label = (TextView)view.findViewById(R.id.history_clean_item_label);
            holder.checkBox = (CheckBox)view.findViewById(R.id.history_clean_item_checkbox);
            view.setTag(holder);
        } else
        {
            holder = (HistoryCleanViewHolder)view.getTag();
        }
        // The old listener is detached first, so a recycled view's state change does not write its
        // previous position's slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(((Integer)activity.selectedTypes.get(position)).intValue() >= 0);
        holder.label.setText(items[position]);
        holder.checkBox.setOnCheckedChangeListener(new CleanToggleListener(this, position));
        return view;
    }
}
