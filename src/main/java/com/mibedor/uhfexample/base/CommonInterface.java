/*
 * Fragment contract: a layout id, and an init hook that receives the root view.
 */
package com.mibedor.uhfexample.base;

import android.view.View;

/**
 * description :Fragment接口
 */
interface CommonInterface {

    int getLayoutId();

    void init(View rootView);

}
