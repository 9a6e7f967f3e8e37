/*
 * Sign-in screen. Once InitData runs, the form replaces the loader. A tap on the login button
 * sends the typed e-mail and password on a background task, and the server's answer leads either
 * to an error toast or to storing the credentials. The register button opens the registration
 * screen instead. The task's own fields carry the entered values from the background thread to
 * onPostExecute, which runs on the UI thread.
 */
package ru.lanranix.ozon.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ru.lanranix.ozon.Constants;
import ru.lanranix.ozon.Helpers.ApiHelper;
import ru.lanranix.ozon.Logging.ExceptionHandler;
import ru.lanranix.ozon.Models.Remote.SimpleOzonResult;
import ru.lanranix.ozon.R;
import ru.lanranix.ozon.util.UIUtils;

/**
 * Sign-in screen. A successful sign-in stores the credentials, binds the device guid and opens the
 * account screen (OrderHistoryActivity).
 */
public class LoginActivity extends BaseActivity
{
	private static String TAG = "ru.lanranix.ozon.Activities.LoginActivity";
	private EditText email;
	private EditText password;

	/**
	 * The page view is reported before the base class's resume logic runs.
	 */
	@Override
	protected void onResume() {
		app.omnitureRunPage("Client Account", "Авторизация", "Авторизация");
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		ExceptionHandler.register(this);

		Button active = (Button) findViewById(R.id.login);
		UIUtils.SetSubMenuItemActive(active);

		Button register = (Button) findViewById(R.id.register);
		UIUtils.SetTypefaceCond(register);
		register.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent myIntent = new Intent(v.getContext(), ClientRegistrationActivity.class);
				startActivity(myIntent);
			}
		});

		// The form is built in onCreate, so it is set up once per activity instance and not again
		// on each resume.
		CheckConnectionAndInitData();
	}

	@Override
	public void CheckConnectionAndInitData()
	{
		CheckConnectionAndInitData(R.layout.view_account_login, Constants.CURRENT_VIEW.ACCOUNT_VIEW);
	}

	@Override
	public void InitData()
	{
		// A user who is already signed in still gets the form, with the cart counts refreshed
		// first.
		if (isAuthorized())
		{
			SetCartCountFromApp();
			SetCartCount();
		}

		email = (EditText) findViewById(R.id.account_email);
		password = (EditText) findViewById(R.id.account_password);

		Button loginButton = (Button) findViewById(R.id.account_btn_login);
		UIUtils.SetTypeface(loginButton);
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both texts are read when the button is tapped and passed as params[0] and
				// params[1], the order that doInBackground reads them in.
				new LoginTask().execute(email.getText().toString(), password.getText().toString());
			}
		});

		// Nothing loads here, so the form replaces the loader at once.
		switcher.setDisplayedChild(0);
	}

	private class LoginTask extends AsyncTask<String, Void, Void>
	{
		/**
		 * These fields shadow the activity's EditText password, so inside the task password means
		 * the entered string.
		 */
		private String login;
		private String password;
		private String guid;
		private SimpleOzonResult login_result;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(String... params)
		{
			this.login = params[0];
			this.password = params[1];

			// The guid is fetched once and kept, so the value sent with the sign-in is the same
			// one stored on success.
			guid = app.getAndroidUniqueId();
			login_result = new ApiHelper().Authorize(this.login, this.password, guid);
			return null;
		}

		@Override
		protected void onPostExecute(Void v)
		{
			// Status 2 is the only value treated as success.
			if (login_result == null || login_result.getStatus() == null
					|| login_result.getStatus().intValue() != 2)
			{
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_login),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				setLogin(login);
				setPassword(password);
				setGUID(guid);

				Intent myIntent = new Intent(LoginActivity.this, OrderHistoryActivity.class);
				startActivity(myIntent);
				// The sign-in form is not kept on the back stack once signed in.
				finish();
			}
		}
	}
}
