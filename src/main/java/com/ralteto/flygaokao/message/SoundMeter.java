package com.ralteto.flygaokao.message;

/**
 * Microphone level meter of the chat screen. The screen creates one; the level it shows while
 * recording comes from EaseVoiceRecorder.
 */
public class SoundMeter {
}
