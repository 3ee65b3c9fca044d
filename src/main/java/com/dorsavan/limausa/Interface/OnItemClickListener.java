/*
 * Reports a click on a view together with its position in a list.
 */
package com.dorsavan.limausa.Interface;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View v,int position);
}
