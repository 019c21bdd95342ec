/*
 * Forwards a tap on a TTS voice row to the adapter's listener as a change to this row's voice, and
 * does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.RecyclerAdapterTTSVoice;

public class TtsVoiceClickListener implements View.OnClickListener {
    final RecyclerAdapterTTSVoice adapter;
    final EnumTTSVoice voice;

    public TtsVoiceClickListener(RecyclerAdapterTTSVoice adapter, EnumTTSVoice voice) {
        this.adapter = adapter;
        this.voice = voice;
    }

    @Override
    public void onClick(View view) {
        if (RecyclerAdapterTTSVoice.getListener(adapter) != null)
            RecyclerAdapterTTSVoice.getListener(adapter).onTTSVoiceChanged(voice);
    }
}
