/*
 * Singleton that plays short sound effects through a SoundPool on the music stream. playSound only
 * starts loading a resource; when SoundPool reports a successful load, onLoadComplete posts the
 * sample id to a Handler, which stores it in mSoundId and plays it at the current music volume.
 * mSoundId is written both by playSound and by the Handler.
 */
package com.evvator.tv.erge.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Handler;
import android.os.Message;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;

/**
 *
 * 简单声音管理器，使用单例模式进行设计，
 * 提供播放单个音效，停止声音播放等功能
 */
public class SoundManager implements OnLoadCompleteListener{

    private static final int SOUND_LOAD_OK = 100;

    private static SoundManager instance = null;

    private AudioManager mAudioManager;
    private SoundPool mSoundPool;

    private int mSoundId;//当前加载出来的声音Id
    /**
     * A Handler created without arguments binds to the Looper of the thread that builds the
     * instance, so the first getInstance call must come from a thread that has one, such as the
     * main thread.
     */
    private final Handler mHandler = new MyHandler();

    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SOUND_LOAD_OK:
                    mSoundId = msg.arg1;
                    play();
                    break;
            }
        }
    }

    private SoundManager(){
        initSounds();
    }

    /**
     * Builds the instance on the first call, which also creates the pool; later calls return the
     * same object.
     */
    public static SoundManager getInstance(){
        if(instance == null){
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * 初始化声音池
     */
    private void initSounds(){
        // Allows at most 16 sounds to play at once; the last argument is the source quality.
        mSoundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(this);
        mAudioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 添加播放音效文件
     * @param soundResId 音效文件id
     */
    public void playSound(int soundResId){
        // Plays nothing directly: each call reloads the file, and the sample plays from
        // onLoadComplete once it has loaded.
        mSoundId = mSoundPool.load(BaseApplication.getInstance(), soundResId, 1);
    }

    /**
     * 播放声音
     */
    private void play(){
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Priority 1, loop 0 so the sample plays once, and rate 1.0 for normal speed.
        mSoundPool.play(mSoundId, streamVolume, streamVolume,1, 0, 1.0f);
    }

    /**
     * 停止声音播放
     */
    public  void stopSound(int soundID){
        // SoundPool.stop expects a stream id of the kind SoundPool.play returns, not the sample id
        // from load.
        mSoundPool.stop(soundID);
    }

    /**
     * 释放声音池资源
     */
    public void release(){
        mSoundPool.release();
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A status of 0 means success; failed loads return here, so nothing is played and no error
        // is raised.
        if (status != 0) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = SOUND_LOAD_OK;
        msg.arg1 = sampleId;
        mHandler.sendMessage(msg);
    }
}
