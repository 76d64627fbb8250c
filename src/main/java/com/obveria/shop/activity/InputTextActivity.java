/*
 * Edits a text of up to 300 characters and hands it back to the caller. The title and starting
 * text come from the "title" and "text" extras, and a counter under the field shows "length/300".
 * Save returns the text under "text" with result code 44. Back closes the screen without setting a
 * result.
 */
package com.obveria.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.obveria.o2oonesendshop.CommonActivity;
import com.obveria.o2oonesendshop.R;
import com.obveria.peisong.application.O2oApplication;

public class InputTextActivity extends CommonActivity<O2oApplication> {
	private ImageView top_back;
	private TextView top_title;
	private TextView top_right;
	private EditText input_text_editext;
	private TextView input_size_textview;

	/**
	 * Set in onTextChanged and read in afterTextChanged, so afterTextChanged sees the text after
	 * the latest edit.
	 */
	private CharSequence temp;// 最近一次变化后的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		top_title = (TextView) findViewById(R.id.top_title);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setVisibility(View.VISIBLE);
		top_title.setText(getIntent().getStringExtra("title"));
		top_right = (TextView) findViewById(R.id.top_right_button);
		top_right.setText("保存");
		input_text_editext = (EditText) findViewById(R.id.input_text_editext);
		input_size_textview = (TextView) findViewById(R.id.input_size_textview);
		input_text_editext.setText(getIntent().getStringExtra("text"));
		// A 12-character starting text shows "12/300".
		input_size_textview.setText(input_text_editext.getText().toString().length() + "/300");
		SystemUtils.showSoftInput(input_text_editext, this);
		top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("text", input_text_editext.getText().toString());
				// The caller has to check for result code 44 and read the "text" extra.
				setResult(44, i);
				finish();
			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No setResult here, so the caller receives the default cancelled result.
				finish();
			}
		});
		
		
		input_text_editext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
				editStart = input_text_editext.getSelectionStart();
				editEnd = input_text_editext.getSelectionEnd();
				// Removes the single character just before the cursor. For example, with 300
				// characters and the cursor at the end, typing one more puts the cursor at 301, so
				// range 300..301 is deleted and the length is back to 300.
				if (temp.length() > 300) {
					ToastUtil.Show(InputTextActivity.this, "你输入的字数已经超过了限制！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					input_text_editext.setText(s);
					// setText moves the cursor, so the position from before the deletion is
					// restored.
					input_text_editext.setSelection(tempSelection);
				}
				// Runs on every change, so the counter follows both typing and trimming.
				input_size_textview.setText(input_text_editext.getText().toString().length() + "/300");
			}
		});
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes the screen, then still passes the event to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
