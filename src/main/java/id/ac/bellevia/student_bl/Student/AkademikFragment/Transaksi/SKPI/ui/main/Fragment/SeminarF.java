/*
 * Lists the student's seminar records in a RecyclerView and lets each one be edited or deleted.
 * The records are read from a JSON string stored in shared preferences under "json_temp", taken
 * from its "seminar" array, and copied into hadirsaja, which the adapter displays. Tapping a row
 * opens a dialog: edit starts the Seminar activity with the record id, and delete runs the delete
 * task. That task posts the encoded Param to appKeys.url(63) and, on success, reopens LihatData.
 * onCreateView must inflate rootView and set seminar before getdata runs, because getdata reads
 * both.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.ui.main.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.JsonParser;
import lanrovex.core.Utilities;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;
import id.ac.bellevia.student_bl.Student.AkademikFragment.Transaksi.SKPI.Seminar;
import id.ac.bellevia.student_bl.Tools.Adapter.SKPI_Seminar_Adapter;
import id.ac.bellevia.student_bl.Tools.CustomProgress;
import id.ac.bellevia.student_bl.Tools.Listener.ItemClickSupport;
import id.ac.bellevia.student_bl.Tools.Model.SKPI_Seminar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SeminarF extends Fragment {
	
	/**
	 * Stays true until prepareKehadiranData first runs; getdata uses it to decide whether
	 * hadirsaja must be cleared before it is refilled.
	 */
	Boolean first_time = true;
	private RecyclerView recyclerView;
	private GenerateMessage pesan;
	/**
	 * The adapter holds this same list, so rows appear only after notifyDataSetChanged, and a
	 * click position indexes straight into it.
	 */
	private List<SKPI_Seminar> hadirsaja = new ArrayList<>();
	SKPI_Seminar_Adapter mAdapter;
	
	private SharedPreferences preferences;
	private appKey appKeys;
	private SharedPreferences.Editor editor;
	private String imei1, title;
	
	private JSONArray seminar;
	private JSONObject extraJson,json,json_temp;
	
	CustomProgress customProgress;
	
	private String aidi;
	AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_penelitian, container, false);
		appKeys = new appKey();
		preferences = rootView.getContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
		
		customProgress = CustomProgress.getInstance();
		
		// If the stored string does not parse or has no "seminar" array, the exception skips
		// getdata, so the list is never bound to an adapter.
		try {
			String extra = preferences.getString("json_temp", "");
			
			json_temp = new JSONObject(extra);
			
			seminar = json_temp.getJSONArray("seminar");
			
			getdata();
		
		} catch (Exception e) {
		
		}
		
		return rootView;
	}
	
	private void getdata() {
		
		// Looked up from rootView, so this needs onCreateView to have inflated the layout first.
		recyclerView = (RecyclerView) rootView.findViewById(R.id.belum_verif);
		
		// A missing or empty array hides the list instead of binding an empty adapter.
		if(seminar != null && seminar.length()>0) {
			
			mAdapter = new SKPI_Seminar_Adapter(hadirsaja);
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setNestedScrollingEnabled(false);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(mAdapter);
			
			ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
				@Override
				public void onItemClicked(RecyclerView recyclerView, int position, View v) {
					showAlertDialog(R.layout.pop_up_skpi, hadirsaja.get(position));
				}
			});
			
			// Both branches refill the list; the second clears it first, so a repeat call with 3
			// records gives 3 rows, not 6.
			if (first_time) {
				prepareKehadiranData();
			} else {
				hadirsaja.clear();
				prepareKehadiranData();
			}
		} else {
			recyclerView.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The dialog is kept in the alertDialog field so the three button listeners can dismiss it;
	 * each call replaces that field with a new dialog.
	 */
	private void showAlertDialog(int pop_up_berita, SKPI_Seminar hadir) {
		dialogBuilder = new AlertDialog.Builder(getContext());
		
		final View popupView = getLayoutInflater().inflate(pop_up_berita, null);
		
		Button edit = (Button) popupView.findViewById(R.id.ubah);
		Button delete = (Button) popupView.findViewById(R.id.hapus);
		Button batalin = (Button) popupView.findViewById(R.id.batal);
		TextView tv = (TextView) popupView.findViewById(R.id.texteu);
		
		dialogBuilder.setView(popupView);
		
		alertDialog = dialogBuilder.create();
		alertDialog.show();
		
		tv.setText(hadir.getStr_judul());
		
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent lagi = new Intent(getContext(), Seminar.class);
				lagi.putExtra("edit", hadir.getStr_id());
				alertDialog.dismiss();
				startActivity(lagi);
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes right away while the task runs; progress is shown from
				// onPreExecute.
				new delete(hadir.getStr_id()).execute();
				alertDialog.dismiss();
			}
		});
		
		batalin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Turns each array element into an SKPI_Seminar with the id passed fourth. A missing field
	 * makes getString throw, which ends the whole loop: rows built before the bad element stay,
	 * later ones are dropped, and the adapter is still notified.
	 */
	private void prepareKehadiranData() {
		
		first_time = false;
		
		try {
			
			JSONObject object;
			
			for (int i = 0; i < seminar.length(); i++) {
				
				object = seminar.getJSONObject(i);
				
				String id = object.getString("id");
				String tglSeminar = object.getString("tglseminar");
				String judul = object.getString("judul");
				String peran = object.getString("peran");
				String tingkat = object.getString("tingkat");
				String instansi = object.getString("instansi");
				
				// This local shadows the seminar field for the rest of the loop body.
				SKPI_Seminar seminar = new SKPI_Seminar(tglSeminar, judul, peran,id, tingkat, instansi);
				hadirsaja.add(seminar);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Gson serializes these fields by name into the request JSON; fields left null are left out.
	 */
	public class Param {
		String xnim, xuser_key, xtoken, xid, xuser_type;
	}
	
	/**
	 * Deletes one record by id on a worker thread and stores the response in the fragment's json
	 * field, which onPostExecute reads.
	 */
	private class delete extends AsyncTask<Void, Void, Void> {
		String ID;
		
		public delete(String id) {
			this.ID = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			customProgress.showProgress(getContext(), "", false);
			
			Log.e("Masuk ga?", "Ya tentu");
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				// Relaxes the thread policy only for the worker thread that runs this request.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				
				// On API levels above 28 the user key comes from preferences; on older levels it
				// comes from Utilities.imei, falling back to Utilities.public_ip when that is
				// blank.
				if (Build.VERSION.SDK_INT > 28) {
					imei1 = preferences.getString(appKeys.key(3), "");
				} else {
					imei1 = Utilities.imei(getContext());
					if (imei1.trim().equals("")) {
						imei1 = Utilities.public_ip();
					}
				}
				
				Param par = new Param();
				
				par.xtoken = preferences.getString(appKeys.key(1002), "");
				par.xnim = preferences.getString(appKeys.key(1001), "");
				par.xuser_key = imei1;
				par.xid = ID;
				par.xuser_type = appKeys.key(88);
				
				Gson gson = new Gson();
				
				String var = gson.toJson(par);
				
				List<NameValuePair> pg = new ArrayList<NameValuePair>();
				
				// The whole Param JSON is sent encoded as a single form field named by
				// appKeys.key(2003).
				pg.add(new BasicNameValuePair(appKeys.key(2003), appKeys.encode(var)));
				
				JsonParser jParser = new JsonParser();
				// If the request throws, json is cleared and onPostExecute shows the failure
				// dialog.
				json = jParser.GetJSONObjectEncrypted(appKeys.url(63), pg);
				
			} catch (Exception ex) {
				json = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try {
				
				customProgress.hideProgress();
				
				// Success requires the status field appKeys.key(44) to equal appKeys.key(999); a
				// null response or any other value shows the failure dialog. A response without
				// that field throws into the catch, and no dialog is shown.
				if (json != null && json.getString(appKeys.key(44)).equals(appKeys.key(999))) {
					
					new AlertDialog.Builder(getContext())
						.setMessage("Berhasil Dihapus")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// After a delete, the screen is rebuilt by starting LihatData and
								// finishing the host activity, not by updating this list in place.
								Intent test = new Intent(getContext(), LihatData.class);
								startActivity(test);
								getActivity().finish();
							}
						}).show();
				
				} else {
					
					new AlertDialog.Builder(getContext())
						.setMessage("no")
						.setPositiveButton("HUEEE", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								dialog.dismiss();
								
							}
						}).show();
				}
				
			} catch (Exception e) {
			
			}
		}
	}
	
	
}
