/*
 * Gives subclasses a Handler that passes every received message to their parserMsg implementation
 * for parsing.
 */
package com.zennotec.bbs.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

public abstract class SyncDataFragment extends Fragment {
	
	protected Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			parserMsg(msg);
		}
	};
	
	/**
	 * 解析数据操作，handler接收消息处理
	 * @param msg
	 */
	protected abstract void parserMsg(Message msg);
}
