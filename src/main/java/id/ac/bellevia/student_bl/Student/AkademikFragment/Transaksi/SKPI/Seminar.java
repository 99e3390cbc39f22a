/*
 * Activity that lets a student add a new seminar record or edit an existing one, and sends the
 * form to the server. onCreate picks the mode from the launching intent: if it has extras,
 * formupdate loads the record named by the "edit" extra and fills the form; otherwise form only
 * loads the student's nim and name. On submit, the click handler copies the widget values into
 * activity fields, and sumbitey or sumbitey_update posts them. Each task builds a Param, turns it
 * into JSON with Gson, encodes it with ak.encode, posts it as one form value, and branches on the
 * status string stored under ak.key(44). Background tasks share the activity fields peran, ting,
 * tgls, judski, inst, imei1 and formie.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment.LihatData;
import id.ac.bellevia.student_bl.Tools.CustomProgressPop;
import id.ac.bellevia.student_bl.Tools.CustomSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Seminar extends AppCompatActivity {

	private Button sub;
	private Spinner tingkat;
	private Spinner perans;
	private EditText insta;
	CustomSpinner customSpinnerAdapter;
	private EditText edittext;

	private appKey ak;
	private GenerateMessage pesan;
	private SharedPreferences sp;
	private CustomProgressPop pop;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the role label read from the spinner on submit; the tasks' onPreExecute passes it
	 * through peranconv before doInBackground sends it as xperan.
	 */
	private String peran;
	private String tgls;
	/**
	 * Holds the level label read on submit; tingconv runs on it before it is sent as xtingkat.
	 */
	private String ting;
	private String judski;
	private String inst;
	private EditText judul;
	/**
	 * Set again by every task in doInBackground and sent as xuser_key; the value depends on the
	 * SDK level (see the tasks).
	 */
	private String imei1;

	/**
	 * Response object under ak.key(2004). form or formupdate writes it in doInBackground and reads
	 * it in onPostExecute; AsyncTask makes the background write visible there.
	 */
	private JSONObject formie;
	private TextView txtnim,txtnama;
	/**
	 * Starts at the current time. It seeds the date picker and keeps the last date chosen, so
	 * reopening the picker shows that date.
	 */
	private Calendar myCalendar;


	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seminar);
		ak = new appKey();
		pesan = new GenerateMessage();
		// Every request reads its xnim and xtoken from this preferences file, under ak.key(1001)
		// and ak.key(1002). The error and re-login paths blank those two entries.
		this.sp = this.getApplicationContext().getSharedPreferences(ak.key(1000), Context.MODE_PRIVATE);
		this.pop = CustomProgressPop.getInstance();

		// setStatusBarColor exists only from API 21. The translucent flag is cleared so the colour
		// shows.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
		}
		Button back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				finish();
			}
		});
		myCalendar = Calendar.getInstance();
		tingkat = findViewById(R.id.tingkat);
		perans = findViewById(R.id.peran);
		judul = findViewById(R.id.judul);
		insta = findViewById(R.id.instansi);
		sub = findViewById(R.id.submit);
		// Any extras at all select edit mode, not just an "edit" entry. The submit handler repeats
		// this test, so loading and saving always use the same mode.
		if (getIntent().getExtras()!=null){
			new formupdate().execute();
		}else{
			new form().execute();
		}

		// Assigned after the load task starts, but that is fine: onPostExecute runs on the main
		// thread after onCreate returns, so edittext is set when the task fills it.
		edittext= (EditText) findViewById(R.id.tgl_seminar);
		// Writes the picked year, zero-based month and day into myCalendar, then updateLabel shows
		// it in the field.
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};

		edittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				// The picker uses myCalendar's fields as given, zero-based month included, so a
				// round trip keeps the month unchanged.
				new DatePickerDialog(Seminar.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		// formupdate selects an entry by comparing the server's "tingkat" text with these exact
		// labels through ArrayAdapter.getPosition.
		List<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("Lokal");
		spinnerArray.add("Regional");
		spinnerArray.add("Nasional");
		spinnerArray.add("Internasional");


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
		tingkat.setAdapter(adapter);




		// The server's "peran" text is matched against these labels the same way when an existing
		// record is loaded.
		List<String> spinnerArrays = new ArrayList<String>();
		spinnerArrays.add("Peserta");
		spinnerArrays.add("Pembicara");
		spinnerArrays.add("Pemakalah");
		spinnerArrays.add("Moderator");


		ArrayAdapter<String> adapters = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_dropdown_item, spinnerArrays);
		perans.setAdapter(adapters);

		// The values are copied into fields on the UI thread before the task starts, because
		// doInBackground must not touch widgets. A new task is created on each click, since an
		// AsyncTask can run only once.
		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				tgls = edittext.getText().toString();
				peran = perans.getSelectedItem().toString();
				judski = judul.getText().toString();
				ting = tingkat.getSelectedItem().toString();
				inst = insta.getText().toString();
				if (getIntent().getExtras()!=null) new sumbitey_update().execute();
				else new sumbitey().execute();
			}
		});



	}
	/**
	 * Calendar months start at zero and MM prints them from one. For example, day 5 with month
	 * index 2 gives text starting "05/03/". Locale.US keeps the digits ASCII whatever the device
	 * locale.
	 */
	private void updateLabel() {
		String myFormat="dd/MM/yyyy";
		SimpleDateFormat sdf= new SimpleDateFormat(myFormat, Locale.US);

		edittext.setText(sdf.format(myCalendar.getTime()));

	}

	// Maps the selected role label to the numeric code sent to the server.
	public void peranconv(){
		if (peran==("Peserta")){
			peran = ("1");

		}
		else if (peran==("Pembicara")){
			peran = ("2");
		}
		else if (peran==("Pemakalah")){
			peran = ("3");
		}
		else if (peran==("Moderator")){
			peran = ("4");

		}

	}
	// Maps the selected level label to the numeric code sent to the server.
	public void tingconv(){
		if (ting==("Lokal")){
			ting = ("1");

		}
		else if (ting==("Regional")){
			ting = ("2");
		}
		else if (ting==("Nasional")){
			ting = ("3");
		}
		else if (ting==("Internasional")){
			ting = ("4");

		}

	}
	/**
	 * Edit-mode save: sends every form field plus xid from the "edit" extra to ak.url(57). It is
	 * the same endpoint the insert task uses, so the two differ only by the xid field.
	 */
	private class sumbitey_update extends AsyncTask<Void, Void, Void> {
		JSONObject json_send;
		Bundle bundle;
		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			pop.showProgress(Seminar.this, "", false);
			// Runs on the UI thread before doInBackground reads peran and ting, so the background
			// code sees the converted values.
			peranconv();
			tingconv();
		}
		@Override
		protected Void doInBackground (Void... arg0) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
				// On SDK above 28 it uses the string stored under ak.key(3). On older SDKs it
				// calls Utilities.imei and falls back to Utilities.public_ip when the result is
				// blank.
				if (Build.VERSION.SDK_INT >28) {
					imei1 = sp.getString(ak.key(3), "");

				}else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				// With no extras, bundle is null and the next getString throws. The catch below
				// swallows it, json_send stays null, and onPostExecute ends in its catch branch.
				bundle=getIntent().getExtras();
				Param param = new Param();
				param.xtoken=sp.getString(ak.key(1002), "");
				param.xnim=sp.getString(ak.key(1001), "");
				param.xuser_key=imei1;
				param.xjudul=judski;
				param.xperan=peran;
				param.xid=bundle.getString("edit");
				param.xtgl=tgls;
				param.xinstansi=inst;
				param.xtingkat=ting;
				param.xuser_type=ak.key(88);
				// Gson names the JSON keys after the Param field names (xtoken, xnim and so on),
				// so renaming a field changes what the server receives.
				String thing = (new Gson()).toJson(param);

				List<NameValuePair> parm = new ArrayList<>();
				// The whole JSON string is encoded by ak.encode and sent as a single parameter
				// named ak.key(2003).
				parm.add(new BasicNameValuePair(ak.key(2003), ak.encode(thing)));
				// Any exception in this block leaves json_send null instead of failing the task.
				json_send = (new JsonParser()).GetJSONObjectEncrypted(ak.url(57), parm);
			} catch (Exception ignored) {
			}
			return null;
		}

		protected void onPostExecute (Void onePointFive) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Seminar.this);
			pop.hideProgress();
			try {
				// A null json_send or a missing status key throws here, which sends control to the
				// catch branch at the end.
				String st = json_send.getString(ak.key(44));
				// The success status shows the server's "message" text. Closing the dialog opens
				// LihatData and finishes this activity.
				if (st.equals(ak.key(999))) {
					alert.setTitle("Informasi").setMessage(json_send.getString("message"))
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									Intent intent = new Intent(Seminar.this, LihatData.class);
									startActivity(intent);
									finish();
								}
							}).show();
				}
				else if (st.equals(ak.key(888))
						|| st.equals(ak.key(777))
						|| st.equals(ak.key(666))) {
					// These three statuses blank the stored nim and token and go to the login
					// screen, so the next screen starts without a session.
					alert.setTitle("Informasi").setMessage("Silakan Login Kembali")
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString(ak.key(1001), "");
									editor.putString(ak.key(1002), "");
									editor.apply();
									Intent intent = new Intent(Seminar.this, HalamanLogin.class);
									startActivity(intent);
									finish();
									dialogInterface.dismiss();
								}
							}).show();
				}
				else {
					// Any other status is turned into text by pesan.getMessage, and the form stays
					// open for another try.
					alert.setTitle("Informasi").setMessage(pesan.getMessage(st))
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).show();
				}
			} catch (Exception e) {
				// Reached on any exception, including a failed request. It clears the session the
				// same way as the re-login branch.
				alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							@Override
							public void onClick (DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(ak.key(1001), "");
								editor.putString(ak.key(1002), "");
								editor.apply();
								Intent intent = new Intent(Seminar.this, HalamanLogin.class);
								startActivity(intent);
								finish();
							}
						}).show();

			}
		}
	}

	/**
	 * Insert-mode save: the same request as sumbitey_update but without xid. On success it shows a
	 * fixed text instead of the server message.
	 */
	private class sumbitey extends AsyncTask<Void, Void, Void> {
		JSONObject json_send;
		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			pop.showProgress(Seminar.this, "", false);
			peranconv();
			tingconv();
		}
		@Override
		protected Void doInBackground (Void... arg0) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
				if (Build.VERSION.SDK_INT >28) {
					imei1 = sp.getString(ak.key(3), "");

				}else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				Param param = new Param();
				param.xtoken=sp.getString(ak.key(1002), "");
				param.xnim=sp.getString(ak.key(1001), "");
				param.xuser_key=imei1;
				param.xjudul=judski;
				param.xperan=peran;
				param.xtgl=tgls;
				param.xinstansi=inst;
				param.xtingkat=ting;
				param.xuser_type=ak.key(88);
				String thing = (new Gson()).toJson(param);

				List<NameValuePair> parm = new ArrayList<>();
				parm.add(new BasicNameValuePair(ak.key(2003), ak.encode(thing)));
				json_send = (new JsonParser()).GetJSONObjectEncrypted(ak.url(57), parm);
			} catch (Exception ignored) {
			}
			return null;
		}

		protected void onPostExecute (Void onePointFive) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Seminar.this);
			pop.hideProgress();
			try {
				String st = json_send.getString(ak.key(44));
				if (st.equals(ak.key(999))) {
					alert.setTitle("Informasi").setMessage("Berhasil")
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									Intent intent = new Intent(Seminar.this, LihatData.class);
									startActivity(intent);
									finish();
								}
							}).show();
				}
				else if (st.equals(ak.key(888))
						|| st.equals(ak.key(777))
						|| st.equals(ak.key(666))) {
					// Unlike the other tasks, these three statuses here only show a short toast
					// and leave the stored nim and token in place.
					Toast.makeText(Seminar.this, "goddamn", Toast.LENGTH_SHORT).show();


				}
				else {
					alert.setTitle("Informasi").setMessage(pesan.getMessage(st))
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).show();
				}
			} catch (Exception e) {
				alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							@Override
							public void onClick (DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(ak.key(1001), "");
								editor.putString(ak.key(1002), "");
								editor.apply();
								Intent intent = new Intent(Seminar.this, HalamanLogin.class);
								startActivity(intent);
								finish();
							}
						}).show();

			}
		}
	}

	/**
	 * Edit-mode load: posts xid from the "edit" extra to ak.url(51) and fills every form field
	 * from the reply.
	 */
	private class formupdate extends AsyncTask<Void, Void, Void> {
		JSONObject json;
		Bundle bundle;

		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			pop.showProgress(Seminar.this, "", false);
		}
		@Override
		protected Void doInBackground (Void... arg0) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
				if (Build.VERSION.SDK_INT >28) {
					imei1 = sp.getString(ak.key(3), "");

				}else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				bundle=getIntent().getExtras();
				Param param = new Param();
				param.xtoken=sp.getString(ak.key(1002), "");
				param.xnim=sp.getString(ak.key(1001), "");
				param.xuser_key=imei1;
				param.xid=bundle.getString("edit");
				param.xuser_type=ak.key(88);


				String thing = (new Gson()).toJson(param);
				List<NameValuePair> parm = new ArrayList<>();
				parm.add(new BasicNameValuePair(ak.key(2003), ak.encode(thing)));
				// The same endpoint that form uses; only the xid field differs.
				json = (new JsonParser()).GetJSONObjectEncrypted(ak.url(51), parm);
				formie = json.getJSONObject(ak.key(2004));

			} catch (Exception ignored) {
			}
			return null;
		}
		protected void onPostExecute(Void onePointFive) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Seminar.this);
			pop.hideProgress();
			try {
				String st = json.getString(ak.key(44));
				if (st.equals(ak.key(999))) {
					String nama = formie.getString("nama");
					String nim = formie.getString("nim");
					TextView txt = findViewById(R.id.nim);
					txt.setText(nim);
					TextView nm = findViewById(R.id.nama);
					nm.setText(nama);
					// Only the first element of "seminar" is used. An empty array makes
					// getJSONObject throw, and the catch branch sends the user to login.
					JSONArray fd = formie.getJSONArray("seminar");
					JSONObject rw = fd.getJSONObject(0);
					edittext.setText(rw.getString("tglseminar"));
					judul.setText(rw.getString("judul"));
					insta.setText(rw.getString("instansi"));
					// Spinner positions are found by label text, so a server value outside the
					// labels listed in onCreate gives getPosition's not-found result of -1.
					ArrayAdapter spinnerAdapters =(ArrayAdapter)perans.getAdapter();
					int spinnerPosition = spinnerAdapters.getPosition(rw.getString("peran"));
					perans.setSelection(spinnerPosition);
					ArrayAdapter spinnerAdapter =(ArrayAdapter)tingkat.getAdapter();
					int spinnerPositio = spinnerAdapter.getPosition(rw.getString("tingkat"));
					tingkat.setSelection(spinnerPositio);
					// The button label changes only after a successful load.
					sub.setText("Update");


				}
				else if (st.equals(ak.key(888))
						|| st.equals(ak.key(777))
						|| st.equals(ak.key(666))) {
					alert.setTitle("Informasi").setMessage("Silakan Login Kembali")
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString(ak.key(1001), "");
									editor.putString(ak.key(1002), "");
									editor.apply();
									Intent intent = new Intent(Seminar.this, HalamanLogin.class);
									startActivity(intent);
									finish();
									dialogInterface.dismiss();
								}
							}).show();
				}
				else {
					alert.setTitle("Informasi").setMessage(pesan.getMessage(st))
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).show();
				}
			} catch (Exception e) {
				alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							@Override
							public void onClick (DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(ak.key(1001), "");
								editor.putString(ak.key(1002), "");
								editor.apply();
								Intent intent = new Intent(Seminar.this, HalamanLogin.class);
								startActivity(intent);
								finish();
							}
						}).show();

			}
		}
	}
	/**
	 * New-record load: calls ak.url(51) without xid and shows only the returned nim and nama. The
	 * form fields stay empty.
	 */
	private class form extends AsyncTask<Void, Void, Void> {
		JSONObject json;

		@Override
		protected void onPreExecute () {
			super.onPreExecute();
			pop.showProgress(Seminar.this, "", false);
		}
		@Override
		protected Void doInBackground (Void... arg0) {
			try {
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
				if (Build.VERSION.SDK_INT >28) {
					imei1 = sp.getString(ak.key(3), "");

				}else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				Param param = new Param();
				param.xtoken=sp.getString(ak.key(1002), "");
				param.xnim=sp.getString(ak.key(1001), "");
				param.xuser_key=imei1;
				param.xuser_type=ak.key(88);

				String thing = (new Gson()).toJson(param);
				List<NameValuePair> parm = new ArrayList<>();
				parm.add(new BasicNameValuePair(ak.key(2003), ak.encode(thing)));
				json = (new JsonParser()).GetJSONObjectEncrypted(ak.url(51), parm);
				formie = json.getJSONObject(ak.key(2004));

			} catch (Exception ignored) {
			}
			return null;
		}
		/**
		 * Shares formupdate's status handling but sets only the nim and name views on success.
		 */
		protected void onPostExecute(Void onePointFive) {
			AlertDialog.Builder alert = new AlertDialog.Builder(Seminar.this);
			pop.hideProgress();
			try {
				String st = json.getString(ak.key(44));
				if (st.equals(ak.key(999))) {
					String nama = formie.getString("nama");
					String nim = formie.getString("nim");
					TextView txt = findViewById(R.id.nim);
					txt.setText(nim);
					TextView nm = findViewById(R.id.nama);
					nm.setText(nama);



				}
				else if (st.equals(ak.key(888))
						|| st.equals(ak.key(777))
						|| st.equals(ak.key(666))) {
					alert.setTitle("Informasi").setMessage("Silakan Login Kembali")
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString(ak.key(1001), "");
									editor.putString(ak.key(1002), "");
									editor.apply();
									Intent intent = new Intent(Seminar.this, HalamanLogin.class);
									startActivity(intent);
									finish();
									dialogInterface.dismiss();
								}
							}).show();
				}
				else {
					alert.setTitle("Informasi").setMessage(pesan.getMessage(st))
							.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
								@Override
								public void onClick (DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).show();
				}
			} catch (Exception e) {
				alert.setTitle("Informasi").setMessage("Telah terjadi kesalahan. (code:ER0043)")
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							@Override
							public void onClick (DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(ak.key(1001), "");
								editor.putString(ak.key(1002), "");
								editor.apply();
								Intent intent = new Intent(Seminar.this, HalamanLogin.class);
								startActivity(intent);
								finish();
							}
						}).show();

			}
		}
	}
	/**
	 * Request body for all four tasks. Each task sets only the fields it needs, and Gson's default
	 * settings leave the null ones out of the JSON.
	 */
	public class Param {

		String xtoken;
		String xnim;
		String xtgl;
		String xjudul;
		String xinstansi;
		String xtingkat;
		String xperan;
		String xid;
		String xuser_key;
		String xuser_type;

	}
}
