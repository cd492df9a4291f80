/*
 * Shows the airline and cabin passed in the starting intent's extras, lets the user pick
 * passengers on AirTicketSelectPassengerActivity, and redraws the list and total whenever a
 * selection comes back. Prices arrive as strings and are added as BigDecimal so the sum stays
 * exact. The extras must hold both an airline and a cabin, since initialized() reads them without
 * checks.
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.Airline;
import com.lorletia.zeaken.bean.Cabin;
import com.lorletia.zeaken.bean.Person;
import com.lorletia.zeaken.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @方法描述:机票订单：搜索结果里选的航班和舱位，选乘机人，按人数算总额
 * 
 */
public class AirTicketOrderActivity extends CommonActivity {
	private static final int REQUEST_PASSENGER = 1;
	private TextView tv_flight, tv_takeoff, tv_landing, tv_cabin, tv_tax,
			tv_passengers, tv_totalPrice;
	private Button btn_selectPassenger;
	private Airline airline;
	private Cabin cabin;
	/**
	 * Starts empty so showPassengers can run before any selection and show a zero total.
	 */
	private List<Person> passengers = new ArrayList<Person>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectPassenger:
			// The result comes back in onActivityResult under REQUEST_PASSENGER.
			startActivityForResult(new Intent(this,
					AirTicketSelectPassengerActivity.class), REQUEST_PASSENGER);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getActivityTitle() {
		return "填写订单";
	}

	@Override
	protected void initViews() {
		tv_flight = (TextView) findViewById(R.id.tv_flight);
		tv_takeoff = (TextView) findViewById(R.id.tv_takeoff);
		tv_landing = (TextView) findViewById(R.id.tv_landing);
		tv_cabin = (TextView) findViewById(R.id.tv_cabin);
		tv_tax = (TextView) findViewById(R.id.tv_tax);
		tv_passengers = (TextView) findViewById(R.id.tv_passengers);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		btn_selectPassenger = (Button) findViewById(R.id.btn_selectPassenger);
		btn_selectPassenger.setOnClickListener(this);
	}

	@Override
	protected void initialized() {
		Bundle b = getIntent().getExtras();
		airline = (Airline) b.getSerializable("airline");
		cabin = (Cabin) b.getSerializable("cabin");
		tv_flight.setText(airline.getAirlineName() + " " + airline.getFlightNum());
		// Times go through StringUtils.stringTotime, and an empty terminal adds nothing after the
		// airport name.
		tv_takeoff.setText(StringUtils.stringTotime(airline.getTakeoffTime()) + " "
				+ airline.getTakeoffPortName() + terminal(airline.getFromTerminal()));
		tv_landing.setText(StringUtils.stringTotime(airline.getLandingTime()) + " "
				+ airline.getLandingPortName() + terminal(airline.getToTerminal()));
		// The cabin line shows the price string as given; only the tax line and the total go
		// through BigDecimal.
		tv_cabin.setText(cabin.getCabinGrade() + " ¥" + cabin.getFinallyPrice());
		// toPlainString keeps a value such as 1E+2 printing as 100.
		tv_tax.setText("机建¥" + price(airline.getAdultAirportPrice()).toPlainString()
				+ " 燃油¥" + price(airline.getAdultFuelPrice()).toPlainString());
		showPassengers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection or missing data keeps the earlier passenger list.
		if (requestCode == REQUEST_PASSENGER && resultCode == RESULT_OK && data != null) {
			// The returned list replaces the current one rather than adding to it.
			passengers = (List<Person>) data.getSerializableExtra("selectPersons");
			showPassengers();
		}
	}

	/** 列出乘机人，总额 =（票价 + 机建 + 燃油）× 人数 */
	private void showPassengers() {
		StringBuilder sb = new StringBuilder();
		for (Person p : passengers) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(p.getName()).append(" ").append(p.getIdType()).append(" ")
					.append(p.getIdNumber());
		}
		// An empty selection shows a prompt instead of a blank line.
		tv_passengers.setText(sb.length() == 0 ? "请选择乘机人" : sb.toString());
		// Per-person cost: fare 800, airport fee 50 and fuel 20 give 870, so two passengers give
		// ¥1740.
		BigDecimal one = price(cabin.getFinallyPrice())
				.add(price(airline.getAdultAirportPrice()))
				.add(price(airline.getAdultFuelPrice()));
		// Zero passengers gives ¥0.
		tv_totalPrice.setText("¥" + one.multiply(new BigDecimal(passengers.size())).toPlainString());
	}

	private static String terminal(String t) {
		return TextUtils.isEmpty(t) ? "" : t;
	}

	/** 价格为空时按0算 */
	private static BigDecimal price(String p) {
		// Trimmed before parsing; text that is not a number makes the BigDecimal constructor throw
		// NumberFormatException.
		return TextUtils.isEmpty(p) ? BigDecimal.ZERO : new BigDecimal(p.trim());
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_air_ticket_order;
	}
}
