package com.evvator.apps.mobile.bevaframework.enums;

/**
 * 播放器状态定义
 *
 */
public enum PlayerStatus {
	/**
	 * 空闲状态
	 */
	PLAYER_IDLE,
	/**
	 * 正在准备中
	 */
	PLAYER_PREPARING,
	/**
	 * 准备完成
	 */
	PLAYER_PREPARED
}
