/*
 * Registers the signed-in student for graduation. The screen shows the stored student number and
 * name, and the user picks offline (code "1") or online (code "0") and enters an email. On create,
 * gettimenya fetches from appKeys.url(12) an object whose appKeys.key(2004) child holds the
 * semester and academic year; it leaves that child in the shared time field. The agree button runs
 * kirim, which reads time, posts the full Param to appKeys.url(73) and shows the result. If kirim
 * runs while time is still null, the request is never sent and the user lands in the error dialog,
 * which logs them out.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.HalamanLogin;
import id.ac.bellevia.student_bl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DaftarWisuda extends AppCompatActivity {
	
	SharedPreferences preferences;
	private appKey appKeys;
	GenerateMessage pesan;
	
	RadioGroup jenis;
	EditText email;
	
	/**
	 * kodewi stays null until a radio button is chosen, and Gson then leaves xjeniswisuda out of
	 * the request.
	 */
	String emails, str_code,imei1, kodewi;
	/**
	 * time is written by gettimenya and read by kirim; neither task waits for the other.
	 */
	JSONObject js_time, time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daftar_wisuda);
		
		appKeys = new appKey();
		preferences = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
		pesan = new GenerateMessage();
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView nim = (TextView) findViewById(R.id.nimw);
		TextView nama = (TextView) findViewById(R.id.namaw);
		
		email = (EditText)findViewById(R.id.txtemail);
		
		jenis = (RadioGroup) findViewById(R.id.jenisw);
		
		nim.setText(preferences.getString(appKeys.key(1001), ""));
		nama.setText(preferences.getString(appKeys.key(1003), ""));
		
		jenis.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves kodewi at its previous value.
				switch (checkedId) {
					case  R.id.offline:
						kodewi = "1";
						break;
					case R.id.online:
						kodewi = "0";
						break;
				}
			}
		});
		
		// Started once per onCreate and not awaited; its only result is the time field.
		new gettimenya().execute();
		
		Button setuju = (Button) findViewById(R.id.setuju);
		setuju.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The email is captured when the button is pressed and sent without any check
				// here.
				emails = email.getText().toString();
				
				new kirim().execute();
			}
		});
		
	}
	
	/**
	 * Requests the current period with an empty parameter list. time is assigned before its two
	 * fields are read, so if either field is missing, the catch still leaves time set.
	 */
	private class gettimenya extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				if (Build.VERSION.SDK_INT > 28) {
					imei1 = preferences.getString(appKeys.key(3), "");
				} else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				
				Param par = new Param();
				
				par.xtoken = preferences.getString(appKeys.key(1002), "");
				par.xnim = preferences.getString(appKeys.key(1001), "");
				par.xuser_key = imei1;
				par.xuser_type = appKeys.key(88);
				
				Gson gson = new Gson();
				String var = gson.toJson(par);
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				JsonParser jsonParser2 = new JsonParser();
				js_time = jsonParser2.GetJSONObjectEncrypted(appKeys.url(12), params2);
				
				// toString(3) pretty-prints with an indent of 3. A null response throws here and
				// leaves time null.
				Log.e("Time ____", js_time.toString(3));
				
				time = js_time.getJSONObject(appKeys.key(2004));
				
				time.getString(appKeys.key(5017));
				time.getString(appKeys.key(5018));
				
			} catch (Exception ex) {
			}
			return null;
		}
	}
	
	/**
	 * Sends the registration; its response is kept in this task's own json field.
	 */
	private class kirim extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog dp;
		JSONObject json;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				if (Build.VERSION.SDK_INT > 28) {
					imei1 = preferences.getString(appKeys.key(3), "");
				} else {
					imei1 = Utilities.imei(getApplicationContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				
				Bundle bundle = getIntent().getExtras();
				
				Param par = new Param();
				
				par.xtoken = preferences.getString(appKeys.key(1002), "");
				par.xnim = preferences.getString(appKeys.key(1001), "");
				par.xuser_key = imei1;
				par.xuser_type = appKeys.key(88);
				
				par.xkdfak = preferences.getString(appKeys.key(1974), "");
				par.xemail = emails;
				par.xjeniswisuda = kodewi;
				// Throws when time is null, which leaves json null for onPostExecute.
				par.xsmt = time.getString(appKeys.key(5017));
				par.xtahunajar = time.getString(appKeys.key(5018));
				
				Gson gson = new Gson();
				String var = gson.toJson(par);
				List<NameValuePair> pg = new ArrayList<NameValuePair>();
				pg.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(var)));
				JsonParser jParser = new JsonParser();
				json = jParser.GetJSONObjectEncrypted(appKeys.url(73), pg);
				
			} catch (Exception ex) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			final AlertDialog.Builder dialog = new AlertDialog.Builder(DaftarWisuda.this);
			
			try {
				
				// A null json throws here, which routes to the catch dialog below.
				str_code = json.getString(appKeys.key(44));
				
				// There are three outcomes. appKeys.key(999) shows the "list" array as raw JSON
				// text and closes the screen. key(888), key(777) and key(666) show the server's
				// "message" and close it. Any other code is mapped through pesan.getMessage and
				// keeps the screen open.
				if (str_code.equals(appKeys.key(999))) {
					
					JSONArray df = json.getJSONArray("list");
					
					dialog
						.setTitle("Informasi")
						.setMessage(df.toString())
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								dialog.dismiss();
								finish();
								
							}
						}).show();
				
				} else if (str_code.equals(appKeys.key(888))
					|| str_code.equals(appKeys.key(777))
					|| str_code.equals(appKeys.key(666))) {
					
					dialog
						.setTitle("Informasi")
						.setMessage(json.getString("message"))
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								dialog.dismiss();
								finish();
								
							}
						}).show();
					
				} else {
					
					dialog
						.setTitle("Informasi")
						.setMessage(pesan.getMessage(str_code))
						.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								dialog.dismiss();
								
							}
						}).show();
					
				}
				
			} catch (Exception e) {
				
				// Reached by any parse failure, including a null response. Pressing the button
				// clears the values stored under appKeys.key(1001) and key(1002), the same keys
				// read above as the student number and token, then opens HalamanLogin.
				dialog.setTitle("Informasi")
					.setMessage("Telah terjadi kesalahan. (code:ER0043)")
					.setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(appKeys.key(1001), "");
							editor.putString(appKeys.key(1002), "");
							editor.apply();
							
							Intent intent = new Intent(DaftarWisuda.this, HalamanLogin.class);
							startActivity(intent);
							finish();
						}
					});
				
				// The dialog must be shown before its message TextView can be found and centered.
				AlertDialog alert = dialog.show();
				TextView messageText = (TextView) alert.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
				alert.show();
				
			}
		}
	}
	
	/**
	 * Gson turns these fields into request keys by name; fields left null, such as xjeniswisuda
	 * before a choice, are left out.
	 */
	public class Param {
		String xnim, xuser_key, xtoken, xuser_type;
		String xemail, xjeniswisuda, xkdfak, xsmt, xtahunajar;
	}
	
}
