package com.mibedor.uhfexample.base;

/**
 * description : Base View
 */
public interface BaseView {
}
