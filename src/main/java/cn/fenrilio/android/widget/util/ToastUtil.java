/*
 * Static helpers that show a short toast at once on the given context.
 */
package cn.fenrilio.android.widget.util;

import android.content.Context;
import android.widget.Toast;

/*******************************************************************************
 **************************提示信息栏(文本)*****************************************
 *功能：显示出要提示的文字(有默认的了)
 */
public class ToastUtil {
	/**
	 * 显示提示文字
	 * @param text
	 */
	public static void Show(Context context,String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示提示文字
	 * @param textId
	 */
	public static void Show(Context context,int textId){
		// This overload treats the int as a string resource id, so a number meant as literal text
		// must be passed as a String.
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}
	
}
