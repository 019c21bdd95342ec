/*
 * Hosts a search box above SortListFrame and forwards what the user types to it. Each edit arrives
 * through afterTextChanged and each press of the keyboard's search key through onEditorAction.
 * Both pass the text to textChange and show the clear button only while StringUtil.strNotNull
 * accepts the text. The back key is offered to the fragment before default handling.
 */
package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class SortActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private SortListFrame sortListFrame;
    private EditText searchEditText;
    private View toolbar;
    private View backButton;
    private View clearButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(true);
        setContentView(R.layout.activity_sort);
        View root = findViewById(R.id.root);
        if (root != null) {
            toolbar = root.findViewById(R.id.toolbar);
            if (toolbar != null) {
                setToolBarHeight(root, toolbar);
                backButton = toolbar.findViewById(R.id.back_button);
                searchEditText = (EditText) toolbar.findViewById(R.id.edit_text);
                clearButton = toolbar.findViewById(R.id.button);
            }
        }


        backButton.setOnClickListener(this);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        clearButton.setOnClickListener(this);

        // Looking the fragment up first reuses the one the fragment manager restores after the
        // activity is recreated. Without this lookup, a second copy would be added on top of it.
        sortListFrame = (SortListFrame) getSupportFragmentManager().findFragmentById(R.id.sort_frame);

        if (sortListFrame == null) {
            sortListFrame = new SortListFrame();
            getSupportFragmentManager().beginTransaction().add(R.id.sort_frame, sortListFrame)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            hideKeybord();
            finish();
        } else if (v.getId() == R.id.button) {
            // Emptying the box fires afterTextChanged, which sends the empty string on and brings
            // the category list back.
            searchEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text goes on untrimmed here, while onEditorAction trims it, so the same text can
        // start two searches. The later request supersedes the earlier one, and SortListFrame
        // drops the earlier reply if it arrives afterwards.
        sortListFrame.textChange(s.toString());
        clearButton.setVisibility(StringUtil.strNotNull(s.toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the fragment's onBack returns true; otherwise it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && sortListFrame != null && sortListFrame.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String txt = v.getText().toString().trim();
            sortListFrame.textChange(txt);
            clearButton.setVisibility(StringUtil.strNotNull(txt) ? View.VISIBLE : View.INVISIBLE);
            handled = true;
        }
        // Returning false for other actions lets the editor apply its default behaviour to them.
        return handled;
    }
}
