/*
 * Loads every file in the sounds_ogg asset folder into a SoundPool on a background task and plays
 * sounds by asset path from static code. The constructor starts the load. initDone, soundPool and
 * soundsMap are static, so all instances share them and the latest load replaces them.
 * playSoundEffect ignores requests until the load has finished.
 */
package spinner.bubble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class NativeSound {
	
	private int maxStreams = 32;
	private Activity activity;
	/**
	 * Volatile because a background thread sets it and other threads read it in playSoundEffect.
	 */
	private static volatile boolean initDone = false;
	private static SoundPool soundPool;
	private static HashMap<String, Integer> soundsMap;
    private AudioManager  audioManager;
    private float actVolume, maxVolume, volume;
    private String[] sounds;

	public NativeSound(Activity activity) {
		// Clears the shared flag so playback pauses until this load replaces the pool and map.
		this.initDone = false;
		this.activity = activity;
		new loadSounds().execute();
	}

	private class loadSounds extends AsyncTask<Void,Void,Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("sounds","Loading sounds started");
		}

		@Override
		protected Void doInBackground(Void... params) {

            audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            actVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume = actVolume / maxVolume;

            // Returns null when listing fails; sounds.length then throws inside the try below,
            // leaving an empty map.
            sounds = listFiles("sounds_ogg");

            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // The builder-based SoundPool needs API 21; older devices use the deprecated
            // constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                createNewSoundPool();
            else
                createOldSoundPool();


            soundsMap = new HashMap<String, Integer>();

            int temp_id;

            AssetFileDescriptor descriptor;

            try {
                for (int i = 0; i < sounds.length; ++i) {
                    descriptor = activity.getAssets().openFd("sounds_ogg/"+sounds[i]);
                    temp_id = soundPool.load(descriptor, 1);
                    descriptor.close();
					soundsMap.put("sounds_ogg/"+sounds[i], temp_id);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}

            // Set even after a failed load, so playback then just finds no ids.
            initDone = true;

            return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			Log.d("sounds","Loading sounds finished");
		}
    }

    private String[] listFiles(String dirFrom) {
		String[] list = null;

		try {
			list = activity.getAssets().list(dirFrom);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void createNewSoundPool(){
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		soundPool = new SoundPool.Builder()
				.setAudioAttributes(attributes)
				.setMaxStreams(maxStreams)
				.build();
	}

    @SuppressWarnings("deprecation")
	private void createOldSoundPool(){
		soundPool = new SoundPool(maxStreams,AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Unknown names and calls made before loading finishes are ignored. Playback uses full left
	 * and right volume, priority 1, no loop and normal rate.
	 */
	public static void playSoundEffect(final String filename) {
		if (initDone) {
			Integer soundId = soundsMap.get(filename);
			if (soundId == null) {
				return;
			}
			soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
