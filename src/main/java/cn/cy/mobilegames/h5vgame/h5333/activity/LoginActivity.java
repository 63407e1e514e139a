/*
 * Signs a user in either with an account and password or through QQ or WeChat authorization using
 * the Umeng share SDK, and both paths end in onLoginSuccess. Password login checks that both
 * fields are filled, then calls UserApi.login with empty platform fields. Social login records the
 * chosen platform in loginPlatform before asking Umeng for the user's profile. authListener then
 * calls UserApi.login with the encoded nickname, the platform, a unique id and an avatar URL. On
 * success the session is saved (the login flag, the field contents and the current HTTP cookies)
 * and MainActivity is started with action "login". Saved credentials fill the fields on create,
 * and again when a "resetData" intent arrives.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.h5333.account.UserSession;
import cn.cy.mobilegames.h5vgame.h5333.bean.UserInfo;
import cn.cy.mobilegames.h5vgame.app.net.HttpClient;
import cn.cy.mobilegames.h5vgame.app.net.JsonStatusCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.AppUtils;
import cn.cy.mobilegames.h5vgame.h5333.util.ToastUtils;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;
import cn.cy.mobilegames.h5vgame.h5333.widget.LoadingDialog;
import cn.cy.mobilegames.h5vgame.h5333.widget.TitleView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private IconEditTextView accountEdit,passwordEdit;
    private Button loginButton;
    private TextView registerText,forgetPasswordText;
    private LinearLayout qqLoginLayout,wxLoginLayout;
    private TitleView titleView;
    /**
     * Set in the click handler just before getPlatformInfo, and read by authListener when
     * authorization completes, so it must be assigned before the request starts.
     */
    private String loginPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The Umeng instance is obtained before any authorization and released in onDestroy.
        UMShareAPI.get(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and WeChat authorization come back through activity results, so these are handed to
        // the Umeng SDK, which then reports to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getStringExtra("action");
        // A re-delivered intent with action "resetData" refills both fields from the stored
        // session.
        if ("resetData".equals(action)) {
            accountEdit.setText(UserSession.getUserName(context));
            passwordEdit.setText(UserSession.getPassword(context));
        }
    }

    private void initData() {
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization whenever user info is fetched, so getPlatformInfo in the click
        // handler goes through the platform's authorization step.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        titleView.setTitle(R.string.login);
        accountEdit.setText(UserSession.getUserName(this));
        // The password input type is set before the saved password is filled in, so the restored
        // text shows masked.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setText(UserSession.getPassword(this));
    }

    private void initViews() {
        statusBar = findViewById(R.id.status_bar);
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        registerText = findViewById(R.id.tv_register);
        forgetPasswordText = findViewById(R.id.tv_forget_password);
        qqLoginLayout = findViewById(R.id.ll_qq_login);
        wxLoginLayout = findViewById(R.id.ll_wx_login);
        titleView = findViewById(R.id.title_view);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        wxLoginLayout.setOnClickListener(this);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.ll_qq_login:
                loginPlatform = "qq";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.ll_wx_login:
                loginPlatform = "wechat";
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.ll_back:
                finish();
                break;
            default:break;
        }
    }

    private void doLogin() {
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            ToastUtils.showMessage(context,R.string.toast_account_not_empty);
        }else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showMessage(context,R.string.toast_password_not_empty);
        }else {
            LoadingDialog.startDialog(context);
            UserApi.login(accountEdit.getText().toString(), passwordEdit.getText().toString(),
                    "", "", "", new JsonStatusCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            onLoginSuccess(data);
                        }
                        @Override
                        public void onError(int code, String msg, Exception e) {
                            // The server's message is shown as it arrived, and the dialog is
                            // closed here; on success, onLoginSuccess closes it.
                            ToastUtils.showText(context,msg);
                            LoadingDialog.stopDialog();
                        }
                    });
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String,String> data) {
            // The profile fields are read from the map that Umeng returns for the authorized
            // account.
            final String nickName = data.get("name");
            final String iconUrl = data.get("iconurl");
            final String gender = data.get("gender");

            String uniqueCode = "";
            // loginPlatform is only ever set to "qq" or "wechat" in this class, so the unionid
            // branch runs for both buttons, and "uid" is read only for any other value.
            if (!loginPlatform.equals("qq") && !loginPlatform.equals("wechat")) {
                uniqueCode = data.get("uid");
            }else {
                uniqueCode = data.get("unionid");
            }

            // The nickname is URL-encoded and sent as the account name, with an empty password;
            // for example, a space in the name is sent as "+".
            UserApi.login(URLEncoder.encode(nickName), "", loginPlatform, uniqueCode, iconUrl,
                    new JsonStatusCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            onLoginSuccess(data);
                        }
                        @Override
                        public void onError(int code, String msg, Exception e) {
                            LoadingDialog.stopDialog();
                            ToastUtils.showText(context,msg);
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only WeChat failures are reported, with a prompt to install a newer WeChat; a QQ
            // error shows nothing.
            if (platform == SHARE_MEDIA.WEIXIN) {
                ToastUtils.showMessage(LoginActivity.this,R.string.toast_install_new_version_wechat);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling on either platform shows the same login-cancelled toast.
            ToastUtils.showMessage(LoginActivity.this,R.string.login_cancel);
        }
    };

    /**
     * Closes the dialog opened by the password or social path.
     */
    private void onLoginSuccess(UserInfo data) {
        LoadingDialog.stopDialog();
        UserSession.setLoggedIn(this, true);
        // Stores whatever the account and password fields hold at this moment; on the social path
        // these are the prefilled or typed values, not the nickname.
        UserSession.setUserName(this, accountEdit.getText().toString());
        UserSession.setPassword(this, passwordEdit.getText().toString());
        // The HTTP client's cookies are joined into one string and saved, so MainActivity can
        // inject them into its WebView.
        UserSession.setCookies(this, AppUtils.joinCookies(HttpClient.getInstance().getCookies()));
        ToastUtils.showMessage(context, R.string.login_success);
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity.onNewIntent reacts to this action by injecting the saved cookies and
        // reloading the page.
        intent.putExtra("action", "login");
        startActivity(intent);
    }
}
