/*
 * Shows the signed-in member's profile and lets the user build a local list of other family
 * members. onCreate binds the views, fills the name from shared preferences and starts a
 * background request keyed by the stored member id. A successful response rewrites the stored user
 * info and fills the form, dates, photos and wedding-status controls through saveLoginUserInfo.
 * The add button checks the family-member inputs and appends a row to myList. The adapter's remove
 * callback deletes rows from the same list. The date-picker listener writes the picked date into
 * whichever field whichdate names.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selbevio.shreemkct.Adapter.OtherFamilyMembersAdapter;
import com.selbevio.shreemkct.Interface.RemoveClickListner;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.CircularImageView;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
import com.selbevio.shreemkct.model.OtherFamilyMembesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Member_View_Profile_Activity extends Activity implements RemoveClickListner {
	ImageView img_menu, img_user, iv_title_toolbar;
	private ImageView iv_upload, iv_spouse_upload;
	private ImageView iv_wedding_status_yes, iv_wedding_status_no;
	private LinearLayout ll_reg_3_self_picture;
	private RecyclerView mRecyclerView;
	private OtherFamilyMembersAdapter mRecyclerAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Backing list shared by reference with the adapter: btnAddItem appends to it, OnRemoveClick
	 * removes from it by index, and each change is followed by notifyData so the RecyclerView
	 * redraws.
	 */
	ArrayList<OtherFamilyMembesData> myList = new ArrayList<OtherFamilyMembesData>();
	TextView txt_heading_toolbar, et_4_sno, et_4_name, et_4_dob, et_4_worth, et_4_blood_group, et_4_other;
	Button btnAddItem;

	private static final String TAG = "Member_View_Profile_New_Activity";
	private TextView et_member_name, et_refer_name, et_branch_name;
	private TextInputEditText edtxt_3_memberName, txt_3_dob, edtxt_3_father_name, edtxt_3_education, edtxt_3_business,
            edtxt_3_business_address, edtxt_3_wife_name, edtxt_3_wife_dob, edtxt_3_home_address, edtxt_3_mobileNumber,
            edtxt_3_wedding_date, edtxt_3_blood_group, edtxt_3_hobby, edtxt_3_email;
	private TextInputLayout til_wedding_date, til_wife_dob, til_wife_name;
	private LinearLayout ll_second, ll_third, ll_fourth;
	private RadioGroup rg_side;
	private RadioButton rb_yes, rb_no;
	private LinearLayout ll_reg_3_spouse_picture;

	private LinearLayout ll_first;
	String s_4_other;

	/**
	 * Builds a full-screen styled dialog without a title bar, using custom_dialog_one when success
	 * is true and custom_dialog_two otherwise; the caller fills in the text and shows it.
	 */
	public static Dialog createDialog(Context context, boolean success) {
		Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so neither back nor an outside touch closes it; it must be closed from
		// its own views.
		dialog.setCancelable(false);
		if (success) {
			dialog.setContentView(R.layout.custom_dialog_one);
		} else {
			dialog.setContentView(R.layout.custom_dialog_two);
		}
		return dialog;
	}


	/**
	 * Scratch copies of the family-member inputs, refreshed from the TextViews on every add click
	 * before validation.
	 */
	String s_4_sno = "", s_4_name = "", s_4_dob = "", s_4_worth = "", s_4_blood_group = "";

	/**
	 * Number of rows added so far; the next row's serial is count + 1, and removing a row does not
	 * lower it.
	 */
	int count = 0;
	private CircularImageView iv_Profile_Pic, iv_spouse_Profile_Pic;
	String FSessid = "";
	String whichUpload = "PP";
	private int REQUEST_CAMERA = 0;
	private int SELECT_FILE = 1;
	String userChoosenTask;
	Bitmap bitmapself;
	Bitmap bitmapspouse;
	ImageView crossImage;

	/**
	 * Opens a picker preset to today and capped at the current moment; the chosen value is
	 * delivered to the date listener, which routes it by whichdate.
	 */
	private void showdatePicker() {
		// Get Current Date
		final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);

		datePickerDialog = new DatePickerDialog(this, date, mYear, mMonth, mDay);
		// Max date is now in milliseconds, so future days cannot be tapped at all; onDateSet still
		// re-checks the date.
		datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());
		datePickerDialog.show();
	}

	/**
	 * Fills the shared toolbar for this screen: hides the user and title images, shows the text
	 * heading, and turns the menu icon into a back arrow that finishes the activity.
	 */
	public void SetupToolbar() {
		img_menu = (ImageView) findViewById(R.id.img_menu);
		img_user = (ImageView) findViewById(R.id.img_user);
		iv_title_toolbar = (ImageView) findViewById(R.id.iv_title_toolbar);
		txt_heading_toolbar = (TextView) findViewById(R.id.txt_heading_toolbar);
		img_user.setVisibility(View.GONE);
		iv_title_toolbar.setVisibility(View.GONE);
		txt_heading_toolbar.setVisibility(View.VISIBLE);
		txt_heading_toolbar.setText("View Profile");

		img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);

		img_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before SetupToolbar and the findViewById calls below, or every
		// lookup returns null.
		setContentView(R.layout.activity_view_profile);
		// To support vector drawables on pre-Lollipop versions
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


		SetupToolbar();

		edtxt_3_memberName = (TextInputEditText) findViewById(R.id.edtxt_3_memberName);
		txt_3_dob = (TextInputEditText) findViewById(R.id.txt_3_dob);
		edtxt_3_father_name = (TextInputEditText) findViewById(R.id.edtxt_3_father_name);
		edtxt_3_education = (TextInputEditText) findViewById(R.id.edtxt_3_education);
		edtxt_3_business = (TextInputEditText) findViewById(R.id.edtxt_3_business);
		edtxt_3_business_address = (TextInputEditText) findViewById(R.id.edtxt_3_business_address);
		edtxt_3_wife_name = (TextInputEditText) findViewById(R.id.edtxt_3_wife_name);
		edtxt_3_wife_dob = (TextInputEditText) findViewById(R.id.edtxt_3_wife_dob);
		edtxt_3_home_address = (TextInputEditText) findViewById(R.id.edtxt_3_home_address);
		edtxt_3_mobileNumber = (TextInputEditText) findViewById(R.id.edtxt_3_mobileNumber);
		edtxt_3_wedding_date = (TextInputEditText) findViewById(R.id.edtxt_3_wedding_date);
		edtxt_3_blood_group = (TextInputEditText) findViewById(R.id.edtxt_3_blood_group);
		edtxt_3_hobby = (TextInputEditText) findViewById(R.id.edtxt_3_hobby);
		edtxt_3_email = (TextInputEditText) findViewById(R.id.edtxt_3_email);

		ll_second=(LinearLayout)findViewById(R.id.ll_second);
		ll_third=(LinearLayout)findViewById(R.id.ll_third);
		ll_fourth=(LinearLayout)findViewById(R.id.ll_fourth);

		rg_side=(RadioGroup)findViewById(R.id.rg_side);
		rb_yes=(RadioButton)findViewById(R.id.rb_yes);
		rb_no=(RadioButton)findViewById(R.id.rb_no);


		iv_wedding_status_yes=(ImageView)findViewById(R.id.iv_wedding_status_yes);
		iv_wedding_status_no=(ImageView)findViewById(R.id.iv_wedding_status_no);



		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		iv_spouse_upload = (ImageView) findViewById(R.id.iv_spouse_upload);
		iv_Profile_Pic = (CircularImageView) findViewById(R.id.iv_Profile_Pic);
		iv_spouse_Profile_Pic = (CircularImageView) findViewById(R.id.iv_spouse_Profile_Pic);
		ll_reg_3_spouse_picture = (LinearLayout) findViewById(R.id.ll_reg_3_spouse_picture);

		et_4_sno = (TextView) findViewById(R.id.et_4_sno);
		et_4_name= (TextView) findViewById(R.id.et_4_name);
		et_4_dob= (TextView) findViewById(R.id.et_4_dob);
		et_4_worth= (TextView) findViewById(R.id.et_4_worth);
		et_4_blood_group= (TextView) findViewById(R.id.et_4_blood_group);
		et_4_other= (TextView) findViewById(R.id.et_4_other);

		btnAddItem=(Button)findViewById(R.id.btnAddItem);

		til_wife_dob=(TextInputLayout)findViewById(R.id.til_wife_dob);
		til_wife_name=(TextInputLayout)findViewById(R.id.til_wife_name);
		til_wedding_date=(TextInputLayout)findViewById(R.id.til_wedding_date);

		ll_reg_3_self_picture=(LinearLayout)findViewById(R.id.ll_reg_3_self_picture);

		// The request runs asynchronously; its onPostExecute is posted to the main thread, so it
		// runs only after onCreate returns and the views, myCalendar, sdf and the adapter set up
		// below already exist.
		executeMemberViewProfileRequest();
		myCalendar = Calendar.getInstance();
		sdf = new SimpleDateFormat("dd MMMM yyyy");
		// Shows the cached member name at once; saveLoginUserInfo overwrites it when the server
		// answers.
		edtxt_3_memberName.setText(AppController.getSpUserInfo().getString(SPUtils.MemberName, ""));



		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		// The activity is passed as the RemoveClickListner, so a remove tap in a row calls
		// OnRemoveClick here with that row's position.
		mRecyclerAdapter = new OtherFamilyMembersAdapter(myList,this);
		LinearLayoutManager linearLayoutManager
			= new LinearLayoutManager(Member_View_Profile_Activity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mRecyclerAdapter);


		btnAddItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The serial is filled in from count before it is read back. For example, after
				// two successful adds count is 2 and the next row gets "3".
				et_4_sno.setText(""+(count + 1));
				s_4_sno = et_4_sno.getText().toString();
				s_4_name = et_4_name.getText().toString();
				s_4_dob = et_4_dob.getText().toString();
				s_4_worth = et_4_worth.getText().toString();
				s_4_blood_group = et_4_blood_group.getText().toString();
				s_4_other = et_4_other.getText().toString();


				// matches("") is true only for an empty string, so whitespace-only input passes;
				// the serial check cannot fail because the line above always fills it. Worth,
				// blood group and other may be empty.
				if (s_4_sno.matches("")) {
					AppUtils.alertDialog(Member_View_Profile_Activity.this, "You did not enter a Sno");
					return;
				}else if (s_4_name.matches("")) {
					AppUtils.alertDialog(Member_View_Profile_Activity.this, "You did not enter a Name");
					return;
				}else if (s_4_dob.matches("")) {
					AppUtils.alertDialog(Member_View_Profile_Activity.this, "You did not enter a DOB");
					return;
				}else{
					// count advances only on a successful add, so a rejected entry reuses the same
					// serial on the next try.
					count++;

					OtherFamilyMembesData gsBeanTemp = new OtherFamilyMembesData();
					gsBeanTemp.setSno(s_4_sno);
					gsBeanTemp.setName(s_4_name);
					gsBeanTemp.setDob(s_4_dob);
					gsBeanTemp.setWorth(s_4_worth);
					gsBeanTemp.setBlood_group(s_4_blood_group);
					gsBeanTemp.setOther(s_4_other);

					myList.add(gsBeanTemp);
					mRecyclerAdapter.notifyData(myList);



					// Clears every input, including the serial, so the next click starts from
					// fresh values.
					et_4_sno.setText("");
					et_4_name.setText("");
					et_4_dob.setText("");
					et_4_worth.setText("");
					et_4_blood_group.setText("");
					et_4_other.setText("");
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}




	/**
	 * Applies a picked date to myCalendar and writes it, in sdf's "dd MMMM yyyy" form, into the
	 * field named by whichdate; a name matching none of the four branches writes nothing.
	 */
	final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// Only year, month and day are replaced; myCalendar keeps the time of day it held
			// before, which was first set when onCreate ran.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Date date = new Date();

			// Today is accepted because the kept time of day is earlier than now. For example,
			// with onCreate at 10:00 and a pick of today at 10:05, the pick is today 10:00, and
			// now (10:05) is after it. A later day fails and shows the alert below.
			if (date.after(myCalendar.getTime())) {
				if (whichdate.equalsIgnoreCase("txt_3_dob")) {
					txt_3_dob.setText(sdf.format(myCalendar.getTime()));
				} else if (whichdate.equalsIgnoreCase("edtxt_3_wife_dob")) {
					edtxt_3_wife_dob.setText(sdf.format(myCalendar.getTime()));
				}
				else if (whichdate.equalsIgnoreCase("et_4_dob")) {
					et_4_dob.setText(sdf.format(myCalendar.getTime()));
				}
				else if (whichdate.equalsIgnoreCase("edtxt_3_wedding_date")) {
					edtxt_3_wedding_date.setText(sdf.format(myCalendar.getTime()));
				}
			}
			else {
				AppUtils.alertDialog(Member_View_Profile_Activity.this, "Selected Date Can't be After today");
			}


		}

	};
	private String s_refer_name = "", s_member_name = "", s_branch_name = "", s_3_memberName = "", s_3_dob = "",
            s_3_father_name = "", s_3_education = "", s_3_business = "", s_3_business_address = "",
            s_3_wife_name = "", s_3_wife_dob = "", s_3_home_address = "", s_3_mobileNumber = "",
            s_3_wedding_date = "", s_3_hobby = "";
	/**
	 * Shared date-picking state: the dialog, the output format, the calendar that collects the
	 * pick, and whichdate naming the target field ("txt_3_dob", "edtxt_3_wife_dob", "et_4_dob" or
	 * "edtxt_3_wedding_date", compared ignoring case).
	 */
	DatePickerDialog datePickerDialog;
	SimpleDateFormat sdf;
	Calendar myCalendar;
	String whichdate = "";

	String s_marital_status = "Y";



	/**
	 * Fetches the profile off the main thread, shows a progress dialog while it runs, and hands
	 * the "Profile" and "Members" arrays to saveLoginUserInfo when Status is "True". Every failure
	 * path ends in an alert or the exception dialog.
	 */
	private void executeMemberViewProfileRequest() {
		try {
			// With no network, no request is made and only the network alert from resources is
			// shown.
			if (AppUtils.isNetworkAvailable(Member_View_Profile_Activity.this)) {
				new AsyncTask<Void, Void, String>() {
					protected void onPreExecute() {
						AppUtils.showProgressDialog(Member_View_Profile_Activity.this);
					}

					protected String doInBackground(Void... param) {
						String response = "";
						try {
							List<NameValuePair> profileParams = new ArrayList<NameValuePair>();
							// The single "DonerID" parameter is the stored Member_ID, or an empty
							// string if none is stored.
							profileParams.add(new BasicNameValuePair("DonerID",AppController.getSpUserInfo().getString(SPUtils.Member_ID, "")));
							response = AppUtils.callWebServiceWithMultiParam(Member_View_Profile_Activity.this,
									profileParams, QueryUtils.methodToViewProfile, TAG);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returns "" when the call throws, which makes the JSON parse in
						// onPostExecute fail and leads to the exception dialog.
						return response;
					}

					protected void onPostExecute(String result) {
						try {
							AppUtils.dismissProgressDialog();
							// A non-JSON or empty result throws here and lands in the catch below;
							// an object with no keys takes the length() == 0 branch instead.
							JSONObject jsonProfileResponse = new JSONObject(result);
							if (jsonProfileResponse.length() > 0) {
								// Status is compared ignoring case, so "true" and "TRUE" also
								// succeed. A missing Status, Profile or Members key throws and
								// shows the exception dialog.
								if (jsonProfileResponse.getString("Status").equalsIgnoreCase("True")) {
									JSONArray jsonArrayProfile = jsonProfileResponse.getJSONArray("Profile");
									JSONArray jsonArrayFamilyDetails = jsonProfileResponse.getJSONArray("Members");
									saveLoginUserInfo(jsonArrayProfile, jsonArrayFamilyDetails);
								}else if(jsonProfileResponse.getString("Message").contains("System.Data.SqlClient.SqlException")) {
									AppUtils.alertDialog(Member_View_Profile_Activity.this, ""+jsonProfileResponse.getString("Message"));
								} else {
									AppUtils.alertDialog(Member_View_Profile_Activity.this, jsonProfileResponse.getString("Message"));
								}
							} else {
								AppUtils.showExceptionDialog(Member_View_Profile_Activity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppUtils.showExceptionDialog(Member_View_Profile_Activity.this);
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AppUtils.alertDialog(Member_View_Profile_Activity.this,
						getResources().getString(R.string.txt_networkAlert));
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showExceptionDialog(Member_View_Profile_Activity.this);
		}
	}


	/**
	 * Takes the first profile object, replaces every stored user-info preference with its fields,
	 * then copies the same values into the form. Any JSON error shows the exception dialog and may
	 * leave the form partly filled.
	 */
	private void saveLoginUserInfo(JSONArray jsonArrayProfile, JSONArray jsonArrayFamilyDetails) {
		try {
			AppUtils.dismissProgressDialog();
			System.gc();
			Runtime.getRuntime().gc();
			Runtime.getRuntime().runFinalization();
			System.runFinalization();

			// Only index 0 is read; an empty Profile array throws JSONException.
			JSONObject objProfile = jsonArrayProfile.getJSONObject(0);

			// clear() runs first, so any preference key not re-put in this chain is removed.
			// commit() writes synchronously before the form is filled.
			AppController.getSpUserInfo().edit().clear()
					.putString(SPUtils.USER_TYPE, "Member")

					.putString(SPUtils.Member_ID, objProfile.getString("Aid"))
					.putString(SPUtils.MemberReferName, objProfile.getString("MemberID"))
					.putString(SPUtils.MemberName, objProfile.getString("Name"))
					.putString(SPUtils.MemberMobileNo, objProfile.getString("Mobile"))
					.putString(SPUtils.MemberEmail, objProfile.getString("Email"))
					.putString(SPUtils.MemberFatherName, objProfile.getString("FatherName"))
					.putString(SPUtils.MemberDOB, objProfile.getString("DOB"))
					.putString(SPUtils.MemberAddress, objProfile.getString("Addrs"))
					.putString(SPUtils.MemberEducation, objProfile.getString("Qualification"))
					.putString(SPUtils.MemberBusinessName, objProfile.getString("Occupation"))
					.putString(SPUtils.MemberBusinessAddress, objProfile.getString("OccuAddress"))
					.putString(SPUtils.MemberWifeName, objProfile.getString("SpouseName"))
					.putString(SPUtils.MemberWifeofDOB, AppUtils.getDateFromAPIDate(objProfile.getString("SpouseDOB")))
					.putString(SPUtils.MemberWeddingofDate, AppUtils.getDateFromAPIDate(objProfile.getString("MarrigeDate")))
					.putString(SPUtils.MemberBloodGroup, objProfile.getString("BloodGroup"))
					.putString(SPUtils.MemberHobby, objProfile.getString("Hobby"))
					.putString(SPUtils.MemberIsPaymentSuccess, objProfile.getString("IsPaymentSuccess"))
					.putString(SPUtils.MemberIsProfileUpdate, objProfile.getString("IsProfileUpdate"))
					.putString(SPUtils.MemberActiveSts, objProfile.getString("ActiveStatus"))
					.putString(SPUtils.MemberDOJ, AppUtils.getDateFromAPIDate(objProfile.getString("RTS")))
					.putString(SPUtils.MemberMaritalStatus, objProfile.getString("WeddingStatus"))
					.putString(SPUtils.MemberUserPic, objProfile.getString("ProfilePhoto"))
					.putString(SPUtils.MemberSpousePic, objProfile.getString("SpousePhoto"))
					.commit();

			edtxt_3_memberName.setText(""+objProfile.getString("Name"));
			edtxt_3_father_name.setText(""+objProfile.getString("FatherName"));
			edtxt_3_education.setText(""+objProfile.getString("Qualification"));
			edtxt_3_business.setText(""+objProfile.getString("Occupation"));
			edtxt_3_business_address.setText(""+objProfile.getString("OccuAddress"));
			edtxt_3_wife_name.setText(""+objProfile.getString("SpouseName"));

			edtxt_3_home_address.setText(""+objProfile.getString("Addrs"));
			edtxt_3_mobileNumber.setText(""+objProfile.getString("Mobile"));

			edtxt_3_blood_group.setText(""+objProfile.getString("BloodGroup"));
			edtxt_3_hobby.setText(""+objProfile.getString("Hobby"));
			edtxt_3_email.setText(""+objProfile.getString("Email"));



			// A date that formats to "01-Jan-1900" is treated as no date and shown as an empty
			// field; any other value is shown in the AppUtils format.
			if (AppUtils.getDateFromAPIDate(objProfile.getString("DOB")).equalsIgnoreCase("01-Jan-1900")) {
				txt_3_dob.setText("");
			}else{
				txt_3_dob.setText(""+AppUtils.getDateFromAPIDate(objProfile.getString("DOB")));
			}
			if (AppUtils.getDateFromAPIDate(objProfile.getString("SpouseDOB")).equalsIgnoreCase("01-Jan-1900")) {
				edtxt_3_wife_dob.setText("");
			}else{
				edtxt_3_wife_dob.setText(""+AppUtils.getDateFromAPIDate(objProfile.getString("SpouseDOB")));
			}
			if (AppUtils.getDateFromAPIDate(objProfile.getString("MarrigeDate")).equalsIgnoreCase("01-Jan-1900")) {
				edtxt_3_wedding_date.setText("");
			}else{
				edtxt_3_wedding_date.setText(""+AppUtils.getDateFromAPIDate(objProfile.getString("MarrigeDate")));
			}

			// Photos load only for a non-empty file name, which is appended to AppUtils.imageURL()
			// with spaces encoded. For example, "my pic.jpg" becomes "my%20pic.jpg".
			if (!(objProfile.getString("ProfilePhoto").equalsIgnoreCase(""))) {
				AppUtils.loadProductImage(Member_View_Profile_Activity.this, AppUtils.imageURL() + objProfile.getString("ProfilePhoto").replaceAll(" ", "%20"), iv_Profile_Pic);
			}
			if (!(objProfile.getString("SpousePhoto").equalsIgnoreCase(""))) {
				AppUtils.loadProductImage(Member_View_Profile_Activity.this, AppUtils.imageURL() + objProfile.getString("SpousePhoto").replaceAll(" ", "%20"), iv_spouse_Profile_Pic);
			}


			// An empty WeddingStatus leaves the radio buttons and spouse views as the layout
			// defines them.
			if (!(objProfile.getString("WeddingStatus").equalsIgnoreCase(""))) {

				// "Y" in any case checks Yes and shows the spouse name, spouse DOB, wedding date
				// and spouse picture. Any other non-empty value checks No and hides the spouse
				// input layouts and picture.
				if (objProfile.getString("WeddingStatus").equalsIgnoreCase("Y")) {
					rb_yes.setChecked(true);
					edtxt_3_wife_name.setVisibility(View.VISIBLE);
					edtxt_3_wife_dob.setVisibility(View.VISIBLE);
					edtxt_3_wedding_date.setVisibility(View.VISIBLE);
					ll_reg_3_spouse_picture.setVisibility(View.VISIBLE);
				}else{
					rb_no.setChecked(true);
					til_wife_name.setVisibility(View.GONE);
					til_wife_dob.setVisibility(View.GONE);
					til_wedding_date.setVisibility(View.GONE);
					ll_reg_3_spouse_picture.setVisibility(View.GONE);
				}
			}




		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showExceptionDialog(Member_View_Profile_Activity.this);
		}
	}







	/**
	 * Finishes the activity for the action-bar home item, then always defers to the superclass for
	 * the return value.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		try {
			switch (menuItem.getItemId()) {
				case android.R.id.home:
					finish();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showExceptionDialog(Member_View_Profile_Activity.this);
		}
		return super.onOptionsItemSelected(menuItem);
	}



	/**
	 * Shows the success-style dialog with the given message; tapping its submit view starts
	 * LoginActivity from the given context. Any exception is only printed and no dialog appears.
	 */
	public static void alertDialog(final Context context, final String message) {
		try {
			final Dialog dialog = createDialog(context, true);
			TextView tvdialogtitle = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
			tvdialogtitle.setText(message);
			dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_login = new Intent(context, LoginActivity.class);
					context.startActivity(intent_login);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * position indexes myList directly; a value outside 0..size-1 makes ArrayList throw
	 * IndexOutOfBoundsException. The serials of the remaining rows are not renumbered.
	 */
	@Override
	public void OnRemoveClick(int position) {
		myList.remove(position);
		mRecyclerAdapter.notifyData(myList);
	}
}
