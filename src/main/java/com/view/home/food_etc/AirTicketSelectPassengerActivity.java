/*
 * Lets the user pick passengers stored in a local SQLite "passenger" table and returns the picks
 * to the caller. queryPassenger refills the persons list in place, and the adapter holds that same
 * list, so a reload plus notifyDataSetChanged updates the rows. The adapter's mChecked keeps one
 * flag per row by index, and every change to persons must change mChecked at the same position to
 * keep them aligned. helper is created in initialized before any query. Pressing OK collects
 * checked persons and finishes with RESULT_OK under "selectPersons".
 */
package com.view.home.food_etc;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.zeaken.R;
import com.lorletia.zeaken.base.CommonActivity;
import com.lorletia.zeaken.bean.Person;
import com.lorletia.zeaken.dbhelper.DatabaseHelper;
import com.lorletia.zeaken.utils.DialogUtils;
import com.lorletia.zeaken.widget.SweetAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * @方法描述:选择乘机人
 * 
 */
public class AirTicketSelectPassengerActivity extends CommonActivity {
	private ListView lv_passenger_info;// 乘机人信息
	private Button btn_add, btn_ok;
	private List<Person> persons = new ArrayList<Person>();
	private List<Boolean> mChecked;
	private PeopleListAdapter mPeopleListAdapter;
	private DatabaseHelper helper;

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads and then appends one false flag, which keeps flags aligned only when exactly one
		// passenger was added at the end of the query order.
		queryPassenger();
		mPeopleListAdapter.mChecked.add(false);
		mPeopleListAdapter.notifyDataSetChanged();
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_add:
			startActivity(AirTicketAddPassengerActivity.class);
			break;
		case R.id.btn_ok:
			List<Person> selectPersons = new ArrayList<Person>();
			// Index i in mChecked matches index i in persons, so checked rows are collected in
			// list order.
			for (int i = 0; i < mPeopleListAdapter.mChecked.size(); i++) {
				if (mPeopleListAdapter.mChecked.get(i)) {
					selectPersons.add(persons.get(i));
				}
			}
			Intent intent = new Intent();
			Bundle b = new Bundle();
			// The cast works because ArrayList implements Serializable.
			b.putSerializable("selectPersons", (Serializable) selectPersons);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected String getActivityTitle() {
		return "选择乘机人";
	}

	@Override
	protected void initViews() {
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		lv_passenger_info = (ListView) findViewById(R.id.lv_persons);
		lv_passenger_info.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				toastHelper.showTextToast("onItemLongClick");
				DialogUtils.showDialog(mContext, "确定要删除？", "",
						"OK", new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								// position is captured when the row is long-pressed and used when
								// the dialog is confirmed.
								int i = delete(persons.get(position));
								if (i > 0) {
									queryPassenger();
									// After the reload the flag at the same position is dropped so
									// later flags shift down with their rows.
									mPeopleListAdapter.mChecked.remove(position);
									sweetAlertDialog.setTitleText("已删除")
											.setConfirmText("OK")
											.setConfirmClickListener(null)
											.changeAlertType(
													SweetAlertDialog.SUCCESS_TYPE);
								} else {
									sweetAlertDialog.setTitleText("删除失败")
											.setConfirmText("OK")
											.setConfirmClickListener(null)
											.changeAlertType(SweetAlertDialog.ERROR_TYPE);
								}
								// Runs in both branches, so the list is redrawn even when nothing
								// was deleted.
								mPeopleListAdapter.notifyDataSetChanged();
							}
						});

				return true;
			}
		});
		lv_passenger_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toastHelper.showTextToast("onItemClick");
			}
		});
	}

	/**
	 * Checks that a row with this id number exists, then deletes rows matching both id number and
	 * name and returns how many were removed; 0 means none found or none matched both, so one
	 * matching row gives 1.
	 */
	protected int delete(Person person) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from passenger where idNumber = ?",
				new String[] { String.valueOf(person.getIdNumber()) });
		if (cursor.getCount() > 0) {
			return db.delete("passenger", "idNumber=?and name=?", new String[] {
					person.getIdNumber(), person.getName() });
		} else {
			cursor.close();
			db.close();
		}

		return 0;
	}

	@Override
	protected void initialized() {
		helper = new DatabaseHelper(mContext);
		queryPassenger();
		mPeopleListAdapter = new PeopleListAdapter(persons);
		lv_passenger_info.setAdapter(mPeopleListAdapter);
	}

	/**
	 * Clearing first makes the list mirror the table exactly, and refilling the same instance
	 * keeps the adapter's reference valid.
	 */
	private void queryPassenger() {
		persons.clear();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from passenger", null);
		Person p;
		while (cursor.moveToNext()) {
			p = new Person();
			String name = cursor
					.getString(cursor.getColumnIndex("name"));
			p.setName(name);
			String idType = cursor.getString(cursor.getColumnIndex("idType"));
			p.setIdType(idType);
			String idNumber = cursor.getString(cursor
					.getColumnIndex("idNumber"));
			p.setIdNumber(idNumber);
			persons.add(p);
		}
		cursor.close();
		db.close();
	}

	@Override
	protected int getMainLayoutId() {
		return R.layout.home_food_etc_air_ticket_select_passenger;
	}

	private class PeopleListAdapter extends BaseAdapter {
		private List<Person> listPerson = new ArrayList<Person>();
		/**
		 * Caches one inflated row per position instead of using convertView, so each position is
		 * inflated once and then reused.
		 */
		private final SparseArray<View> mViews = new SparseArray<View>();
		private List<Boolean> mChecked;

		private PeopleListAdapter(List<Person> listPerson) {
			this.listPerson = listPerson;
			// Starts with one false flag per person loaded at construction.
			mChecked = new ArrayList<Boolean>();
			for (int i = 0; i < listPerson.size(); i++) {
				mChecked.add(false);
			}
		}

		@Override
		public int getCount() {
			return listPerson.size();
		}

		@Override
		public Object getItem(int i) {
			return listPerson.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			final ViewHolder holder;
			View rowView;
			if (mViews.get(position) == null) {
				rowView = LayoutInflater.from(mContext).inflate(
						R.layout.item_home_food_etc_air_ticket_select_person,
						null);
				holder = new ViewHolder();
				holder.cb_select = (CheckBox) rowView
						.findViewById(R.id.cb_select);
				holder.tv_idNumber = (TextView) rowView
						.findViewById(R.id.tv_idNumber);
				holder.tv_idType = (TextView) rowView
						.findViewById(R.id.tv_idType);
				holder.tv_passengerName = (TextView) rowView
						.findViewById(R.id.tv_passengerName);
				holder.rl_right = (RelativeLayout) rowView
						.findViewById(R.id.rl_right);
				mViews.put(position, rowView);
				// The listener is attached once per cached row, so its fixed position matches the
				// row it was created for.
				holder.cb_select
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {

								mChecked.set(position, isChecked);
							}
						});
				rowView.setTag(holder);
			} else {
				rowView = mViews.get(position);
				holder = (ViewHolder) rowView.getTag();
			}

			holder.tv_passengerName.setText(listPerson.get(position).getName());
			holder.tv_idType.setText(listPerson.get(position).getIdType());
			holder.tv_idNumber.setText(listPerson.get(position).getIdNumber());
			// setChecked also triggers the listener above, which writes the same value back into
			// mChecked.
			holder.cb_select.setChecked(mChecked.get(position));
			return rowView;
		}
	}

	static class ViewHolder {
		TextView tv_passengerName, tv_idType, tv_idNumber;
		CheckBox cb_select;
		RelativeLayout rl_right;
	}

	@Override
	protected void onPause() {
		// Hides any DialogUtils dialog whenever the screen pauses, stops or is destroyed.
		DialogUtils.hideDialog();
		super.onPause();
	}

	@Override
	protected void onStop() {
		DialogUtils.hideDialog();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		DialogUtils.hideDialog();
		super.onDestroy();
	}
}
