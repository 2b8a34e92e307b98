// Stands in for the maker's permission SDK (com.galdetix.permissionsdk): the two buttons of its dialogs.
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface OnConfirmClickListener {
    void onPositiveClick(View v);

    void onNegativeClick(View v);
}
