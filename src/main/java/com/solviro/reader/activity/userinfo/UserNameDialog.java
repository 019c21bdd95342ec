/*
 * Dialog for editing a nickname: setUsername provides the initial text, and the two buttons report
 * cancel or the entered name to the listener. An empty name is rejected with a toast and never
 * reaches the listener. The dialog does not dismiss itself, so closing it is left to whoever
 * handles the listener calls.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.util.StringUtil;

public class UserNameDialog extends BaseDialog implements View.OnClickListener {

    private EditText nameEditText;
    private String username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_username, null);
        nameEditText = (EditText) view.findViewById(R.id.edit_text);
        View btn1 = view.findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        View btn2 = view.findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored name is copied into the field once the view exists, so setUsername must be
        // called before the dialog is shown; a later call does not change the field.
        nameEditText.setText(username);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing, including the empty-name check.
        if (listener != null) {
            if (v.getId() == R.id.btn1) {
                listener.cancel();
            } else if (v.getId() == R.id.btn2) {
                String name = nameEditText.getText().toString();
                // Only strIsNull is checked, so the name is passed to ok untrimmed.
                if (StringUtil.strIsNull(name)) {
                    showToast("请输入昵称");
                } else {
                    listener.ok(name);
                }
            }
        }
    }

    private void showToast(String text) {
        // getActivity returns null once the fragment is detached, so the toast is skipped when the
        // dialog is not added.
        if (isAdded()) {
            Toast.makeText(this.getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private IUserNameDialogListener listener;

    public void setListener(IUserNameDialogListener listener) {
        this.listener = listener;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public interface IUserNameDialogListener {
        public void ok(String name);

        public void cancel();

    }
}
