/*
 * Shows the registration form and checks its four fields when register is tapped. Once the server
 * accepts the account, it records the user as signed in and moves to the login screen. onCreate
 * binds the views before initTitle, since initTitle uses titleView, which bindViews sets. The
 * request goes out through UserApi.register, and both JsonStatusCallback paths close the loading
 * dialog opened before the call. statusBar and context are inherited from BaseActivity, not
 * declared here.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.bean.UserInfo;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.app.net.JsonStatusCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.ToastUtils;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;
import cn.cy.mobilegames.h5vgame.h5333.widget.LoadingDialog;
import cn.cy.mobilegames.h5vgame.h5333.widget.TitleView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private IconEditTextView accountInput;
    private IconEditTextView emailInput;
    private IconEditTextView passwordInput;
    private IconEditTextView repeatPasswordInput;
    private Button registerButton;
    private TextView loginLink;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        bindViews();
        initTitle();
    }

    private void initTitle() {
        titleView.setTitle(R.string.register);
    }

    /**
     * Looks up every view in activity_register, so setContentView must have run first.
     * findViewById returns null for an id missing from that layout, and the setter calls below
     * would then throw.
     */
    private void bindViews() {
        statusBar = findViewById(R.id.status_bar);
        accountInput = findViewById(R.id.et_account);
        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_password);
        repeatPasswordInput = findViewById(R.id.et_repeat_password);
        registerButton = findViewById(R.id.btn_register);
        loginLink = findViewById(R.id.tv_to_login);
        titleView = findViewById(R.id.title_view);

        // Combining the password variation with the text class makes both password fields mask
        // their input.
        passwordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        repeatPasswordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        registerButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        // The title bar's back control just closes this screen without sending anything.
        titleView.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                attemptRegister();
                break;
            case R.id.tv_to_login:
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. For example, with the
     * account filled but the email empty, only the email toast appears and no request is sent.
     */
    private void attemptRegister() {
        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            ToastUtils.show(context, R.string.toast_account_not_empty);
        } else if (TextUtils.isEmpty(emailInput.getText().toString())) {
            ToastUtils.show(context, R.string.toast_email_not_empty);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.show(context, R.string.toast_password_not_empty);
        } else if (TextUtils.isEmpty(repeatPasswordInput.getText().toString())) {
            ToastUtils.show(context, R.string.toast_repeat_password_not_empty);
        } else if (!passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString())) {
            ToastUtils.show(context, R.string.toast_password_not_equal);
        } else {
            // The dialog stays up until one of the two callbacks stops it.
            LoadingDialog.startDialog(context);
            UserApi.register(accountInput.getText().toString(), emailInput.getText().toString(),
                    passwordInput.getText().toString(), new JsonStatusCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo response) {
                            LoadingDialog.stopDialog();
                            // The user name and password are read again from the inputs and saved;
                            // setPassword stores the password encrypted.
                            UserSession.setLoggedIn(context, true);
                            UserSession.setUserName(context, accountInput.getText().toString());
                            UserSession.setPassword(context, passwordInput.getText().toString());
                            ToastUtils.show(context, R.string.toast_register_success);
                            // The action extra resetData is for LoginActivity to read; finish then
                            // removes this form from the back stack.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("action", "resetData");
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int code, String message, Exception error) {
                            LoadingDialog.stopDialog();
                            // Shows the message given to the callback, and the form keeps its
                            // entries so the user can correct them and retry.
                            ToastUtils.show(context, message);
                        }
                    });
        }
    }

}
