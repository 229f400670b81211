/*
 * Holds at most one MediaRecorder, writing into a timestamp-named file in a voice folder under the
 * app's files directory. The caller's Handler runs the repeating levelTask and also receives its
 * messages, with the level in the message's what field. startRecording discards whatever came
 * before it. After that, stopRecoding keeps a file of at least one second, while discardRecording
 * deletes it.
 */
package com.ralteto.flygaokao.message;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * Records a voice message (AMR) into the app's files and, while recording, sends the microphone
 * level (0 to 13) to the handler every 100 ms.
 */
public class EaseVoiceRecorder {
    /** stopRecoding's answer when the recorder produced nothing (no record permission). */
    public static final int NO_PERMISSION = -1011;
    private static final int LEVELS = 14;
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private File file;
    private String voiceFileName;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts a new recording; returns its file path. */
    public String startRecording(Context context) {
        // Releases any recorder left from an earlier start and deletes its file, so two recorders
        // never write at once.
        discardRecording();
        voiceFileName = "voice" + System.currentTimeMillis() + ".amr";
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        file = new File(dir, voiceFileName);
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder and its parameters,
            // output file, prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Clears the field so a later stop or discard sees no recording.
            recorder.release();
            recorder = null;
            throw new IllegalStateException("cannot record", e);
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        handler.postDelayed(levelTask, 100);
        return file.getAbsolutePath();
    }

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording && recorder != null) {
                // The peak amplitude tops out at 32767, so level runs from 0 to 13; for example, a
                // peak of 16384 gives 16384*14/32768 = 7.
                int level = recorder.getMaxAmplitude() * LEVELS / 32768;
                handler.sendEmptyMessage(Math.max(0, Math.min(LEVELS - 1, level)));
                // Reposts only while recording, so the chain ends once isRecording is false or the
                // recorder is gone.
                handler.postDelayed(this, 100);
            }
        }
    };

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing valid was captured; catching it lets release still run.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        isRecording = false;
        handler.removeCallbacks(levelTask);
    }

    /** Stops; returns the length in seconds, 0 when under a second, NO_PERMISSION when empty. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        handler.removeCallbacks(levelTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            // A failed stop leaves an unusable file, so it is deleted and reported as
            // NO_PERMISSION.
            file.delete();
            return NO_PERMISSION;
        }
        recorder.release();
        recorder = null;
        if (!file.exists() || file.length() == 0) {
            return NO_PERMISSION;
        }
        // Truncated to whole seconds: 1999 ms gives 1, while 999 ms gives 0 and that file is
        // deleted.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }
}
