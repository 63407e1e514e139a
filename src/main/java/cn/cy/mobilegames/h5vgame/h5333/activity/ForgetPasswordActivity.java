/*
 * Lets a user who forgot a password prove they own a phone number before resetting it. The send
 * button asks the server for a reset code for the typed number, and the next button checks the
 * typed code. A correct code opens ResetPasswordActivity with the number in the "tel" extra. Each
 * request shows the loading dialog before the call, and both callbacks close it. After a code is
 * sent, a 60-second countdown relabels the send button every second and puts back its original
 * label at the end.
 */
package cn.cy.mobilegames.h5vgame.h5333.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.cy.mobilegames.h5vgame.app.R;
import cn.cy.mobilegames.h5vgame.h5333.account.UserApi;
import cn.cy.mobilegames.h5vgame.app.net.JsonStatusCallback;
import cn.cy.mobilegames.h5vgame.h5333.util.ToastUtils;
import cn.cy.mobilegames.h5vgame.h5333.widget.IconEditTextView;
import cn.cy.mobilegames.h5vgame.h5333.widget.LoadingDialog;
import cn.cy.mobilegames.h5vgame.h5333.widget.TitleView;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private IconEditTextView telNumberEdit, identifyingCodeEdit;
    private Button sendCodeButton, nextButton;
    private TitleView titleView;
    /**
     * A new timer is created on each successful send, and this field holds the latest one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
    }

    private void initViews() {
        statusBar = findViewById(R.id.status_bar);
        telNumberEdit = findViewById(R.id.et_tel_number);
        identifyingCodeEdit = findViewById(R.id.et_identifying_code);
        sendCodeButton = findViewById(R.id.btn_send_identifying_code);
        nextButton = findViewById(R.id.btn_next);
        titleView = findViewById(R.id.title_view);

        titleView.setTitle(R.string.forget_password);

        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The title's back action only finishes this screen, which returns to whichever screen
        // opened it.
        titleView.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_identifying_code:
                // The only check is for empty text, so any non-empty text is sent as the number.
                if (TextUtils.isEmpty(telNumberEdit.getText().toString())) {
                    ToastUtils.showMessage(context,R.string.toast_tel_number_not_empty);
                }else {
                    //发送验证码
                    LoadingDialog.startDialog(this);
                    // The request uses the number as it was when the button was clicked. On
                    // success the user gets a toast and the countdown starts; on failure the
                    // server's message is shown as it arrived.
                    UserApi.sendResetCode(telNumberEdit.getText().toString(), new JsonStatusCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            LoadingDialog.stopDialog();
                            ToastUtils.showMessage(context,R.string.toast_send_identifying_code_success);
                            startCountDown();
                        }

                        @Override
                        public void onError(int code, String msg, Exception e) {
                            LoadingDialog.stopDialog();
                            ToastUtils.showText(context,msg);
                        }
                    });
                }
                break;
            case R.id.btn_next:
                // The fields are checked in order, so an empty number is reported before an empty
                // code.
                if (TextUtils.isEmpty(telNumberEdit.getText().toString())) {
                    ToastUtils.showMessage(context,R.string.toast_tel_number_not_empty);
                }else if (TextUtils.isEmpty(identifyingCodeEdit.getText().toString())) {
                    ToastUtils.showMessage(context,R.string.toast_identifying_code_not_empty);
                }else {
                    //验证验证码是否正确
                    LoadingDialog.startDialog(this);
                    UserApi.verifyResetCode(telNumberEdit.getText().toString(),
                            identifyingCodeEdit.getText().toString(), new JsonStatusCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    LoadingDialog.stopDialog();
                                    // The number passed on is read from the field when the
                                    // response arrives, not when the button was pressed.
                                    Intent intent = new Intent(context,ResetPasswordActivity.class);
                                    intent.putExtra("tel",telNumberEdit.getText().toString());
                                    startActivity(intent);
                                    ToastUtils.showMessage(context,R.string.toast_check_identifying_code_success);
                                }

                                @Override
                                public void onError(int code, String msg, Exception e) {
                                    LoadingDialog.stopDialog();
                                    // Every verify failure, whatever its code or message, shows
                                    // the same network-error toast, while the send path shows the
                                    // server's own text.
                                    ToastUtils.showMessage(context,R.string.toast_network_error);
                                }
                            });
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:break;
        }
    }

    private void startCountDown() {
        // The timer runs 60,000 ms in total and ticks every 1,000 ms.
        countDownTimer = new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, so 59,400 ms left is shown as "(59s)".
                sendCodeButton.setText("(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // When the minute is over, the button label returns to the send-code text.
                sendCodeButton.setText(R.string.send_identifying_code);
            }
        };
        countDownTimer.start();
    }
}
