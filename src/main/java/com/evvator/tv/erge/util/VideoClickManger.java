/*
 * Chooses where a tap on a playlist entry leads: the video player, the payment screen or the login
 * screen. Fee type 1 always plays. Otherwise a logged-in VIP account plays; on one named channel a
 * VIP local account also plays and anyone else goes to payment with from TWO. On other channels a
 * non-VIP logged-in user goes to payment and a user with no account goes to login, both with from
 * first. Every route carries the whole list, the tapped index and playtype 2, and the payment and
 * login routes also set isToPlay to true.
 */
package com.evvator.tv.erge.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvator.tv.erge.LoginActivity;
import com.evvator.tv.erge.LoginActivity.START_FROM;
import com.evvator.tv.erge.PaymentFeeActivity;
import com.evvator.tv.erge.VideoViewPlayingActivity;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;

import java.util.ArrayList;

public class VideoClickManger {
    private static VideoClickManger VideoClickManger = null;
    private Context mContext = null;

    private VideoClickManger(Context context) {
        this.mContext = context;
    }

    /**
     * Only the context from the first call is kept, and it is used to start every activity;
     * contexts passed in later calls are ignored.
     */
    public static VideoClickManger getInstance(Context context) {
        if (VideoClickManger == null) {
            VideoClickManger = new VideoClickManger(context);
        }
        return VideoClickManger;
    }

    public void videoClick(int playPoint, ArrayList<VideoBean> mPlayList) {
        // An empty or null list returns with no navigation; playPoint is not checked, so it must
        // be in 0..size-1 or ArrayList.get throws IndexOutOfBoundsException.
        if (mPlayList == null||mPlayList.size()==0) {
            return;
        }
        VideoBean vb = mPlayList.get(playPoint);
        int videoType = vb.getFee_type();
        // Only a fee type of 1 skips the account checks; any other value is handled as paid.
        if (videoType == 1) {
            // 免费
            Bundle bundle = new Bundle();
            // The whole list is put into the extras as a Serializable, so each VideoBean has to be
            // serializable for the intent to be delivered.
            bundle.putSerializable("playlist", mPlayList);
            bundle.putInt("playpoint", playPoint);
            bundle.putInt("playtype", 2);
            Intent intent = new Intent(mContext, VideoViewPlayingActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            // 收费
            if (Constant.account != null) {
                // A VIP logged-in account goes to the player with the same extras as a free video.
                if (Constant.account.isVip()) {
                    // 收费
                    // 是vip
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playlist", mPlayList);
                    bundle.putInt("playpoint", playPoint);
                    bundle.putInt("playtype", 2);
                    Intent intent = new Intent(mContext,
                            VideoViewPlayingActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // 不是vip
                    if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
                        //该渠道用户的特殊处理
                        if (Constant.localAccount != null
                                && Constant.localAccount.isVip()) {
                            // 跳转至播放
                            // 是vip
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("playlist", mPlayList);
                            bundle.putInt("playpoint", playPoint);
                            bundle.putInt("playtype", 2);
                            Intent intent = new Intent(mContext,
                                    VideoViewPlayingActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("playlist", mPlayList);
                            bundle.putBoolean("isToPlay", true);
                            bundle.putInt("playtype", 2);
                            bundle.putInt("playpoint", playPoint);
                            // 判断是从vip而来
                            bundle.putSerializable("from", START_FROM.TWO);
                            Intent intent = new Intent(mContext,
                                    PaymentFeeActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    } else {
                        //其它渠道的非vip用户直接弹出充值框
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("playlist", mPlayList);
                        bundle.putBoolean("isToPlay", true);
                        bundle.putInt("playtype", 2);
                        bundle.putInt("playpoint", playPoint);
                        // Example: fee type 2, a logged-in non-VIP user on any other channel lands
                        // here and opens payment with from set to first.
                        bundle.putSerializable("from", START_FROM.first);
                        Intent intent = new Intent(mContext,
                                PaymentFeeActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                // 未登录
                if ("XIAOMI".equals(ChanelUtils.getUmengChannel())) {
                    //该渠道用户的特殊处理
                    if (Constant.localAccount != null
                            && Constant.localAccount.isVip()) {
                        // 跳转至播放
                        // 是vip
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("playlist", mPlayList);
                        bundle.putInt("playpoint", playPoint);
                        bundle.putInt("playtype", 2);
                        Intent intent = new Intent(mContext,
                                VideoViewPlayingActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("playlist", mPlayList);
                        bundle.putBoolean("isToPlay", true);
                        bundle.putInt("playtype", 2);
                        bundle.putInt("playpoint", playPoint);
                        // 判断是从vip而来
                        bundle.putSerializable("from", START_FROM.TWO);
                        Intent intent = new Intent(mContext,
                                PaymentFeeActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else {
                    // Example: fee type 2, no account and any other channel opens login with the
                    // same list, index, playtype and isToPlay as the payment route.
                    Intent intent_login = new Intent(
                            mContext,
                            LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playlist", mPlayList);
                    bundle.putInt("playpoint", playPoint);
                    bundle.putInt("playtype", 2);
                    bundle.putBoolean("isToPlay", true);
                    // 判断是从视频播放页而来
                    bundle.putSerializable("from", START_FROM.first);
                    intent_login.putExtras(bundle);
                    mContext.startActivity(intent_login);
                }

            }
        }
    }

}
