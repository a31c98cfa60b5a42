/*
 * Hands the tapped Sysdict to the dialog's callback, then closes the dialog; position indexes
 * owner.sysdicts, the list behind the adapter.
 */
package com.study.li.moomei.util;

import android.view.View;
import android.widget.AdapterView;

import com.study.li.moomei.model.Sysdict;

class SysdictItemClickListener  implements AdapterView.OnItemClickListener{
     final SysdictDialog owner;
     SysdictItemClickListener(SysdictDialog owner){
    	this.owner = owner;
     }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Sysdict selectItem = owner.sysdicts.get(position);
		 //传递结果
		if (owner.callback!=null){
			owner.callback.onSysdictSelected(selectItem);
		}
		owner.dialog.dismiss();
		
	}

}
