/*
 * Collects a passenger's name, ID type and ID number, validates them, adds a row to the passenger
 * table, then returns to the passenger selection screen. ID card numbers must pass the checksum in
 * isIdCard, while passport numbers only have to be non-empty. The database helper is created in
 * initialized(), and each save opens and closes a writable database.
 */
package com.view.home.food_etc;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.dbhelper.DatabaseHelper;

/**
 * 
 * 
 * @方法描述:新增乘机人，存进DatabaseHelper的passenger表，再回到选择乘机人
 * 
 */
public class AirTicketAddPassengerActivity extends CommonActivity {
	// 18位身份证前17位的加权系数和校验码
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11, so a remainder of 2 requires a final 'X'.
	 */
	private static final String ID_CHECK = "10X98765432";
	private EditText et_name, et_idNumber;
	private RadioGroup rg_idType;
	private Button btn_save;
	private DatabaseHelper helper;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected String getActivityTitle() {
		return "新增乘机人";
	}

	@Override
	protected void initViews() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_idNumber = (EditText) findViewById(R.id.et_idNumber);
		rg_idType = (RadioGroup) findViewById(R.id.rg_idType);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		helper = new DatabaseHelper(mContext);
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		// Any checked button other than rb_passport, including none, counts as an ID card.
		String idType = rg_idType.getCheckedRadioButtonId() == R.id.rb_passport ? "护照" : "身份证";
		// Upper-casing lets a lower-case x check character pass the pattern in isIdCard.
		String idNumber = et_idNumber.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(name)) {
			toastHelper.showTextToast("请填写乘机人姓名");
			return;
		}
		if (TextUtils.isEmpty(idNumber)) {
			toastHelper.showTextToast("请填写证件号码");
			return;
		}
		if ("身份证".equals(idType) && !isIdCard(idNumber)) {
			toastHelper.showTextToast("身份证号码格式不正确");
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("idType", idType);
		values.put("idNumber", idNumber);
		db.insert("passenger", null, values);
		// Closed right after the single insert; the next save opens a fresh connection.
		db.close();
		// 回到选择乘机人，由它的onNewIntent重新读出乘机人
		Intent intent = new Intent(this, AirTicketSelectPassengerActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings back the existing selection screen and finishes
		// anything above it, instead of creating a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/** 18位身份证：前17位数字，末位是按前17位加权求和除11的余数查出的校验码 */
	private static boolean isIdCard(String id) {
		// Exactly 17 digits followed by a digit or X; 15-digit numbers and anything longer fail
		// here.
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each digit times its weight, so a leading '1' adds 7.
			sum += (id.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// sum % 11 is always 0 to 10, a valid index into the 11-character table.
		return ID_CHECK.charAt(sum % 11) == id.charAt(17);
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_air_ticket_add_passenger;
	}
}
