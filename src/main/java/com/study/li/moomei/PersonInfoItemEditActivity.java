/*
 * Edits one text value passed in the "info" extra and hands it back under the same key when the
 * screen closes. Overriding finish means every way of closing, including the nav bar's left
 * button, goes through the same return path.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.study.li.moomei.view.NavBar;

public class PersonInfoItemEditActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private String initialValue;
	
//如果有值就传值给前一个activity，重写finish()
	@Override
	public void finish(){
		String value = editText.getText().toString();
		// An empty value sets no result, so the caller gets RESULT_CANCELED and ignores it. A
		// value cannot be cleared this way.
		if(!TextUtils.isEmpty(value)){	
			Intent intent = new Intent();
			intent.putExtra("info", value);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personedit);
		
		Intent intent = getIntent();
		initialValue =intent.getStringExtra("info");
		initViews();
	}
	
	private void initViews(){
		editText = (EditText)findViewById(R.id.phonenumer);
		if(!TextUtils.isEmpty(initialValue)){
			editText.setText(initialValue);
			// Puts the cursor after the prefilled text so typing continues at its end.
			Selection.setSelection(editText.getText(),initialValue.length());
		}
		NavBar navbar = (NavBar) findViewById(R.id.navbar);
		navbar.init();
		navbar.setLeftClick(new PersonInfoItemEditCloseListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		}
	}
	
}
