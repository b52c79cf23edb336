/*
 * The login button checks its fields in order (name filled, email filled, email shaped like an
 * address) and stops at the first failure, putting focus and an error on that field. login then
 * posts name and email to the register URL, and the button stays disabled while the request runs.
 * A reply that parses as a JSON array is saved as the user and the screen closes; any other reply,
 * or a network failure, leaves the user on the form with a toast.
 */
package com.quadalin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.status.video.indonesia.R;

import app.network.VideoApi;
import app.util.AppUtils;
import app.util.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

/**
 * Login form: name and email are registered on the server, and the returned user is stored in
 * both user slots. The screen that sent the user here closed itself; after the login the user is
 * back where they were.
 */
public class LoginActivity extends BaseActivity {

    public EditText nameInput, emailInput;
    public Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolbar(getString(R.string.login_title));
        enableHomeAsUp();

        nameInput = (EditText) findView(R.id.edtLoginName);
        emailInput = (EditText) findView(R.id.edtLoginEmail);
        loginButton = (Button) findView(R.id.btnLogin);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty.
                String name = nameInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    nameInput.requestFocus();
                    nameInput.setError("Required");
                    return;
                }

                if (TextUtils.isEmpty(email)) {
                    emailInput.requestFocus();
                    emailInput.setError("Required");
                    return;
                }

                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailInput.requestFocus();
                    emailInput.setError("Enter valid email");
                    return;
                }

                login(name, email);
            }
        });
    }

    public final void login(String name, String email) {
        // Disabling the button stops a second request while one is pending; onFinish enables it
        // again.
        loginButton.setEnabled(false);

        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("email", email);

        VideoApi.postRequest(VideoApi.registerUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Logger.log("MyLogin", response);
                    // The same user goes into both slots: the portrait and landscape servers share
                    // one user table.
                    JSONArray user = new JSONArray(response.trim());
                    MyApplication.getInstance().getAppSettings().setUser(user);
                    MyApplication.getInstance().getAppSettings().setBackupUser(user);
                    AppUtils.showToast(getContext(), "Logged in successfully");
                    // finish runs only on success, after both slots are written.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(getContext(), "Login failed");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                AppUtils.showToast(getContext(), "Login failed");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The library calls onFinish after onSuccess or onFailure, so the button comes
                // back on either outcome.
                loginButton.setEnabled(true);
            }
        });
    }
}
