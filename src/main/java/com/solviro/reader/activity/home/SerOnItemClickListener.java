package com.solviro.reader.activity.home;

import android.widget.AdapterView;

import java.io.Serializable;

/**
 * An item click listener that can travel in a fragment's arguments bundle.
 */
public abstract class SerOnItemClickListener implements AdapterView.OnItemClickListener, Serializable {
}
