/*
 * Builds the listen-to-book control panel in code: a speed label with a ten-step seek bar, a
 * horizontal list of voices and a quit text. User actions go out through ITTSViewListener. Speed
 * is reported only when a drag ends, a voice when the adapter reports a change, and quit on tap.
 * The host pushes state back in with setSpeed, setVoice and the color setters. initOnlineVoice
 * must run first, since the voice and color setters do nothing until the adapter exists.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.RecyclerAdapterTTSVoice;

import java.util.List;

/**
 * 听书控制面板：语速、声音、退出
 */
public class TTSView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        RecyclerAdapterTTSVoice.OnTTSVoiceChangedListener {

    private TextView speedText;
    private SeekBar speedSeekBar;
    private RecyclerView voiceListView;
    private RecyclerAdapterTTSVoice voiceAdapter;
    private TextView quitView;
    private ITTSViewListener listener;

    public TTSView(Context context) {
        super(context);
        initView(context);
    }

    public TTSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Dark gray with alpha F2, so it is slightly see-through over the page.
        setBackgroundColor(Color.parseColor("#F2333333"));
        // Converts 15 dp to pixels by hand; at density 3.0 this is 45 px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout speedRow = new LinearLayout(context);
        speedRow.setGravity(Gravity.CENTER_VERTICAL);
        speedText = new TextView(context);
        speedText.setTextColor(Color.WHITE);
        speedRow.addView(speedText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        speedSeekBar = new SeekBar(context);
        // Max 9 gives ten positions, matching the 0-9 speed range of setSpeed.
        speedSeekBar.setMax(9);
        speedSeekBar.setOnSeekBarChangeListener(this);
        speedRow.addView(speedSeekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(speedRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        voiceListView = new RecyclerView(context);
        voiceListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(voiceListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        quitView = new TextView(context);
        quitView.setText("退出听书");
        quitView.setTextColor(Color.WHITE);
        quitView.setTextSize(16);
        quitView.setGravity(Gravity.CENTER);
        quitView.setPadding(0, padding, 0, 0);
        quitView.setOnClickListener(this);
        addView(quitView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets the default speed of 5. No listener is set yet, and onChangeTTSSpeed is called only
        // from onStopTrackingTouch, so this reports nothing to the host.
        setSpeed(5);
    }

    public void setListener(ITTSViewListener listener) {
        this.listener = listener;
    }

    /**
     * @param speed 语速0-9
     */
    public void setSpeed(int speed) {
        // The label is set here as well as in onProgressChanged, so it stays correct even when the
        // progress does not change and no callback fires.
        speedSeekBar.setProgress(speed);
        speedText.setText("语速 " + speed);
    }

    public void initOnlineVoice(List<EnumTTSVoice> voices) {
        // Replaces any earlier adapter, so a previous selection and colors are lost.
        voiceAdapter = new RecyclerAdapterTTSVoice(getContext(), voices);
        voiceAdapter.setOnTTSVoiceChangedListener(this);
        voiceListView.setAdapter(voiceAdapter);
    }

    public void setVoice(EnumTTSVoice voice) {
        if (voiceAdapter != null) {
            // Selection is by the voice's id; the whole list is redrawn to update the highlight.
            voiceAdapter.setSelected(voice.getId());
            voiceAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedColor(int color) {
        if (voiceAdapter != null) {
            voiceAdapter.setColorSelected(color);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    public void setUnSelectedColor(int color) {
        if (voiceAdapter != null) {
            voiceAdapter.setColorUnSelected(color);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTTSVoiceChanged(EnumTTSVoice voice) {
        if (listener != null) {
            listener.onClickTTSVoice(voice);
        }
    }

    @Override
    public void onClick(View v) {
        // The quit text is the only view in this panel registered with this click listener.
        if (v == quitView && listener != null) {
            listener.onClickTTSQuit();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the label live during a drag and on setSpeed, without telling the host.
        speedText.setText("语速 " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 松手后才改变语速，拖动中不重复重新朗读
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            // Reads the bar's final value, so a drag from 2 to 7 sends a single call with 7.
            listener.onChangeTTSSpeed(seekBar.getProgress());
        }
    }

    public interface ITTSViewListener {

        void onChangeTTSSpeed(int speed);

        void onClickTTSVoice(EnumTTSVoice voice);

        void onClickTTSQuit();
    }
}
