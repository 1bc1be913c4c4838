/*
 * Builds a two-part row: reads left and right strings from the TwoTextView styleable attributes
 * and lays them out as two TextViews on a GhostWhite background, the first pinned to the left edge
 * and the second to the right. The one- and two-argument constructors both chain to the
 * three-argument one, which alone reads attributes. After construction only the right-hand text
 * can change, through the setText overloads.
 */
package com.mibedor.uhfexample.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibedor.uhfexample.R;

public class TwoTextView extends RelativeLayout {
    /**
     * Only the right TextView is kept, because it is the only one setText updates; the constructor
     * always assigns it before any setText call can run.
     */
    private TextView right_tv;

    public TwoTextView(Context context) {
        this(context,null);
    }

    public TwoTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TwoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextView);
        String leftText = typedArray.getString(R.styleable.TwoTextView_leftText);
        String rightText = typedArray.getString(R.styleable.TwoTextView_rightText);
        // Recycle only after both strings are read; reading from a recycled TypedArray fails.
        typedArray.recycle();
        initView(leftText,rightText);
    }

    private void initView(String leftText, String rightText) {
        Context context = getContext();
        setBackgroundResource(R.color.GhostWhite);
        TextView left_tv = new TextView(context);
        left_tv.setText(leftText);
        right_tv = new TextView(context);
        right_tv.setText(rightText);
        addView(left_tv);
        addView(right_tv);
        // getLayoutParams is read after addView because addView gives each child default
        // RelativeLayout params; before that it is null, and the cast relies on the parent being a
        // RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) left_tv.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        left_tv.setLayoutParams(layoutParams);
        LayoutParams layoutParams1 = (LayoutParams) right_tv.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_tv.setLayoutParams(layoutParams1);
    }

    public void setText(int resId){
        right_tv.setText(resId);
    }
    public void setText(String text){
        right_tv.setText(text);
    }
}
