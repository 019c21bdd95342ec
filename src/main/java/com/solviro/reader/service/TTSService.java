/*
 * Runs a Baidu speech synthesizer inside a bound service for offline and mixed-mode
 * text-to-speech. onCreate first copies the bundled text and speech model files from assets into a
 * TTS directory under the application's TTS path. It then configures the synthesizer with the app
 * credentials, the saved voice and speed and those model file paths, and initialises it in mixed
 * mode. Binding returns a TTSBinder, and onDestroy releases the synthesizer; the listener
 * callbacks do nothing.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.SiteTypeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TTSService extends Service implements
		SpeechSynthesizerListener {
	
	/**
	 * 离线部分资源的文件夹
	 */
	private String ttsDataDir;

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters: prepareModelFiles sets ttsDataDir and puts the model files in place
		// before initSynthesizer passes those paths to the engine.
		modelManager = new ModelManager(this);
		prepareModelFiles();
		initSynthesizer();
		logEngineInfo();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start requests carry no work because all setup happens in onCreate, and the service is
		// not recreated after its process is killed.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Frees the engine when the service goes away, and clears the reference so no later code
		// here uses a released engine.
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.release();
			mSpeechSynthesizer = null;
		}
		super.onDestroy();
	}
	
	public class TTSBinder extends Binder{
		
		public TTSBinder getBinder(){
			// Returns the binder itself, so a client that casts the IBinder from onBind to
			// TTSBinder gets the same object back.
			return this;
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made for each bind call; it holds no state.
		return new TTSBinder();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private void prepareModelFiles() {
		// The directory is computed once, and later calls reuse it.
		if(ttsDataDir == null){
			ttsDataDir = ReaderApplication.getInstance().getTTSPath() + File.separator + "baiduTTS";
		}
		ensureDirectory(ttsDataDir);
		// The false flag keeps files that were already copied, so each model file is copied only
		// when it is missing at its destination.
		copyAssetIfNeeded(false, "bd_etts_speech_female.dat", ttsDataDir + "/bd_etts_speech_female.dat");
		copyAssetIfNeeded(false, "bd_etts_speech_male.dat", ttsDataDir + "/bd_etts_speech_male.dat");
		copyAssetIfNeeded(false, "bd_etts_text.dat", ttsDataDir + "/bd_etts_text.dat");
	}
	
	/**
	 * 目录不存在时创建
	 * @param path	路径
	 */
	private void ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	/**
	 * 把资源文件拷贝到TTS目录中，由百度TTS引擎直接使用文件路径来访问，而不是流的方式。
	 * @param overwrite			是否覆盖存在的文件
	 * @param sourceFileName	源文件（资源文件）名称
	 * @param destPath			目标文件路径
	 */
	private void copyAssetIfNeeded(boolean overwrite, String sourceFileName, String destPath) {
		File file = new File(destPath);
		// With overwrite false, this returns when the destination exists; with overwrite true, it
		// never returns early and the copy always runs.
		if (!overwrite && !(!overwrite && !file.exists())) {
			return;
		}
		
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = getResources().getAssets().open(sourceFileName);
			fos = new FileOutputStream(destPath);
			byte[] buffer = new byte[1024];
			int size = 0;
			// read returns -1 only at the end of the stream, so the loop copies in 1024-byte
			// chunks until then.
			while ((size = is.read(buffer, 0, 1024)) >= 0) {
				fos.write(buffer, 0, size);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read or write error the partly written destination is deleted, so the next
			// onCreate copies it again rather than keeping a truncated model.
			if (fos != null) {
				file.delete();
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private ModelManager modelManager;
	protected SpeechSynthesizer mSpeechSynthesizer;
	
	private void initSynthesizer(){
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(this);
		mSpeechSynthesizer.setSpeechSynthesizerListener(this);
		
		mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
		mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());
		// 设置发音人
		EnumTTSVoice voice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));
		// The voice comes from the config_tts_voice setting and defaults to VOICE_0's id.
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());
		// 文本模型文件
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsDataDir + "/bd_etts_text.dat");
		// 设置离线声音模型数据文件
		if(voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4){
			// VOICE_0 and VOICE_4 use the female speech model; every other voice uses the male
			// one.
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDataDir + "/bd_etts_speech_female.dat");
		}else{
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDataDir + "/bd_etts_speech_male.dat");
		}
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
		// 音频流编码
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
		// 音频流采样率
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");
		// 设置合成的语速，默认 5
		int speed = ConfigService.getIntValue("config_tts_speed", 5);
		// Speed comes from config_tts_speed with a default of 5 and is passed to the engine as a
		// string, such as "5".
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");
		// 初始化tts
		mSpeechSynthesizer.initTts(TtsMode.MIX);
		logEngineInfo();
	}
	
	private void logMessage(String info) {
		// Messages go to standard output with a fixed prefix, not through LogUtil.
		System.out.println("--->百度语音 :" + info);
	}
	private void logEngineInfo() {
		logMessage("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        logMessage("EngineInfo=" + SynthesizerTool.getEngineInfo());
        // The model info is read from files in ttsDataDir, so this must run after
        // prepareModelFiles.
        logMessage("textModelInfo=" + SynthesizerTool.getModelInfo(ttsDataDir + "/bd_etts_text.dat"));
        logMessage("speechModelInfo="
                + SynthesizerTool.getModelInfo(ttsDataDir + "/bd_etts_speech_female.dat"));
	}

	@Override
	public void onSynthesizeStart(String utteranceId) {
		// 监听到合成开始, 在此添加相关操作
	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
		// 监听到有合成数据到来, 在此添加相关操作
	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {
		// 监听到合成结束, 在此添加相关操作
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		// 监听到合成并播放开始, 在此添加相关操作
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
		// 监听到播放进度有变化, 在此添加相关操作
	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		// 监听到播放结束, 在此添加相关操作
	}

	@Override
	public void onError(String utteranceId, SpeechError error) {
		// 监听到出错, 在此添加相关操作
	}

}
