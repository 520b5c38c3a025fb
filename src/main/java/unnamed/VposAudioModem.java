/*
 * Drives a card reader over the phone's audio jack. A native kernel turns outgoing bytes into
 * audio that a playback thread pulls and plays, while a recording thread feeds microphone samples
 * back to the kernel to decode. H opens the device (config, kernel init, player, then recorder); v
 * sends a command and waits for kernel status 3; T then collects the reply frame; and J tears
 * everything down. v, configureModem and T poll the kernel from the caller's thread, and the flags
 * opened, configured, needsConfig, read, close and playStopped are shared between these calls and
 * the two worker threads.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.BassBoost;
import android.os.Environment;
import android.util.Log;

import com.dspread.xnpos.A01Kernel;
import com.dspread.xnpos.bl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class VposAudioModem extends bl {

    public static final boolean DEBUG = true;
    /**
     * Shared instance handed out by getInstance; resetInstance clears it so the next getInstance
     * runs the constructor again.
     */
    public static VposAudioModem instance = null;
    /**
     * Set only in the constructor and only when DEBUG is true; open, write, config, read and both
     * worker threads all call through it.
     */
    public A01Kernel kernel = null;
    public boolean opened = false;
    public Thread recordThread = null;
    public Thread playThread = null;
    public AudioTrack audioTrack;
    public AudioRecord audioRecord;
    public int recordBufferSize;
    public int playBufferSize;
    /**
     * Stop flag for RecordAudioThread: set by stopRecording, cleared by startRecorder, and read
     * through isRecordStopped.
     */
    public boolean close = false;
    /**
     * Abort flag for the polling loops in v and configureModem. J sets it, and so does a failing
     * worker thread through setStopRequested; both loops clear it before they start waiting.
     */
    public boolean read = false;
    public boolean playStopped = false;
    /**
     * True once v has seen status 3 from the kernel. T returns an empty array unless it is set,
     * and v clears it at the start and on every failing exit.
     */
    public boolean configured = false;
    /**
     * When true, the next v runs configureModem before sending. It is set by the constructor and
     * by each fresh open, and cleared only after a configuration reaches status 4.
     */
    public boolean needsConfig = false;
    public final int sampleRate = 44100;
    public final int channelCount = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    public final int encoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Multiplier on AudioTrack's minimum buffer size. It starts at 2 and is replaced from
     * PLAY_BUF_SIZE_COO by applyConfig, which runs before startPlayer inside H.
     */
    public int playBufFactor = 2;
    public BassBoost bassBoost = null;
    /**
     * Configuration bytes from the paras entry, sent to the kernel by configureModem; empty until
     * applyConfig has run.
     */
    public byte[] params = new byte[0];

    public VposAudioModem() {
        super();
        if (DEBUG) {
            kernel = A01Kernel.a();
            needsConfig = true;
        }
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * get VposAudio instance(singleton pattern)
     */
    public static VposAudioModem getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new VposAudioModem();
        return instance;
    }

    /**
     * Each value is cast, and the numeric and boolean ones are unboxed, so a missing key or a
     * value of another type throws out of H before anything opens. The audioControl value is
     * stored in the inherited r, which startPlayer reads to decide on BassBoost;
     * audio_decode_config_index is only logged.
     */
    public final void applyConfig() {
        Hashtable<String, Object> cfg = ConfigStore2.getConfig();
        playBufFactor = (int) cfg.get("PLAY_BUF_SIZE_COO");
        int audio_decode_config_index = (int) (cfg.get("audio_decode_config_index"));
        int positive = (int) (cfg.get("positive"));
        int negtive = (int) (cfg.get("negatvie"));
        r = (boolean) (cfg.get("audioControl"));
        params = (byte[]) cfg.get("paras");
        if (DEBUG) {
            LogUtil.d("PLAY_BUF_SIZE_COO=" + playBufFactor + ", positive=" + positive + ", negatvie=" + negtive + ", audioControl=" + r);
            LogUtil.d("paras[" + audio_decode_config_index + "]: " + HexUtil.toHexString(params));
        }
        // Runs on every applyConfig, so a repeated H passes changed thresholds to the kernel even
        // while the device is already open.
        kernel.java_set_jump_threshold_positive(positive, negtive);
    }

    @Override
    public boolean H() {
        boolean ret = false;
        // applyConfig runs before the opened check, so it repeats on each H call even when the
        // modem is already open.
        applyConfig();
        if (opened) {
            ret = true;
            return ret;
        }
        kernel.java_mobile_init();
        opened = true;
        // A fresh open resets the handshake state, so the next v reconfigures the kernel and T
        // refuses to read until a send succeeds.
        configured = false;
        needsConfig = true;
        LogUtil.e("VposAudio: open");
        try {
            int isample = 44100;
            int ichannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int iencoding = AudioFormat.ENCODING_PCM_16BIT;
            float fvolume = 0.9f;
            // The player starts before the recorder; if the recorder throws, the catch below also
            // tears down the player that is already running.
            startPlayer(isample, ichannel, iencoding, fvolume);
            startRecorder(isample, ichannel, iencoding);
            ret = true;
        } catch (Exception e) {
            LogUtil.e("VposAudio: open Exception");
            e.printStackTrace();
            // PlayAudioThread releases its track when it exits, so the track is released directly
            // only when the AudioTrack was built but no thread was created to own it.
            if (playThread == null && audioTrack != null) {
                audioTrack.release();
            }
            stopRecording();
            stopPlayback();
            opened = false;
        }
        return ret;
    }

    @Override
    public void J() {
        LogUtil.e("VposAudio: close");
        // Setting read first makes any v or configureModem loop waiting on another thread return
        // at its next 100 ms check.
        read = true;
        Z(true);
        stopRecording();
        stopPlayback();
        opened = false;
        D(false);
    }

    @Override
    public void v(byte[] writedata) {
        LogUtil.d("Write: " + HexUtil.toHexString(writedata));
        D(false);
        LogUtil.e("VposAudio: write>>>>>>>>>>>>>>>>");
        try {
            // Configuration happens once per open. A failed configureModem leaves needsConfig set
            // so the next write tries again, and nothing is sent.
            if (needsConfig) {
                if (!configureModem()) {
                    configured = false;
                    return;
                }
                needsConfig = false;
            }
            configured = false;
            read = false;
            kernel.java_mobile_init();
            kernel.java_mobile_send_data(writedata);
            // Up to six attempts share one poll counter i. Each attempt polls every 100 ms and
            // times out on the eleventh poll (i++ == 10 is true when i was 10), which takes about
            // 1.1 s. All but the last timeout ask the kernel to continue sending, so a write gives
            // up after roughly 6.6 s.
            for (int i = 0, count = 0; count < 6; ++count) {
                while (true) {
                    if (read) {
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //获取数据
                    kernel.java_mobile_get_string();
                    int state = kernel.java_mobile_pull_status();

                    // Status 3 is the only success exit; it sets configured so that a following T
                    // will read the reply.
                    if (state == 3) {
                        if (DEBUG) {
                            LogUtil.d("VposAudio: write state = " + state);
                        }
                        configured = true;
                        D(true);
                        return;
                    }
                    if (i++ == 10) {
                        i = 0;
                        if (DEBUG) {
                            LogUtil.d("VposAudio: write error time out");
                        }
                        if (count != (6 - 1)) {
                            // not last time out
                            if (DEBUG) {
                                LogUtil.d("VposAudio: write java_mobile_continue_send_data ");
                            }
                            kernel.java_mobile_continue_send_data();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("VposAudio: write Exception");
        }
        // Reached after all six timeouts or an exception, leaving configured false so T returns an
        // empty array.
        configured = false;
    }

    /**
     * Uses the same polling scheme as v but waits for status 4: three attempts of eleven 100 ms
     * polls, about 3.3 s in all, with the parameters re-sent after each of the first two timeouts.
     * Exceptions are swallowed, so false covers timeout, an abort through read and kernel failure
     * alike.
     */
    public final boolean configureModem() {
        LogUtil.e("VposAudio: config>>>>>>>>>>>>>>>>>>>s");
        configured = false;
        read = false;
        try {
            kernel.java_mobile_init();
            kernel.java_mobile_para_cfg(params);
            for (int j = 0, count = 0; count < 3; ++count) {
                while (true) {
                    if (read) {
                        return false;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    kernel.java_mobile_get_string();
                    int state = kernel.java_mobile_pull_status();
                    if (state == 4) {
                        if (DEBUG) {
                            LogUtil.e("VposAudio: config state = " + state);
                        }
                        configured = true;
                        return true;
                    }
                    if (j++ == 10) {
                        j = 0;
                        if (DEBUG) {
                            LogUtil.e("VposAudio: config error time out");
                        }
                        if (count != (3 - 1)) {
                            // not last time out
                            if (DEBUG) {
                                LogUtil.e("VposAudio: config java_mobile_continue_send_data ");
                            }
                            kernel.java_mobile_para_cfg(params);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Reads one reply frame after a successful v. Chunks from the kernel are appended to a
     * 2048-byte buffer every 500 ms, and an empty poll asks the kernel to continue receiving. The
     * loop ends only when a full frame has arrived, when h() returns true, or when an exception
     * turns the result into an empty array.
     */
    @Override
    public byte[] T() {
        try {
            if (!configured) {
                LogUtil.e("VposAudio: write error");
                return new byte[0];
            }

            int len;
            byte[] readlenb = new byte[3];
            byte[] data = new byte[2048];

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtil.e("VposAudio: read >>>>" + h());
            kernel.java_mobile_init_receive();
            len = 0;
            int backlen = 0;
            while (true) {
                if (h()) {
                    LogUtil.e("VposAudio: read is need Quit");
                    return new byte[0];
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] backdata = kernel.java_mobile_get_string();
                if (null == backdata || backdata.length <= 0) {
                    kernel.java_mobile_conntinue_receive();
                } else {
                    System.arraycopy(backdata, 0, data, backlen, backdata.length);
                    backlen += backdata.length;
                }
                // A frame starts with 'M' and a two-byte big-endian payload length, and the total
                // adds the three header bytes plus one more. For example, 'M', 0x00, 0x10 gives 16
                // + 1 + 3 = 20 bytes.
                if (backlen > 3 && data[0] == 'M') {
                    LogUtil.e("backlen = " + backlen);
                    System.arraycopy(data, 0, readlenb, 0, 3);
                    int len1 = readlenb[2];
                    // Java bytes are signed, so the low length byte is brought into 0..255: 0xC8
                    // reads as -56 and becomes 200.
                    if (len1 < 0) {
                        len1 += 256;
                    }
                    int len2 = len1 + readlenb[1] * 256;
                    LogUtil.e("len = " + len2);
                    len = len2 + 1 + 3;
                }
                if (len != 0) {//设立数据头，数据包的长度直接进行赋值
                    // Bytes beyond len are dropped with the buffer, so only the first complete
                    // frame is returned.
                    if (backlen >= len) {
                        break;
                    }
                }
            }
            byte[] revdata = new byte[len];

            System.arraycopy(data, 0, revdata, 0, len);
            return revdata;
        } catch (Exception e) {
            LogUtil.e("VposAudio: read Exception");
        }
        return new byte[0];
    }

    /**
     * Raises the record stop flag, then interrupts and joins, so the thread has finished its run,
     * releasing its AudioRecord on a normal exit, before the field is cleared.
     */
    public final void stopRecording() {
        close = true;
        if (recordThread != null) {
            try {
                recordThread.interrupt();
                recordThread.join();
                recordThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // stop record
        audioRecord = null;
    }

    /**
     * Same pattern for playback: the join waits for the play thread to finish, releasing its track
     * on a normal exit, before the BassBoost on that track's session is released.
     */
    public final void stopPlayback() {
        playStopped = true;
        if (playThread != null) {
            try {
                playThread.interrupt();
                playThread.join();
                playThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        audioTrack = null;
    }

    /**
     * Reports opened, which J and a failing worker thread both clear.
     */
    @Override
    public boolean b0() {
        return opened;
    }

    @Override
    public void C(String param) {
    }

    @Override
    public String X() {
        return null;
    }

    @Override
    public void d0() {
    }

    public final void startRecorder(int sampleRate, int channelCount, int encoding) {
        // initialize audioRecord and start the thread to read audio data 16bit
        recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelCount, encoding);
        LogUtil.e("startRecorder recBufSize=" + Integer.toString(recordBufferSize));
        // getMinBufferSize returns a negative error code for unsupported parameters, so this
        // 4096-byte floor covers that case as well as small device minimums.
        if (recordBufferSize < 4096) {
            recordBufferSize = 4096;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelCount, encoding,
                recordBufferSize);
        // Each read asks for ten times the record buffer, for example 40960 bytes when the minimum
        // was raised to 4096.
        recordThread = new Thread(new RecordAudioThread(audioRecord, recordBufferSize * 10));
        // The stop flag must be cleared before start, because stopRecording leaves it set and the
        // new thread would otherwise exit at once.
        setRecordStopped(this, false);
        recordThread.start();
    }

    public final void startPlayer(int sampleRate, int channelCount, int encoding, float fVolume) {
        // initialize audioPlayer and start the thread to write audio data
        playBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelCount, encoding);
        // The buffer is the device minimum times playBufFactor, so with the default factor of 2 it
        // is twice the minimum.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelCount, encoding,
                playBufferSize * playBufFactor, AudioTrack.MODE_STREAM);
        // Driven by the audioControl setting read in applyConfig; attaches a BassBoost at priority
        // 0 and strength 0 to this track's audio session.
        if (r) {
            LogUtil.e("----------------audio control is working now!----------------");
            bassBoost = new BassBoost(0, audioTrack.getAudioSessionId());
            bassBoost.setStrength((short) 0);
            bassBoost.setEnabled(true);
        }
        playThread = new Thread(new PlayAudioThread(audioTrack));
        // Cleared before start for the same reason as the record flag.
        setPlayStopped(this, false);
        playThread.start();
    }

    /**
     * Appends bydata to /sdcard/<filename> when external storage is mounted, creating the
     * directory and file first if needed; errors are logged, not thrown.
     */
    public final void writeToSdCard(byte[] bydata, String filename) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i("voicemodem", "SD card is not avaiable/writeable right now.");
            return;
        }
        String pathName = "/sdcard/";
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        df.format(day);
        File path = new File(pathName);
        File file = new File(pathName + filename);
        try {
            if (!path.exists()) {
                Log.i("voicemodem", "Create the path:" + pathName);
                path.mkdir();
            }
            if (!file.exists()) {
                Log.i("voicemodem", "Create the file:" + filename);
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file, true);
            stream.write(bydata);
            stream.close();
        } catch (Exception e) {
            Log.e("voicemodem", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }

    /**
     * Does the same append, to a fixed file name under the external storage directory.
     */
    private void writeFskBytesToSdCard(byte[] bytes) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i("voicemodem", "SD card is not avaiable/writeable right now.");
            return;
        }
        String pathName = Environment.getExternalStorageDirectory() + "/";
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        df.format(day);
        File path = new File(pathName);
        File file = new File(pathName + "VoiceModem_fskencoded_");
        try {
            if (!path.exists()) {
                Log.i("voicemodem", "Create the path:" + pathName);
                path.mkdir();
            }
            if (!file.exists()) {
                Log.i("voicemodem", "Create the file:" + "VoiceModem_fskencoded_");
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file, true);
            stream.write(bytes);
            stream.close();
        } catch (Exception e) {
            Log.e("voicemodem", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }

    /**
     * Owns the AudioRecord passed in: it starts recording, feeds every non-empty read to the
     * kernel's decoder until the record stop flag is set, then stops and releases the recorder.
     */
    public class RecordAudioThread implements Runnable {
        public AudioRecord recorder;
        public int bufferSize;

        public RecordAudioThread(AudioRecord recorder, int bufferSize) {
            this.recorder = recorder;
            this.bufferSize = bufferSize;
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

        @Override
        public void run() {
            try {
                recorder.startRecording();
                while (!isRecordStopped(VposAudioModem.this)) {
                    // A fresh buffer is used for each read, and the data is trimmed to the byte
                    // count actually returned, so the decoder only receives bytes from that read.
                    byte[] inBuffer = new byte[bufferSize];
                    int inbufferlen = recorder.read(inBuffer, 0, bufferSize);
                    if (inbufferlen > 0) {
                        byte[] rec = new byte[inbufferlen];
                        System.arraycopy(inBuffer, 0, rec, 0, rec.length);
                        kernel.java_mobile_decode_audio(rec);
                    }
                }
                recorder.stop();
                recorder.release();
                if (DEBUG) {
                    LogUtil.e("VposAudio: RecorderThread worker stopped");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("VposAudio: RecorderThread Exception");
                setStopRequested(VposAudioModem.this, true);
                Z(true);
                setOpened(VposAudioModem.this, false);
                D(false);
            }
            recorder = null;
        }
    }

    /**
     * Polls the kernel for audio and plays each chunk as a separate burst until the play stop flag
     * is set; it owns the track and releases it when the loop ends.
     */
    public class PlayAudioThread implements Runnable {
        public AudioTrack track;

        public PlayAudioThread(AudioTrack track) {
            this.track = track;
        }

        @Override
        public void run() {
            try {
                while (!isPlayStopped(VposAudioModem.this)) {
                    byte[] arr = kernel.java_mobile_pull_audio_data();
                    if (arr != null && arr.length > 0) {
                        if (DEBUG) {
                            LogUtil.d("play audio len = " + arr.length);
                        }
                        // One burst is play, a blocking write in MODE_STREAM, a 100 ms pause, then
                        // stop; stop on a streaming track lets the written data finish playing.
                        track.play();
                        int nrWritten = track.write(arr, 0, arr.length);
                        // A short write is only logged; the rest of that chunk is not retried.
                        if (nrWritten != arr.length) {
                            if (DEBUG) {
                                LogUtil.d("[VposAudio] audio play error: " + nrWritten);
                            }
                        }
                        Thread.sleep(100);
                        track.stop();
                    }
                }
                track.release();
                if (DEBUG) {
                    LogUtil.e("VposAudio: PlayAudioThread worker stopped");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("VposAudio: PlayAudioThread Exception");
                setStopRequested(VposAudioModem.this, true);
                Z(true);
                setOpened(VposAudioModem.this, false);
                D(false);
            }
            track = null;
        }
    }

    /**
     * These static accessors let the inner worker classes and callers read and set the modem's
     * flags; setStopRequested writes the read field.
     */
    public static void setRecordStopped(VposAudioModem modem, boolean stopped) {
        modem.close = stopped;
    }

    public static boolean isRecordStopped(VposAudioModem modem) {
        return modem.close;
    }

    public static void setPlayStopped(VposAudioModem modem, boolean stopped) {
        modem.playStopped = stopped;
    }

    public static boolean isPlayStopped(VposAudioModem modem) {
        return modem.playStopped;
    }

    public static A01Kernel getKernel(VposAudioModem modem) {
        return modem.kernel;
    }

    public static void setStopRequested(VposAudioModem modem, boolean stopped) {
        modem.read = stopped;
    }

    public static void setOpened(VposAudioModem modem, boolean opened) {
        modem.opened = opened;
    }

}
