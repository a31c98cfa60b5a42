/*
 * A Runnable that loads the province list into the picker.
 */
package com.study.li.moomei.util;

class CityLoader implements Runnable {
	final CityPicker owner ;
	CityLoader(CityPicker owner){
		this.owner  = owner;
	}
	@Override
	public void run() {
		owner.loadProvinces();	
		
	}
	
}
