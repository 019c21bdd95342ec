/*
 * Lists text-to-speech voices in a RecyclerView, one row per EnumTTSVoice showing its name. The
 * row of the selected voice is drawn in colorSelected and all others in colorUnSelected. Each
 * bound row gets a TtsVoiceClickListener built with this adapter and its voice, and the static
 * getListener lets that click listener reach the OnTTSVoiceChangedListener set here.
 */
package com.solviro.reader.activity.read;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.List;

import unnamed.TtsVoiceClickListener;

public class RecyclerAdapterTTSVoice extends RecyclerView.Adapter  {

    private List<EnumTTSVoice> voices;
    private Context context;
    private int colorSelected = Color.BLUE;
    private int colorUnSelected = Color.LTGRAY;
    /**
     * Despite the name, this holds a voice id, not a list index; onBindViewHolder compares it with
     * voice.getId().
     */
    private int selectedPosition = 0;

    private OnTTSVoiceChangedListener listener;

    /**
     * 供条目点击监听器取得回调
     */
    public static OnTTSVoiceChangedListener getListener(RecyclerAdapterTTSVoice adapter) {
        return adapter.listener;
    }

    public RecyclerAdapterTTSVoice(Context context,List<EnumTTSVoice> voices){
        this.context = context;
        this.voices = voices;
    }

    /**
     * Only stores the id. Rows that are already bound keep their old colours until they are
     * rebound.
     */
    public void setSelected(int voiceId){
        this.selectedPosition = voiceId;
    }

    public void setColorSelected(int colorSelected) {
        this.colorSelected = colorSelected;
    }

    public void setColorUnSelected(int colorUnSelected) {
        this.colorUnSelected = colorUnSelected;
    }

    public void setOnTTSVoiceChangedListener(OnTTSVoiceChangedListener l) {
        this.listener = l;
    }

    static class VoiceViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView_tts_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_tts_voice,parent,false);
        return new VoiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EnumTTSVoice voice = voices.get(position);

        VoiceViewHolder vh = (VoiceViewHolder) holder;
        vh.nameView.setText(voice.getName());

        // Example: after setSelected(3), only the voice whose getId() is 3 is drawn in
        // colorSelected, whatever its place in the list.
        if(voice.getId() == selectedPosition) {
            vh.nameView.setTextColor(colorSelected);
        }else {
            vh.nameView.setTextColor(colorUnSelected);
        }
        // A new click listener is made on every bind, so a recycled row always points to the voice
        // it currently shows.
        holder.itemView.setOnClickListener(new TtsVoiceClickListener(this,voice));


    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return voices == null?0:voices.size();
    }

    public interface  OnTTSVoiceChangedListener {
        void onTTSVoiceChanged(EnumTTSVoice voice);
    }
}
