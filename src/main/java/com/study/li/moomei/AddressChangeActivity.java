/*
 * Edits an existing receiving address passed in through the intent extra "address". onCreate reads
 * that address before it builds the views, and fillFields then copies its values into the inputs.
 * The save button validates the inputs in buildAddress and posts them with the tag 65573. The
 * default button posts only the address id with the tag 65574. handleMessage gets both replies on
 * the activity handler, marks the result OK on success and toasts the server message, and the
 * screen stays open.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Area;
import com.study.li.moomei.model.ReceiveAddress;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.NavBar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 地址信息修改界面
 */
public class AddressChangeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 *保存按钮
	 */
	private Button saveButton;
	/**
	 *设为默认按钮
	 */
	private Button defaultButton;
	/**
	 *收货人输入框
	 */
	private EditText consigneeEdit;
	/**
	 *电话输入框
	 */
	private EditText phoneEdit;
	/**
	 *省市区显示
	 */
	TextView areaText;
	/**
	 *详细地址
	 */
	private EditText detailEdit;
	
	/**
	 *区域信息
	 */
	Area area;
	/**
	 *要修改的地址
	 */
	private ReceiveAddress editAddress;
	

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what)
        {
        // Reply to saveAddress. Only a res of 1 sets RESULT_OK, which lets the list screen reload
        // when this one closes. The server's msg text is shown whatever the res value is.
        case 65573:
        	JSONObject saveReply=(JSONObject)msg.obj;
        	int saveRes=saveReply.optInt("res");
    		try {
    			if(saveRes==1){
    				setResult(RESULT_OK);
    			}
    			ToastUtil.showToast(AddressChangeActivity.this, saveReply.optString("msg"));
    		} catch (Exception e) {
				e.printStackTrace();
			}
    		break;
        // Reply to setDefaultAddress, handled the same way as the save reply.
        case 65574:
        	JSONObject defaultReply=(JSONObject)msg.obj;
        	int defaultRes=defaultReply.optInt("res");
    		try {
    			if(defaultRes==1){
    				setResult(RESULT_OK);
    			}
    			ToastUtil.showToast(AddressChangeActivity.this, defaultReply.optString("msg"));
    		} catch (Exception e) {
				e.printStackTrace();
			}
    		break;
    		
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView. fillFields and buildAddress both dereference this address,
		// so the screen needs the extra to be present.
		editAddress=(ReceiveAddress)getIntent().getSerializableExtra("address");
		setContentView(R.layout.activity_addresschange);
		
		initNavBar();
		initViews();
		// Must follow initViews, which looks up the inputs that fillFields writes into.
		fillFields();
		
	}
	
	private void initNavBar() {
        NavBar navBar=(NavBar) findViewById(R.id.navbar);;
        navBar.settTitleName(R.string.changeaddressinfo);
        navBar.hideRightButton();
         navBar.setLeftClick(new AddressChangeCloseListener(this));
    }

	/**
	 * 初始化各页面元素
	 */
	private void initViews() {
		saveButton=(Button)findViewById(R.id.savefaultaddre);
	    saveButton.setOnClickListener(this);
	    
	    defaultButton=(Button)findViewById(R.id.defaultadressbut);
	    defaultButton.setOnClickListener(this);
	    
	    consigneeEdit=(EditText)findViewById(R.id.username);
	    phoneEdit=(EditText)findViewById(R.id.phonenumer);
	    areaText=(TextView)findViewById(R.id.procityarea);
	    detailEdit=(EditText)findViewById(R.id.detailaddr);
	    areaText.setOnClickListener(new AddressChangePickerClickListener(this));
	}
	
	/**
	 * 填充元素
	 */
	private void fillFields(){
		consigneeEdit.setText(editAddress.getConsignee());
		phoneEdit.setText(editAddress.getPhone());
		areaText.setText(editAddress.getAreaName());
		detailEdit.setText(editAddress.getAddress());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.savefaultaddre:
			ReceiveAddress address=buildAddress();
			if(address!=null)
				saveAddress(address);
			break;
		case R.id.defaultadressbut:
			setDefaultAddress();
			break;
		}
		
	}
	
	/**
	 * 保存地址
	 */
	private void saveAddress(ReceiveAddress address){
			// Nothing is sent when no customer is logged in.
			if(app.getCustomer()!=null){
				AjaxParams param=new AjaxParams();
				param.put("customerId",""+app.getCustomer().getId());
				param.put("id",""+address.getId());
				param.put("consignee",""+address.getConsignee());
				// 未重新选择区域时沿用原地址的区域
				param.put("areaId",""+(area!=null?area.getId():address.getAreaId()));
				// The displayed name uses the same fallback: a picked area's full name, or else
				// the name stored on the original address.
				param.put("areaName",area!=null?area.getFullName():editAddress.getAreaName());
				param.put("phone",""+address.getPhone());
				param.put("address",""+address.getAddress());
				// The reply comes back through the activity handler with the tag 65573, matching
				// the first case of handleMessage.
				HttpRequester.getInstance(getApplicationContext()).request("https://www.shop.example/mobile/order/saveReceiver", param,
	            		getHandler(), false, 65573);
	    	}
	}
	
	/**
	 * 设为默认地址
	 */
	private void setDefaultAddress(){
            if(app.getCustomer()!=null){
				AjaxParams param=new AjaxParams();
				param.put("customerId",""+app.getCustomer().getId());
				// The id comes from the original address, so the input fields, saved or not, play
				// no part in this request.
				param.put("receiverId",""+editAddress.getId());
				HttpRequester.getInstance(getApplicationContext()).request("http://www.shop.example/mobile/order/setDefaultReceiver", param,
		            		getHandler(), false, 65574);
        	}
	}
	
	/**
	 * 构建修改后的地址对象,进行非空判断
	 */
	private ReceiveAddress buildAddress(){
		ReceiveAddress address=null;
		String name=consigneeEdit.getText().toString();
		String notempty=getResources().getString(R.string.notempty);
		// Each failed check shows a toast naming the empty field and returns null, so onClick
		// sends nothing. The first empty field in screen order is the one reported.
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, getResources().getString(R.string.receivername)+notempty);
			return null;
		}
		String phone=phoneEdit.getText().toString();
		if(TextUtils.isEmpty(phone)){
			ToastUtil.showToast(this, getResources().getString(R.string.phonenumber)+notempty);
			return null;
		}
		// Checks the displayed region text, not the area field, so an unchanged original region
		// passes.
		String areatext=areaText.getText().toString();
		if(TextUtils.isEmpty(areatext)){
			ToastUtil.showToast(this, getResources().getString(R.string.pro_city)+notempty);
			return null;
		}
		String detail=detailEdit.getText().toString();
		if(TextUtils.isEmpty(detail)){
			ToastUtil.showToast(this, getResources().getString(R.string.detail)+notempty);
			return null;
		}
		address=new ReceiveAddress();
		// Copies the original id and area id. A newly picked area is applied later in saveAddress,
		// not here.
		address.setId(editAddress.getId());
		address.setCustomerId(app.getCustomer().getId());
		// Values are trimmed before they are stored; for example, a phone typed as " 123 " is sent
		// as "123".
		address.setPhone(phone.trim());
		address.setConsignee(name.trim());
		address.setAreaId(editAddress.getAreaId());
		address.setAddress(detail.trim());
		return address;
	}
	

}
