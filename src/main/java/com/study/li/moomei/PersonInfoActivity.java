/*
 * Shows the signed-in user's profile, lets each field be changed in place, and uploads the
 * changes. onCreate builds the rows and fills them from AppSession.getUser(). Row taps open an
 * editor activity, a dialog, or the camera, gallery and crop flow. Each started activity uses its
 * own request code, and onActivityResult writes the returned value back into the row. The fields
 * birthYear, birthMonth, birthDay, profession and croppedPath carry choices that the labels alone
 * do not hold. submitInfo turns the on-screen values and those fields into one POST, and
 * handleMessage takes the reply under what 4102.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.study.li.moomei.manager.AttributeManager;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.util.BitmapUtil;
import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.util.Logger;
import com.study.li.moomei.util.PathUtil;
import com.study.li.moomei.util.SysdictDialog;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.model.Sysdict;
import com.study.li.moomei.model.User;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener  {
	private Activity activity;
	private RelativeLayout headLayout;
	private ImageView headIcon;
	private RelativeLayout nameLayout;
	private TextView nameText;
	private RelativeLayout sexLayout;
	TextView sexText;
	private RelativeLayout birthLayout;
	TextView birthText;
	private RelativeLayout linkwayLayout;
	private TextView linkwayText;
	private RelativeLayout emailLayout;
	private TextView emailText;
	private RelativeLayout jobLayout;
	TextView jobText;
	
	/**
	 * Package-visible, so they can be set outside this class; zero means no date was picked, and
	 * submitInfo then leaves that part out.
	 */
	int birthYear,birthMonth,birthDay;
	/**
	 * photoPath is where takePhoto tells the camera to write; croppedPath is the saved crop, and
	 * only the crop is uploaded.
	 */
	private String photoPath,croppedPath;
	TextView starText;//星座
	/**
	 * Stays null until showUser resolves the user's profession key or a new one is chosen; while
	 * null it is neither compared nor sent.
	 */
	Sysdict profession;//职业
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		activity = this;
		initViews();
		showUser(AppSession.getUser());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews(){
		NavBar navbar = (NavBar) findViewById(R.id.navbar);
		navbar.settTitleName(R.string.persontitle);
		navbar.init();
		navbar.setLeftClick(new PersonInfoSaveListener(this));
		
		headLayout = (RelativeLayout)findViewById(R.id.headL);
		headLayout.setOnClickListener(this);
		headIcon = (ImageView)findViewById(R.id.headicon1);
		
		nameLayout = (RelativeLayout)findViewById(R.id.nameL);
		nameLayout.setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.name);
		
		sexLayout = (RelativeLayout)findViewById(R.id.sexL);
		sexLayout.setOnClickListener(this);
		sexText = (TextView)findViewById(R.id.sex);
		
		birthLayout = (RelativeLayout)findViewById(R.id.birthL);
		birthLayout.setOnClickListener(this);
		birthText = (TextView)findViewById(R.id.birth);
		
		linkwayLayout = (RelativeLayout)findViewById(R.id.linwayL);
		linkwayLayout.setOnClickListener(this);
		linkwayText = (TextView)findViewById(R.id.linkway);
		
		emailLayout = (RelativeLayout)findViewById(R.id.emaill);
		emailLayout.setOnClickListener(this);
		emailText = (TextView)findViewById(R.id.email);
		
		jobLayout = (RelativeLayout)findViewById(R.id.jobL);
		jobLayout.setOnClickListener(this);
		jobText = (TextView)findViewById(R.id.jobtype);
		
		starText = (TextView)findViewById(R.id.star);
	}
	
	/**
	 * A null user leaves every row empty. Any non-null sex other than SEX_0 shows the boy label.
	 */
	private void showUser(User user){
		if(user == null) return;
		nameText.setText(user.getUserName());
		if(user.getSex() != null) sexText.setText(getResources().getString(user.getSex().equals("SEX_0") ? R.string.girl : R.string.boy));
		if(!TextUtils.isEmpty(user.getHeadIcon())){
			// Absolute URLs load as they are; a relative path gets the server image base put in
			// front, so "/a.jpg" becomes ".../img/a.jpg".
			if(user.getHeadIcon().startsWith("http")){
				ImageLoader.getInstance().displayImage(user.getHeadIcon(),headIcon);		
			}else{
				String fullname = "http://www.app-server.example/img" + user.getHeadIcon();
				ImageLoader.getInstance().displayImage(fullname,headIcon);	
			}
		}
		linkwayText.setText(user.getPhoneNum());
		emailText.setText(user.getEmailAddr());
		if(user.getProfession() != null){
			profession = AttributeManager.getInstance().getSysdict(user.getProfession());
			jobText.setText(profession.getItemValue());
		}
	}

	@Override
	public void onClick(View v) {
		// The request codes 17, 20 and 21 must match the cases in onActivityResult, which write
		// the edited text back to the right row.
		switch(v.getId()){
			case R.id.headL:
				showPhotoDialog();
				break;
			case R.id.nameL:
				startEditActivity(nameText.getText().toString(),17);
				break;
			case R.id.sexL:
				showSexDialog();
				break;
			case R.id.birthL:
				showBirthDialog();
				break;
			case R.id.linwayL:
				startEditActivity(linkwayText.getText().toString(),21);
				break;
			case R.id.emaill:
				startEditActivity(emailText.getText().toString(),20);
				break;
			case R.id.jobL:
				new SysdictDialog(72, activity, new PersonInfoSysdictListener(this)).show();
				break;
		}
	}
	
	private void startEditActivity(String value,int requestCode){
		Intent intent = new Intent(PersonInfoActivity.this,PersonInfoItemEditActivity.class);
		intent.putExtra("info",value);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results return here before data is read, so the cases below can assume an OK
		// result.
		if(resultCode != RESULT_OK) return;
		switch(requestCode){
			case 17: //取昵称
				String info = data.getStringExtra("info");
				nameText.setText(info);
				break;
			case 20: //取邮箱
				info = data.getStringExtra("info");
				emailText.setText(info);
				break;
			case 21: //取联系方式
				info = data.getStringExtra("info");
				linkwayText.setText(info);
				break;
			case 2://取照相时的头像
				// The camera wrote the image to photoPath through EXTRA_OUTPUT, so the file is
				// shown from there and data is not read. croppedPath is left as it was.
				if(!TextUtils.isEmpty(photoPath)){
					String sdpath = ImageDownloader.Scheme.FILE.wrap(photoPath);
					ImageLoader.getInstance().displayImage(sdpath,headIcon);	
				}
				break;
			case 3://从相册选头像
				Uri chosenImageUri = data.getData();
				String[] sp = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(chosenImageUri, sp, null, null, null);
				cursor.moveToFirst();
				cursor.close();
				// The gallery URI goes on to the crop activity, which reports back under request
				// code 4.
				cropPhoto(chosenImageUri);//图片裁剪
				break;
			case 4://从相册选头像	图片裁剪完成之后
				Bundle b = data.getExtras();
				// The bitmap is in the extras because cropPhoto set return-data to true. It is
				// written to a timestamped JPEG, and that file is decoded for display, so the
				// preview matches what will be uploaded.
				Bitmap bitmap = b.getParcelable("data");		
				croppedPath = PathUtil.getImageDir()+ DateUtil.currentTimestamp()+".jpg";
				BitmapUtil.saveBitmap(bitmap, croppedPath);
				headIcon.setImageBitmap(BitmapFactory.decodeFile(croppedPath));
				break;
		}
	}
	
	private void showSexDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_personinfo_sex, null);
		CustomDialog dialog = new CustomDialog(this,view);
		TextView boyTextView = (TextView) view.findViewById(R.id.boy);
		boyTextView.setOnClickListener(new PersonInfoGenderBoyListener(PersonInfoActivity.this,dialog));
		TextView girlTextView = (TextView) view.findViewById(R.id.girl);
		girlTextView.setOnClickListener(new PersonInfoGenderGirlListener(PersonInfoActivity.this,dialog));
		Button cancelBtn = (Button) view.findViewById(R.id.btn_custom_dialog_cancel);
		cancelBtn.setOnClickListener(new PersonInfoGenderCancelListener(PersonInfoActivity.this,dialog));
		dialog.show();
	}
	
	private void showBirthDialog(){//显示日期选择器
		Calendar cal = Calendar.getInstance(); 
		// The picker opens on today's date. The picked date goes to PersonInfoDateSetListener and
		// not straight to the fields.
		DatePickerDialog dialog = new DatePickerDialog(this, new PersonInfoDateSetListener(PersonInfoActivity.this), 
				cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	private void showPhotoDialog() {//显示相册相机选择
		// Reuses the gender dialog layout; its boy and girl views are relabelled as the camera and
		// gallery choices.
		View view = getLayoutInflater().inflate(R.layout.dialog_personinfo_sex, null);
		CustomDialog dialog = new CustomDialog(this,view);
		TextView cameraTextView = (TextView) view.findViewById(R.id.boy);
		cameraTextView.setText(R.string.label_camera);
		cameraTextView.setOnClickListener(new PersonInfoTakePhotoListener(this,dialog));
		TextView galleryTextView = (TextView) view.findViewById(R.id.girl);
		galleryTextView.setText(R.string.label_galary);
		galleryTextView.setOnClickListener(new PersonInfoPickPhotoListener(this,dialog));
		Button cancelBtn = (Button) view.findViewById(R.id.btn_custom_dialog_cancel);
		cancelBtn.setOnClickListener(new PersonInfoDismissListener(this,dialog));
		dialog.show();
	}
	
	final void showSaveDialog(){
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage(R.string.savepersoninfo);
		dialog.setPositiveListener(new PersonInfoConfirmDialogListener(this,dialog));
		dialog.show();
	}
	
	/**
	 * Fields are sent only when they are non-empty or non-zero, so a row cleared on screen is left
	 * out rather than blanked on the server. The id is always sent.
	 */
	final void submitInfo(User user){
		AjaxParams params = new AjaxParams();
		params.put("id", user.getId()+"");
		if(!TextUtils.isEmpty(croppedPath)){
			File file = new File(croppedPath);
			// The head image is attached only if the cropped file still exists. A missing file
			// just leaves out the image part.
			if(file.exists()){
				try {
					params.put("headIconIs", file);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
		String name = nameText.getText().toString();
		String sex = sexText.getText().toString();
		String gender = "";
		// The gender mapping works only while the sex label text equals these literals, which must
		// match the boy and girl string resources set in showUser.
		if("男".equals(sex)){
			gender = "SEX_1";
		}else if("女".equals(sex)){
			gender = "SEX_0";
		}
		String linkway = linkwayText.getText().toString();
		String emailaddress = emailText.getText().toString();
		if(!TextUtils.isEmpty(name)) params.put("userName", name);
		if(!TextUtils.isEmpty(linkway)) params.put("phoneNum", linkway);
		if(!TextUtils.isEmpty(gender)) params.put("sex", gender);
		if(!TextUtils.isEmpty(emailaddress)) params.put("emailAddr", emailaddress);
		if(birthYear !=0) params.put("birthYear", birthYear+"");
		if(birthMonth !=0) params.put("birthMonth", birthMonth+"");
		if(birthDay !=0) params.put("birthDay", birthDay+"");
		if(profession != null) params.put("profession", profession.getItemkey()+"");
		// The reply comes back to handleMessage with what 4102.
		HttpRequester.getInstance(getApplicationContext()).post("https://www.app-server.example/mobile/customer/updateCustomerInfo", params, getHandler(),false,4102);
	}
	
	final void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//照相
		// Timestamped names keep each capture separate. mkdirs creates the folder before the
		// camera tries to write into it.
		photoPath = PathUtil.getPhotoDir() + DateUtil.currentTimestamp()+".png";
		File vFile = new File(PathUtil.getPhotoDir());
		vFile.mkdirs();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoPath)));
		startActivityForResult(intent, 2);
	}
	final void pickPhoto(){
		startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
    }
	
	private void cropPhoto(Uri uri)  {//图片裁剪
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true"); 
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		// Square aspect and a 300 by 300 output give a fixed-size avatar bitmap, returned in the
		// extras.
		intent.putExtra("outputX", 300); 
		intent.putExtra("outputY", 300); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, 4); 
	}
	
	/**
	 * Compares the screen with the user and returns at the first difference. A new crop alone
	 * counts as a change. For sex, email and phone, null and empty are the same: a null stored
	 * email with an empty field is no change, while "a@b" stored against "" is one.
	 */
	final boolean isInfoChanged(User user){
		boolean changed = false;
		String name = nameText.getText().toString();
		String sex = sexText.getText().toString();
		String gender = null;
		if("男".equals(sex)){
			gender = "SEX_1";
		}else if("女".equals(sex)){
			gender = "SEX_0";
		}
		String linkway = linkwayText.getText().toString();
		String emailaddress = emailText.getText().toString();
		
		if(!TextUtils.isEmpty(croppedPath)){
			return true;
		}
		if(name != null){
			if(!name.equals(user.getUserName())){
				Logger.error("sdf");
				return true;
			}
		}
		// Example: stored sex SEX_0 with the girl label gives gender SEX_0 and so no change. A
		// label matching neither literal gives a null gender, which differs from any stored sex.
		if(TextUtils.isEmpty(user.getSex())){
			if(!TextUtils.isEmpty(gender)){
				Logger.error("sdf1");
				return true;
			}
		}else if(!user.getSex().equals(gender)){
			return true;
		}
		if(profession != null && !profession.getItemkey().equals(user.getProfession())){
			return true;
		}
		if(TextUtils.isEmpty(user.getEmailAddr())){
			if(!TextUtils.isEmpty(emailaddress)){
				return true;
			}
		}else if(!user.getEmailAddr().equals(emailaddress)){
			return true;
		}
		if(TextUtils.isEmpty(user.getPhoneNum())){
			if(!TextUtils.isEmpty(linkway)){
				return true;
			}
		}else if(!user.getPhoneNum().equals(linkway)){
			return true;
		}
		return changed;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
			case 4102:
				JSONObject json = (JSONObject)msg.obj;
				// A res of 1 is the only success. The returned customer replaces the session user
				// and the saved prefs before the screen closes, so later screens see the new data.
				int result = json.optInt("res");
				if(result == 1){
					User user = new Gson().fromJson(json.optString("customer"), User.class);
					AppSession.setUser(user);
					UserPrefs.saveUser(getApplicationContext(), user);
					finish();
					ToastUtil.showToastRes(activity, R.string.updatesuc);
				}else{
					ToastUtil.showToastRes(activity, R.string.updatefail);
				}
				break;
		}
	}
}
