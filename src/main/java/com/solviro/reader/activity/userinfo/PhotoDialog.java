/*
 * Shows a two-choice dialog and reports the chosen row to the listener as an index: 0 for the
 * first entry, 1 for the second. The listener must be set before a tap, as onClick calls it
 * without a null check.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo, null);
        View txt1 = view.findViewById(R.id.txt1);
        View txt2 = view.findViewById(R.id.txt2);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        return view;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt1) {
            // Index 0 and 1 are the only values this dialog passes to click.
            listener.click(0);
        } else if (v.getId() == R.id.txt2) {
            listener.click(1);
        }
    }

    private IPhotoDialogListener listener;

    public void setListener(IPhotoDialogListener listener) {
        this.listener = listener;
    }

    public interface IPhotoDialogListener {
        public void click(int which);

    }
}
