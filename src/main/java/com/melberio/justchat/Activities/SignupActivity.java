/*
 * Runs a three-stage signup after checking the form's email, two password fields, date of birth
 * and gender. Submit first registers the email and password with Firebase Auth through
 * RegisterPresenter. Its success callback adds the Firebase user to the database through
 * AddUserPresenter, whose success callback posts the form to the app's server. A failure at any
 * stage dismisses the progress dialog shown at submit. Server success stores the email and the
 * returned user id in shared preferences, then replaces this screen with EditProfileActivity.
 */
package com.melberio.justchat.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melberio.justchat.BaseParser.SignupParser;
import com.melberio.justchat.FCM.core.registration.RegisterContract;
import com.melberio.justchat.FCM.core.registration.RegisterPresenter;
import com.melberio.justchat.FCM.core.users.add.AddUserContract;
import com.melberio.justchat.FCM.core.users.add.AddUserPresenter;
import com.melberio.justchat.Helper.Constant;
import com.melberio.justchat.Http.AsyncTaskListener;
import com.melberio.justchat.Http.HttpAsyncRequest;
import com.melberio.justchat.Http.TaskResult;
import com.melberio.justchat.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Calendar;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener, RegisterContract.View, AddUserContract.View
{

	Button datepicker, Signup;
	RadioButton male, female;
	EditText email, firstpassword, secondpassword;
	/**
	 * Reset to true at every submit click and cleared by any failing check, so registration starts
	 * only when all checks pass in that click.
	 */
	boolean validate = true;
	SharedPreferences pref;
	/**
	 * Used only by the server listener, which writes the email and server user id and commits
	 * them.
	 */
	SharedPreferences.Editor edit;
	private static final String TAG = SignupActivity.class.getSimpleName();

	// Firebase Object
	private RegisterPresenter mRegisterPresenter;
	private AddUserPresenter mAddUserPresenter;

	// DatePicker
	private int mYear, mMonth, mDay;

	// ProgressDialog
	private ProgressDialog mProgressDialog;

	// EditText
	private EditText mETxtEmail, mETxtPassword;

	// Button
	private Button mBtnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_signup);
		getSupportActionBar().hide();
		// init runs first and sets the submit listener, which uses mProgressDialog; bindViews
		// creates the dialog right after, before any click can arrive.
		init();
		bindViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	private void bindViews()
	{
		mRegisterPresenter = new RegisterPresenter(this);
		mAddUserPresenter = new AddUserPresenter(this);

		// One dialog covers all three stages: shown on submit, its message changed after Firebase
		// registration, dismissed on any failure or on the server reply.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.loading));
		mProgressDialog.setMessage(getString(R.string.please_wait));
		mProgressDialog.setIndeterminate(true);

	} // end bindViews method

	@Override
	public void onClick(View view)
	{
		// Only the date button is routed here; the submit button has its own listener set in init.
		if (view == datepicker)
		{
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);


			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// monthOfYear is zero-based
							Toast.makeText(SignupActivity.this,dayOfMonth+"/"+(monthOfYear + 1)+"/"+year,Toast.LENGTH_SHORT).show();
							// The button text becomes the dob sent to the server, in
							// day/month/year form, e.g. "5/3/2000" for 5 March 2000.
							datepicker.setText(dayOfMonth+"/"+(monthOfYear + 1)+"/"+year);
						}
					}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}

	}

	// Call to RegisterPresenter to register the user on Firebase Auth.
	private void onRegister()
	{

		// Trimmed the same way as in validation, so the values registered are the values that were
		// checked.
		String emailId = email.getText().toString().trim();
		String password = firstpassword.getText().toString().trim();
		mRegisterPresenter.register(this, emailId, password);
	}

	/**
	 *  on RegisterContract.View interface method implementation
	 *  proceed to add new user to firebase database
	 *  @param firebaseUser FirebaseUser instance
	 *  */
	@Override
	public void onRegistrationSuccess(FirebaseUser firebaseUser) {
		mProgressDialog.setMessage(getString(R.string.adding_user_to_db));
		Toast.makeText(getApplicationContext(), "Registration Successful!", Toast.LENGTH_SHORT).show();
		mAddUserPresenter.addUser(getApplicationContext(), firebaseUser);
	}

	@Override
	public void onRegistrationFailure(String message) {
		mProgressDialog.dismiss();
		// Restores the first message so a retry does not start with the add-user text.
		mProgressDialog.setMessage(getString(R.string.please_wait));
		Log.e(TAG, "onRegistrationFailure: "+ message);
		Toast.makeText(getApplicationContext(), "Registration failed!+\n" + message, Toast.LENGTH_LONG).show();
	}

	// on AddUserContract.View interface method implementation
	@Override
	public void onAddUserSuccess(String message) {
		// postToServer reads the fields again now, so it sends what they hold at this moment.
		postToServer();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAddUserFailure(String message) {
		mProgressDialog.dismiss();
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	// Http Post Request
	AsyncTaskListener listener = new AsyncTaskListener() {
		@Override
		public void onComplete(TaskResult result) {
			if (result.isSuccess())
			{
				mProgressDialog.dismiss();
				Toast.makeText(SignupActivity.this, "Account Created", Toast.LENGTH_SHORT).show();
				edit.putString(Constant.EMAIL, email.getText().toString().trim());
				// On success the parser's message is kept as the user id.
				edit.putString(Constant.USERID,result.getMessage());
				edit.commit();
				startActivity(new Intent(SignupActivity.this, EditProfileActivity.class));
				finish();
			}
			else
			{
				mProgressDialog.dismiss();
				// The code treats a failure message of "3" as an existing email and marks the
				// email field; every other failure gets a generic toast.
				if (result.getMessage().equals("3"))
				{
					email.setError("Email Already exist");
				}
				else
				{
					Toast.makeText(SignupActivity.this, "Error in communicating with server", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};




	void triggertoserver(String email, String password, String dob, String gender)
	{
		// SignupParser turns the reply into the TaskResult that listener handles.
		HttpAsyncRequest request = new HttpAsyncRequest(this, Constant.SIGNUPURL, HttpAsyncRequest.RequestType.POST, new SignupParser(), listener);
		request.addParam("email", email);
		request.addParam("password", password);
		request.addParam("gender", gender);
		request.addParam("key", "signup");
		request.addParam("dob", dob);
		Log.d(Constant.FIREBASEUID,FirebaseAuth.getInstance().getCurrentUser().getUid());
		// Reached only after Firebase registration and the database add have both succeeded, so
		// getCurrentUser is the account just registered.
		request.addParam(Constant.FIREBASEUID,FirebaseAuth.getInstance().getCurrentUser().getUid());
		request.addParam(Constant.FIREBASETOKEN, FirebaseInstanceId.getInstance().getToken());
		request.execute();
	}


	void init()
	{
		datepicker = findViewById(R.id.signup_datepicker);
		email = findViewById(R.id.signup_emailaddress);
		firstpassword = findViewById(R.id.signup_firstpassword);
		secondpassword = findViewById(R.id.signup_secondpassword);

		male = findViewById(R.id.signup_radiomale);
		female = findViewById(R.id.signup_radiofemale);

		Signup = findViewById(R.id.signup_submitbutton);
		pref = getSharedPreferences(Constant.SPNAME, MODE_PRIVATE);
		edit = pref.edit();

		// Male is checked from the start, so postToServer always has a gender to send.
		male.setChecked(true);

		//click Action
		datepicker.setOnClickListener(this);
		Signup.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				validate = true;

				// The checks do not stop early, so each bad field shows its error at once. A later
				// setError on the same field replaces an earlier one: an empty first password
				// fails both the empty and length checks and ends up showing the length message.
				if (!isEmailValid(email.getText().toString().trim()))
				{
					email.setError("Wrong email format");
					validate = false;
				}

				if (firstpassword.getText().toString().trim().equals(""))
				{
					firstpassword.setError("Password Cannot be empty");
					validate = false;
				}

				if (secondpassword.getText().toString().trim().equals(""))
				{
					secondpassword.setError("Password Cannot be empty");
					validate = false;
				}

				if (firstpassword.getText().toString().trim().length() < 6)
				{
					firstpassword.setError("Password Cannot be less then 6 characters");
					validate = false;
				}
				if (secondpassword.getText().toString().trim().length() < 6)
				{
					secondpassword.setError("Password Cannot be less then 6 characters");
					validate = false;
				}
				if (!firstpassword.getText().toString().trim().equals(secondpassword.getText().toString().trim()))
				{
					// The mismatch error goes on the first field and replaces any earlier message
					// there.
					firstpassword.setError("Password not match");
					validate = false;
				}

				if (validate)
				{
                    // The dialog is shown before the async register call so it is visible while
                    // all three stages run.
                    mProgressDialog.show();
                    onRegister();
				}
			}
		});

	}

	private void postToServer()
	{
		if (male.isChecked())
		{
			// dob is the date button's current text, which stays the layout's initial label if no
			// date was picked.
			triggertoserver(email.getText().toString().trim(), firstpassword.getText().toString().trim(), datepicker.getText().toString().trim(), "male");
		}
		else
		{
			triggertoserver(email.getText().toString().trim(), firstpassword.getText().toString().trim(), datepicker.getText().toString().trim(), "female");
		}
	}

	public static boolean isEmailValid(String email)
	{
		// Null is checked first, and Patterns.EMAIL_ADDRESS must match the whole string, not just
		// part of it.
		return email != null && !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}


}
