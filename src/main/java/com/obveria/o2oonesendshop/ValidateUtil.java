package com.obveria.o2oonesendshop;

import android.widget.EditText;

import cn.fenrilio.android.widget.util.MatcherUtils;

public class ValidateUtil {
	/**
	 * editText判空
	 * @param editText 控件
	 * @param txt 字段提示
	 * @return 非空返回true
	 */
	public static boolean inNotNull(EditText editText,String txt){
		// On failure, the error is shown on the field, focus moves there, and false is returned.
		if(MatcherUtils.isEmpty(editText.getText().toString())){
			editText.setError(txt + "不能为空");
			editText.setFocusable(true);
			editText.requestFocus();
			return false;
		}
		return true;
	}
	/**
	 * editText判断手机号码
	 * @param editText 控件
	 * @return 正确返回true
	 */
	public static boolean isPhoneNum(EditText editText){
		if(!MatcherUtils.isMobileNO(editText.getText().toString())){
			editText.setError("请正确输入手机号");
			editText.setFocusable(true);
			editText.requestFocus();
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * 验证两个密码或验证码的一致性
	 * @param editText
	 * @param origin 原有的验证密码或验证码
	 * @param txt 字段提示
	 * @return 验证通过返回true
	 */
	public static boolean verify(EditText editText,String origin,String txt){
		String targetVerifyCode = editText.getText().toString();
		// The match is exact and case-sensitive. A null origin always fails, since any text
		// differs from it.
		if(null != targetVerifyCode && !targetVerifyCode.equals(origin)){
			editText.setError(txt+"错误");
			editText.setFocusable(true);
			editText.requestFocus();
			return false;
		}
		return true;
	}
}
