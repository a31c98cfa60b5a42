/*
 * Passes the tapped string from SysdictPicker's array to its callback, then closes the dialog;
 * position indexes the same array the adapter displays.
 */
package com.study.li.moomei.util;

import android.view.View;
import android.widget.AdapterView;

class StringItemClickListener  implements AdapterView.OnItemClickListener{
   final SysdictPicker owner;
   StringItemClickListener(SysdictPicker owner){
	   this.owner = owner;
   }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String selectValue = owner.items[position];
		 //传递结果
		if (owner.callback!=null){
			owner.callback.onItemSelected(selectValue);
		}
		owner.dialog.dismiss();
		
	}

}
