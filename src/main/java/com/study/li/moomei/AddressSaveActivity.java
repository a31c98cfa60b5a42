/*
 * Collects a new receiving address and posts it to the server. The region comes from the area
 * field, which buildAddress requires to be set, and saveAddress then reads the area's id and full
 * name. The reply arrives in handleMessage under the tag 65573. On success the screen returns
 * RESULT_OK and closes; otherwise the server message is toasted and the form stays open.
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
 * 填写地址信息界面
 */
public class AddressSaveActivity extends BaseActivity implements View.OnClickListener{

	/**
	 *保存按钮
	 */
	private Button saveButton;
	/**
	 *收货人输入框
	 */
	private EditText nameEdit;
	/**
	 *电话输入框
	 */
	private EditText phoneEdit;
	/**
	 *省市区显示控件
	 */
	TextView areaText;
	/**
	 *详细地址输入框
	 */
	private EditText detailEdit;
	
	/**
	 * 选择的区域信息 
	 */
	Area area;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what)
        {
        case 65573:
        	JSONObject jsonobj=(JSONObject)msg.obj;
        	int res=jsonobj.optInt("res");
    		// Success finishes right away, so the caller sees RESULT_OK as soon as the save is
    		// confirmed.
    		if(res==1){
    			setResult(RESULT_OK);
    			finish();
    		}else{
    			ToastUtil.showToast(AddressSaveActivity.this, jsonobj.optString("msg"));
    		}
    		break;		
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressave);
		
		initNavBar();
		initViews();
	}
	
	private void initNavBar() {
        NavBar navBar=(NavBar) findViewById(R.id.navbar);
        navBar.settTitleName(R.string.addnewaddresst);
        navBar.setRightImage(R.mipmap.yes);
        navBar.setRightClick(new AddressSaveSubmitListener(this));
        navBar.setLeftClick(new AddressSaveCloseListener(this));
    }

	/**
	 * 初始化各控件
	 */
	private void initViews() {
		  saveButton=(Button)findViewById(R.id.savefaultaddre);
		  saveButton.setOnClickListener(this);
		  nameEdit=(EditText)findViewById(R.id.username);
		  phoneEdit=(EditText)findViewById(R.id.phonenumer);
		  areaText=(TextView)findViewById(R.id.procityarea);
		  detailEdit=(EditText)findViewById(R.id.detailaddr);
		  areaText.setOnClickListener(new AddressSaveAreaListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.savefaultaddre:
			ReceiveAddress address=buildAddress();
			// A null result means a toast has already been shown, so nothing more is done.
			if(address!=null)
				saveAddress(address);
			break;
		}
		
	}
	
	/**
	 * 保存用户地址信息
	 */
	void saveAddress(ReceiveAddress address){
			// Expects area to be non-null. The onClick path ensures this by calling buildAddress
			// first.
			if(app.getCustomer()!=null){
				AjaxParams param=new AjaxParams();
				param.put("customerId",""+app.getCustomer().getId());
				param.put("consignee",""+address.getConsignee());
				// The region fields come from the picked area, not from the ReceiveAddress
				// argument, which carries no area.
				param.put("areaId",""+area.getId());
				param.put("areaName",area.getFullName());
				param.put("phone",""+address.getPhone());
				param.put("address",""+address.getAddress());
	            HttpRequester.getInstance(getApplicationContext()).request("https://www.shop.example/mobile/order/saveReceiver", param,
	            		getHandler(), false, 65573);
        }
	}
	

	/**
	 * 根据用户输入构建地址信息
	 * 非空字段进行判断
	 */
	final ReceiveAddress buildAddress(){
		ReceiveAddress address=null;
		String name=nameEdit.getText().toString();
		String notempty=getResources().getString(R.string.notempty);
		// Each failed check toasts the field label plus the not-empty text and returns null, so
		// nothing is sent. The first empty field in screen order is the one reported.
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, getResources().getString(R.string.receivername)+notempty);
			return null;
		}
		String phone=phoneEdit.getText().toString();
		if(TextUtils.isEmpty(phone)){
			ToastUtil.showToast(this, getResources().getString(R.string.phonenumber)+notempty);
			return null;
		}
		// The region is checked through the area field rather than the displayed text, so only a
		// picked region passes.
		if(area==null){
			ToastUtil.showToast(this, getResources().getString(R.string.pro_city)+notempty);
			return null;
		}
		String detail=detailEdit.getText().toString();
		if(TextUtils.isEmpty(detail)){
			ToastUtil.showToast(this, getResources().getString(R.string.detail)+notempty);
			return null;
		}
		address=new ReceiveAddress();
		address.setCustomerId(app.getCustomer().getId());
		// No id is set, and the values are stored as typed, without trimming.
		address.setPhone(phone);
		address.setConsignee(name);
		address.setAddress(detail);
		return address;
	}
	

}
