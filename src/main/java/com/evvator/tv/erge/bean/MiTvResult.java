/*
 * Wraps a nested Result whose int code reports the outcome.
 */
package com.evvator.tv.erge.bean;

/**
 * 支付结果，result.code为0表示成功
 */
public class MiTvResult {
	/**
	 * Stays null until set, so check it before calling getCode.
	 */
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {
		private int code;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}
	}
}
