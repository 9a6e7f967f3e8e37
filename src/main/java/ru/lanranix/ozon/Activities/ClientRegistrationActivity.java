/*
 * Lets a new user register and then signs them in with the same email and password.
 * ClientRegistration checks the fields and starts RegisterTask. The task registers on a worker
 * thread and then calls Authorize with a freshly generated GUID. A status of 2 from both calls is
 * success: the email, password and GUID are stored and RecommendActivity is opened with request
 * code 1. Any other outcome shows an error toast. The screen also links to LoginActivity and has a
 * toggle that unmasks the password.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.UUID;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

public class ClientRegistrationActivity extends BaseActivity 
{
	private static String TAG = "ru.lanranix.ozon.Activities.ClientRegistrationActivity";
	private EditText name;
	private EditText surname;
	private EditText middleName;
	private EditText email;
	private EditText password;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientregistration);

		ExceptionHandler.register(this);
		SetFonts();
		InitTopMenu(Constants.CURRENT_VIEW.ACCOUNT_VIEW);

		// Cart counters in the top menu are filled only for a user who is already signed in.
		if (isAuthorized())
		{
			SetCartCountFromApp();
			SetCartCount();
		}

		name = (EditText) findViewById(R.id.register_name);
		surname = (EditText) findViewById(R.id.register_surname);
		middleName = (EditText) findViewById(R.id.register_lastname);
		email = (EditText) findViewById(R.id.register_email);
		password = (EditText) findViewById(R.id.register_password);

		Button active = (Button) findViewById(R.id.register);
		UIUtils.SetSubMenuItemActive(active);

		Button login = (Button) findViewById(R.id.login);
		UIUtils.SetTypefaceCond(login);
		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(v.getContext(), LoginActivity.class);
				startActivity(myIntent);
			}
		});

		final ToggleButton showPassword = (ToggleButton) findViewById(R.id.showPassword);

		showPassword.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Checked shows the password as plain single-line text. Unchecked masks it again.
				if(showPassword.isChecked()) 
				{
					password.setTransformationMethod(SingleLineTransformationMethod.getInstance());
				} 
				else 
				{
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		Button registerButton = (Button) findViewById(R.id.register_register);
		registerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClientRegistration();
			}
		});
		
	}

	/**
	 * Checks the fields in order: name, surname, email, password. The first one that is blank
	 * after trimming gets a toast and nothing is sent. The middle name may be empty.
	 */
	private void ClientRegistration()
	{
		// регистрация
		String guid = UUID.randomUUID().toString();

		String nameString = name.getText().toString();
		String surnameString = surname.getText().toString();
		String middleNameString = middleName.getText().toString();
		String emailString = email.getText().toString();
		String passwordString = password.getText().toString();
		String toToast;

		if (nameString == null || nameString.trim().equals(""))
		{
			toToast = this.getResources().getString(R.string.error_name);
			Toast.makeText(this, toToast, Toast.LENGTH_SHORT).show();
		}
		else if (surnameString == null || surnameString.trim().equals(""))
		{
			toToast = this.getResources().getString(R.string.error_surname);
			Toast.makeText(this, toToast, Toast.LENGTH_SHORT).show();
		}
		else if (emailString == null || emailString.trim().equals(""))
		{
			toToast = this.getResources().getString(R.string.error_email);
			Toast.makeText(this, toToast, Toast.LENGTH_SHORT).show();
		}
		else if (passwordString == null || passwordString.trim().equals(""))
		{
			toToast = this.getResources().getString(R.string.error_password);
			Toast.makeText(this, toToast, Toast.LENGTH_SHORT).show();
		}
		else
		{
			RegisterTask registerTask = new RegisterTask();
			// Trimming is used only for the blank checks. The values are sent exactly as typed,
			// spaces included.
			registerTask.execute(nameString, surnameString, middleNameString, emailString,
					passwordString, guid);
		}
	}

	/**
	 * Both overrides are empty, so nothing is loaded for this screen through them.
	 */
	@Override
	public void CheckConnectionAndInitData()
	{
	}

	@Override
	public void InitData()
	{
	}

	/**
	 * The email is what gets stored as the login, together with the password and the GUID used for
	 * the login call.
	 */
	private void saveAccountProfile(String login, String password, String guid)
	{
		setLogin(login);
		setPassword(password);
		setGUID(guid);
	}

	/**
	 * Expects its params in the order name, surname, middle name, email, password.
	 */
	private class RegisterTask extends AsyncTask<String, Void, Void>
	{
		private String name;
		private String surname;
		private String middleName;
		private String email;
		private String password;
		private String guid;
		private SimpleOzonResult reg_result;
		private SimpleOzonResult login_result;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(String... params)
		{
			this.name = params[0];
			this.surname = params[1];
			this.middleName = params[2];
			this.email = params[3];
			this.password = params[4];

			ApiHelper helper = new ApiHelper();

			// This GUID is the one sent with Authorize and, on success, the one saved to the
			// profile.
			guid = UUID.randomUUID().toString();
			reg_result = helper.ClientRegistration(this.name,
					this.middleName,
					this.surname,
					this.password,
					"",
					"0",
					"Android",
					this.email);

			// Login is attempted whatever the registration returned. onPostExecute checks
			// login_result only after registration reported status 2.
			login_result = helper.Authorize(this.email, this.password, guid);
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			String toToast;
			// Registration counts as successful only when the result and its status are non-null
			// and the status equals 2. Login uses the same rule below.
			if (reg_result == null || reg_result.getStatus() == null
					|| reg_result.getStatus().intValue() != 2)
			{
				toToast = getResources().getString(R.string.error_register);
				Toast.makeText(ClientRegistrationActivity.this, toToast, Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (login_result == null || login_result.getStatus() == null
						|| login_result.getStatus().intValue() != 2)
				{
					toToast = getResources().getString(R.string.error_login);
					Toast.makeText(ClientRegistrationActivity.this, toToast, Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					saveAccountProfile(email, password, guid);
					Intent myIntent = new Intent(ClientRegistrationActivity.this,
							RecommendActivity.class);
					// The registered user continues to RecommendActivity with request code 1.
					startActivityForResult(myIntent, 1);
				}
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true with no items added leaves the options menu empty.
		return true;
	}
	
}
