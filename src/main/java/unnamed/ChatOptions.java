/*
 * Records microphone audio into AMR-NB files and plays voice messages, holding at most one
 * MediaRecorder and one MediaPlayer in fields at a time. Voice files live in record and voice
 * folders of the external cache, or of the internal cache when there is no external one. A remote
 * voice is cached under the last path segment of its URL, and download, upload and play all use
 * that name. playingUrl marks an active playback, and stopPlaying notifies the playback callback
 * only while it is set.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 语音消息的录音和播放，以及语音文件的目录、下载和上传。
 * 录音存为 AMR 文件；播放时先用本地缓存，没有缓存时直接播放网络地址
 */
public class ChatOptions {

    public interface RecordListener {
        /** 录音已开始 */
        void onReady();
    }

    public interface PlaybackCallback {
        /** 播放被停止（播完时不调用，由 completion 处理） */
        void onStop();
    }

    public MediaRecorder recorder;
    public MediaPlayer player;
    public RecordListener listener;
    public PlaybackCallback playbackCallback;
    public String playingUrl;

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    /**
     * Falls back to the internal cache when getExternalCacheDir returns null because external
     * storage is unavailable.
     */
    public static File baseDir() {
        Context context = CYSecurity_Application.getAppInstance();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** 录音文件目录 */
    public static String getRecordDir() {
        File dir = new File(baseDir(), "record");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 下载的语音文件目录 */
    public static String getVoiceDir() {
        File dir = new File(baseDir(), "voice");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Names the cache file after the text behind the last slash, so a URL ending in /v/123.amr
     * maps to voice/123.amr.
     */
    public static File cacheFileOf(String url) {
        String[] arr = url.split("/");
        return new File(getVoiceDir(), arr[arr.length - 1]);
    }

    /** 把语音下载到缓存目录，已有时不再下载；返回本地文件，失败时 null */
    public static File download(String url) {
        if (AppUtils.isBlank(url)) {
            return null;
        }
        File target = cacheFileOf(url);
        if (target.exists() && target.length() > 0) {
            return target;
        }
        // Bytes go to a .tmp sibling first and are renamed only when complete, so an interrupted
        // transfer never leaves a partial file under the cached name that the exists-and-non-empty
        // check above would accept.
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s per read; a timeout throws into the catch,
            // which deletes the temp file, and the method then returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            if (tmp.renameTo(target)) {
                return target;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public static void preloadVoice(String url) {
        download(url);
    }

    /** 上传录音文件，返回存放地址；失败时 null */
    public static String getUploadUrl(Context context, File file) {
        try {
            // blockingFirst waits on the calling thread for the first upload result and throws on
            // error, which the catch turns into null.
            String url = CyjApi.call(null, "user/uploadVoice",
                    h -> CyjApi.upload(h, "user/uploadVoice", "file", file)).blockingFirst();
            if (AppUtils.isBlank(url)) {
                return null;
            }
            // 自己发的语音不用再下载
            File cached = cacheFileOf(url);
            // The recording is copied under the name its URL maps to, so play and download treat
            // it as already cached.
            if (!cached.exists()) {
                FileUtils2.copyFile(file, cached.getAbsolutePath());
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** getUploadUrl 已把文件传到 url；这里确认地址可用 */
    public static boolean uploadFile(File file, String url) {
        // Performs no transfer; returns true only for an existing file with a non-blank URL.
        return file != null && file.exists() && AppUtils.isNotBlank(url);
    }

    /** 开始录音到 path */
    public void start(String path) {
        // Releases any recorder still held before a new one is created.
        reset();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, output format, encoder and output
            // file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            if (listener != null) {
                listener.onReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure releases the half-built recorder, and onReady is not called.
            reset();
        }
    }

    /** 当前音量，0 到 32767 */
    public double getAmplitude() {
        try {
            // getMaxAmplitude reports the peak since its previous call, so polling it gives a
            // level per interval; 0 is returned while not recording.
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 停止录音和播放 */
    public void stop() {
        if (recorder != null) {
            try {
                // stop throws when no valid audio was captured, for example right after start; the
                // recorder is released either way.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        stopPlaying();
    }

    public void reset() {
        if (recorder != null) {
            try {
                recorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        // onStop fires only when a playback was marked active, so calling this with nothing
        // playing reports nothing.
        if (playingUrl != null) {
            playingUrl = null;
            if (playbackCallback != null) {
                playbackCallback.onStop();
            }
        }
    }

    /** 播放语音，播完后调用 completion */
    public void play(final String url, final MediaPlayer.OnCompletionListener completion) {
        // Stopping first ends any earlier clip and fires onStop for it.
        stopPlaying();
        try {
            File cached = cacheFileOf(url);
            player = new MediaPlayer();
            player.setDataSource(cached.exists() ? cached.getAbsolutePath() : url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clearing playingUrl before stopPlaying frees the player without reporting a
                    // stop, so only completion is told.
                    playingUrl = null;
                    stopPlaying();
                    if (completion != null) {
                        completion.onCompletion(mp);
                    }
                }
            });
            // prepare is synchronous, so for a remote URL it waits on the calling thread until the
            // stream is ready.
            player.prepare();
            player.start();
            // Set only after start succeeds; on failure it is still null, so the cleanup below
            // reports no stop.
            playingUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    /**
     * Returns the same value as getPlayingUrl.
     */
    public String getPlayingContent() {
        return playingUrl;
    }
}
