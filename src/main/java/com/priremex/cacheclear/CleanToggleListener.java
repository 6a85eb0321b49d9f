/*
 * Checkbox listener for the row at a fixed index in HistoryCleanAdapter. It keeps the owning
 * activity's selectedTypes list and clean button in step. Each change enables the button, records
 * the row's state, and then disables the button again if nothing is selected.
 */
package com.priremex.cacheclear;

import android.widget.CompoundButton;

final class CleanToggleListener implements CompoundButton.OnCheckedChangeListener {
    final HistoryCleanAdapter owner;
    private final int index;

    CleanToggleListener(HistoryCleanAdapter owner, int index) {
        super();
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!this.owner.activity.cleanButton.isEnabled()) {
            this.owner.activity.cleanButton.setEnabled(true);
        }
        // a checked item stores its own index, an unchecked one stores -1
        if (isChecked) {
            this.owner.activity.selectedTypes.set(this.index, this.index);
        } else {
            this.owner.activity.selectedTypes.set(this.index, -1);
        }
        // nothing left to clean: disable the button
        if (((Integer) this.owner.activity.selectedTypes.get(0)).intValue() < 0 && ((Integer) this.owner.activity.selectedTypes.get(1)).intValue() < 0 && ((Integer) this.owner.activity.selectedTypes.get(2)).intValue() < 0) {
            this.owner.activity.cleanButton.setEnabled(false);
        }
    }
}
