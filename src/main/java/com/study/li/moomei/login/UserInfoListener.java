/*
 * Forwards the outcome of the profile request to the owning QqLogin's callback: the JSON response
 * goes to onLoginComplete and errors go to onLoginError. A cancel reports nothing.
 */
package com.study.li.moomei.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class UserInfoListener implements IUiListener{
	
	final QqLogin owner;
 UserInfoListener(QqLogin owner){
	 this.owner=owner;
 }
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onComplete(Object response) {
	    if (owner.callback!=null){
	    	// Assumes the SDK delivers a JSONObject; any other type throws ClassCastException.
	    	owner.callback.onLoginComplete((JSONObject)response);
	    }
		
	}

	@Override
	public void onError(UiError error) {
		if (owner.callback!=null){
	    	owner.callback.onLoginError(error);
	    }
		
	}

}
