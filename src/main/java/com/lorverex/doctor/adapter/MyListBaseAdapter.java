package com.lorverex.doctor.adapter;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters.
 */
public abstract class MyListBaseAdapter extends BaseAdapter {
}
