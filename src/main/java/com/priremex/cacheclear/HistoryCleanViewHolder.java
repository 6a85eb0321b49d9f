package com.priremex.cacheclear;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a history row's child views so getView does not call findViewById again.
 */
final class HistoryCleanViewHolder
{
    TextView label;
    CheckBox checkBox;
    /**
     * The adapter that made the row; fixed when the holder is created.
     */
    final HistoryCleanAdapter adapter;

    HistoryCleanViewHolder(HistoryCleanAdapter adapter)
    {
        this.adapter = adapter;
    }
}
