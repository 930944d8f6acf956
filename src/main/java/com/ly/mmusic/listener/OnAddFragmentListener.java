/*
 * Callback that carries a request code, an arbitrary payload and a view.
 */
package com.ly.mmusic.listener;

import android.view.View;

public interface OnAddFragmentListener {
    /*requestCode:确定目标 fragment
    * */
    void onAddFragment(int requestCode, Object obj, View view);
}
