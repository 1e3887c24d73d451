/*
 * Binds a phone number to the logged-in user in two server steps: requesting an SMS code, then
 * submitting the phone with that code. Both requests check the input, read uid from the "userInfo"
 * preferences, and sign a token, timestamp and nonce before posting. The server reply comes back
 * to parserMsg tagged VERIFY_MSG or BIND_MSG. A successful code request starts a once-a-second
 * countdown on timeHandler that keeps the send button disabled. A successful bind returns
 * RESULT_OK to the caller.
 */
package com.zennotec.bbs;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennotec.bbs.net.ServerRequest;
import com.zennotec.bbs.util.EncryptionUtil;
import com.zennotec.bbs.util.S;
import com.zennotec.bbs.util.SPHelper;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

public class BindPhoneAct extends ActivityWithBackActionBar {

	EditText et_phone,et_code;
	Button btn_send_sms;
	
	/**
	 * Each request uses one of these as its message what, so parserMsg can tell the two replies
	 * apart.
	 */
	private final int VERIFY_MSG = 0;
	private final int BIND_MSG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_act_layout);
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_send_sms = (Button) findViewById(R.id.btn_send_sms);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_commit:
			bindPhone();
			break;
		case R.id.btn_send_sms:
			getVerifyCode();
			break;
		}
	}
	
	private void bindPhone(){
		ContentValues value = new ContentValues();
		String phoneNum = et_phone.getText().toString().trim();
		
		// Any trimmed input of 11 or more characters passes; the characters themselves are not
		// checked here.
		if(phoneNum.length()<11){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		
		String code = et_code.getText().toString().trim();
		if(code.length() < 1){
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
			return;
		}
		
		String uid = SPHelper.getSpValue(this, "userInfo", "uid", null);
		
		if(uid ==  null){
			Toast.makeText(this, "请重新登录", Toast.LENGTH_LONG).show();
			return;
		}
		
		String token = "YOUR_CLUB_POST_TOKEN";
		String timestamp = String.valueOf(System.currentTimeMillis());
		// nextInt(10000000) yields 0 to 9999999, so the nonce is a 10-digit value from 1360000000
		// to 1369999999.
		String nonce = String.valueOf(new SecureRandom().nextInt(10000000) + 1360000000);
		
		// signature: SHA1 over token, timestamp and nonce sorted case-insensitively
		String[] arr = {token,timestamp,nonce};
	    // This is string order, not numeric, so the 13-character timestamp and the 10-digit nonce
	    // are compared character by character.
	    Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
	    
	    String shaStr = EncryptionUtil.SHA1(arr[0]+arr[1]+arr[2]);
	    
		value.put("uid", uid);
		value.put("phone", phoneNum);
		value.put("code",code);
		// The action field selects the server operation; getVerifyCode sends "bindSms" to the same
		// endpoint.
		value.put("action", "bindActive");
		value.put("signature",shaStr);
		value.put("timestamp", timestamp);
		value.put("nonce", nonce);
		
		ServerRequest.sendPostRequest(this, BIND_MSG,new WeakReference<Handler>(handler),
				"http://bbs.example/imobile/newregsec.php", value);
	}
	

	private void getVerifyCode(){
		ContentValues value = new ContentValues();
		String phoneNum = et_phone.getText().toString().trim();
		
		if(phoneNum.length()<11){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return;
		}
		
		String uid = SPHelper.getSpValue(this, "userInfo", "uid", null);
		
		if(uid ==  null){
			Toast.makeText(this, "请重新登录", Toast.LENGTH_LONG).show();
			return;
		}
		
		String token = "YOUR_CLUB_POST_TOKEN";
		String timestamp = String.valueOf(System.currentTimeMillis());
		String nonce = String.valueOf(new SecureRandom().nextInt(10000000) + 1360000000);
		
		
		String[] arr = {token,timestamp,nonce};
	    Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);
	    
	    String shaStr = EncryptionUtil.SHA1(arr[0]+arr[1]+arr[2]);
	    
		value.put("uid", uid);
		value.put("phone", phoneNum);
		value.put("action", "bindSms");
		value.put("signature",shaStr);
		value.put("timestamp", timestamp);
		value.put("nonce", nonce);
		
		ServerRequest.sendPostRequest(this, VERIFY_MSG,new WeakReference<Handler>(handler),
				"http://bbs.example/imobile/newregsec.php", value);
	}
	
	/**
	 * Seconds left in the countdown; it is reset to 60 when the countdown ends so the next run
	 * starts fresh.
	 */
	int count = 60;
	// counts down on the send button until the verification code may be requested again
	Handler timeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Trace: the first message turns 60 into 59 and shows 59. Each later message, one
			// second apart, shows one less until 1 is shown. The message after that finds count at
			// 1, resets it and re-enables the button.
			if(count>1){
				count--;
				btn_send_sms.setText(count+"秒后重新获取");
				btn_send_sms.setClickable(false);
				timeHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				count = 60;
				btn_send_sms.setText("获取验证码");
				btn_send_sms.setClickable(true);
			}
		}
	};
	
	
	@Override
	protected void parserMsg(Message msg) {
		String obj = (String) msg.obj;
		S.i(obj);
		switch(msg.what){
			case VERIFY_MSG:
				try {
					JSONObject json = new JSONObject(obj);
					String res = json.getString("result");
					if("success".equals(res)){
						// Starts the countdown at once; the handler then reschedules itself each
						// second.
						timeHandler.sendEmptyMessage(0);
					}else{
						Toast.makeText(this, "获取验证码失败，请重新尝试！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, "获取验证码失败，请重新尝试！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			case BIND_MSG:
				try {
					JSONObject json = new JSONObject(obj);
					String res = json.getString("result");
					if("success".equals(res)){
						Toast.makeText(this, "绑定成功！", Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
						finish();
					}else{
						Toast.makeText(this, "绑定失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, "绑定失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
				
		}
		
	}

	@Override
	protected String getActTitle() {
		return "绑定手机";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the handler stops touching the button once the activity is
		// gone.
		timeHandler.removeMessages(0);
	}


	
}
