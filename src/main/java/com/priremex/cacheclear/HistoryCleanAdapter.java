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
        for(int i = 0; i < items.length; i++)
            activity.selectedTypes.set(i, Integer.valueOf(flag ? i : -1));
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
        // The old listener is detached first, so a recycled view's state change does not write its
        // previous position's slot.
        viewholder.checkBox.setOnCheckedChangeListener(null);
        viewholder.checkBox.setChecked(((Integer)activity.selectedTypes.get(position)).intValue() >= 0);
        viewholder.label.setText(items[position]);
        viewholder.checkBox.setOnCheckedChangeListener(new CleanToggleListener(this, position));
        return view;
    }
}
