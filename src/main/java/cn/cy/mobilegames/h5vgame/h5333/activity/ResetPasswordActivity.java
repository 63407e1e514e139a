/*
 * Lets the user choose a new password for the phone number passed in the tel extra, checks that
 * the two entries match, then sends it with UserApi.resetPassword. onCreate binds views before
 * initData, because initData sets the title on titleView. On success the new password is stored in
 * UserSession and the login screen opens with the resetData action. On error the server message is
 * shown and the screen stays open.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.app.net.JsonStatusCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.ToastUtils;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;
import cn.cy.mobilegames.h5vgame.h5333.widget.LoadingDialog;
import cn.cy.mobilegames.h5vgame.h5333.widget.TitleView;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private IconEditTextView passwordInput;
    private IconEditTextView repeatPasswordInput;
    private Button saveButton;

    /**
     * Phone number read from the launching intent's tel extra; it is null if the intent carried
     * none, and is passed to the request as it is.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        bindViews();
        initData();
    }

    private void initData() {
        titleView.setTitle(R.string.reset_password);
        phone = getIntent().getStringExtra("tel");
    }

    private void bindViews() {
        statusBar = findViewById(R.id.status_bar);
        passwordInput = findViewById(R.id.et_password);
        repeatPasswordInput = findViewById(R.id.et_repeat_password);
        saveButton = findViewById(R.id.btn_save);
        titleView = findViewById(R.id.title_view);

        passwordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        repeatPasswordInput.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        saveButton.setOnClickListener(this);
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
            case R.id.btn_save:
                // Same order as registration without the account and email checks: empty password,
                // then empty repeat, then mismatch, and only the first failing toast is shown.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    ToastUtils.show(context, R.string.toast_password_not_empty);
                } else if (TextUtils.isEmpty(repeatPasswordInput.getText().toString())) {
                    ToastUtils.show(context, R.string.toast_repeat_password_not_empty);
                } else if (!passwordInput.getText().toString().equals(repeatPasswordInput.getText().toString())) {
                    ToastUtils.show(context, R.string.toast_password_not_equal);
                } else {
                    // Opened before the request and closed in each of the two callbacks below.
                    LoadingDialog.startDialog(context);
                    UserApi.resetPassword(phone, passwordInput.getText().toString(), new JsonStatusCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            LoadingDialog.stopDialog();
                            // Stores the new password, encrypted by UserSession, so the saved
                            // credential matches the one just set on the server.
                            UserSession.setPassword(context, passwordInput.getText().toString());
                            Intent intent = new Intent(context, LoginActivity.class);
                            // The same resetData action that RegisterActivity sends, for
                            // LoginActivity to read after this screen finishes.
                            intent.putExtra("action", "resetData");
                            ToastUtils.show(context, R.string.toast_reset_password_success);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int code, String message, Exception error) {
                            LoadingDialog.stopDialog();
                            // The form keeps its entries so the user can try again without
                            // retyping.
                            ToastUtils.show(context, message);
                        }
                    });
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
