/*
 * Callback contract that reports a tapped hot word by its text.
 */
package com.lorvatia.winshang.ui.view;

public interface OnClickHotWordListener {
	public abstract void onClickHotWord(String hotWord);
}
