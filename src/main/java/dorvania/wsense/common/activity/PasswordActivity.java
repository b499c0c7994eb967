/*
 * Drives a four-digit keypad screen in one of two modes, chosen by the intent action: checking the
 * stored privacy code, or setting a new code and confirming it. Each key press updates input, or
 * confirmInput while confirming, and lights one of four dots. Once the active buffer holds four
 * digits, the mode decides the outcome. In authentication mode, the activity result tells the
 * caller whether the code matched. Too many wrong codes ask the account manager to confirm an
 * account, and a confirmed account clears the code and turns privacy off.
 */
package dorvania.wsense.common.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.ui.PageType;

public class PasswordActivity extends BaseActivity implements AccountManagerCallback, View.OnClickListener {
    private static final int MODE_AUTHENTICATION = 1;
    private static final int MODE_CHANGE_PASSWORD = 2;
    private static final int MODE_CONFIRM_PASSWORD = 3;
    /**
     * The check uses greater than, so the fourth consecutive wrong code triggers account recovery.
     * The count lives in preferences and survives between screens until a correct code resets it.
     */
    private static final int MAX_RETRIES = 3;

    private AppPreferences settings;
    private ImageView[] dots;
    /**
     * Holds the code being checked or, in change mode, the new code that confirmInput must match.
     */
    private StringBuilder input;
    private StringBuilder confirmInput;
    private Handler accountHandler;
    /**
     * The increment is capped, so after a key press this stays between 0 and 3.
     */
    private int digitCount;
    private TextView messageView;
    /**
     * This is zero until setMode runs. If the intent carries an unknown action, it stays zero, and
     * four digits match no case in onClick.
     */
    private int mode;

    private void setMode(int mode) {
        this.mode = mode;
        int message = 0;
        switch (this.mode) {
            case MODE_AUTHENTICATION:
                message = StringIds.passwordPromptAuth;
                break;
            case MODE_CHANGE_PASSWORD:
                message = StringIds.passwordPromptNew;
                break;
            case MODE_CONFIRM_PASSWORD:
                message = StringIds.passwordPromptConfirm;
                break;
        }
        messageView.setText(message);
    }

    private void clearDots() {
        // Only the counter and the dots are reset; both text buffers keep their digits.
        digitCount = 0;
        for (ImageView dot : dots) {
            dot.setAlpha(0);
        }
    }

    private void showAuthFailure() {
        showMessage(StringIds.passwordAuthFailed);
        // RESULT_FIRST_USER + 1 signals failure to the caller, and RESULT_FIRST_USER signals
        // success.
        setResult(Activity.RESULT_FIRST_USER + 1);
        finish();
    }

    @Override
    public final void initContent() {
        setScreen(PageType.PASSWORD);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm mode writes to the second buffer so the first entry stays intact for comparison.
        StringBuilder target = input;
        if (mode == MODE_CONFIRM_PASSWORD) {
            target = confirmInput;
        }

        if (id == ViewIds.keypadDelete) {
            // Hides the last lit dot, the one of the digit being removed.
            if (digitCount > 0) {
                digitCount--;
                dots[digitCount].setAlpha(0);
            }
            if (target.length() != 0) {
                target.deleteCharAt(target.length() - 1);
            }
        } else {
            // Trace: presses one to four light dots 0 to 3. The fourth press leaves digitCount at
            // 4, and the cap below brings it back to 3.
            if (digitCount >= 0 && digitCount <= 3) {
                dots[digitCount].setAlpha(255);
                digitCount++;
            }
            if (digitCount > 3) {
                digitCount = 3;
            }
            // Presses after the fourth digit are ignored; the pressed button's label text is
            // appended.
            if (target.length() < 4) {
                Button button = (Button) view;
                target.append(button.getText());
            }
        }

        // This runs after every press, including delete, so a buffer that reaches four digits is
        // acted on at once.
        if (target.length() == 4) {
            int message;
            switch (mode) {
                case MODE_AUTHENTICATION:
                    // Uses input directly, which is the same buffer as target in this mode.
                    if (settings.getPrivacyCode().equals(input.toString())) {
                        setResult(Activity.RESULT_FIRST_USER);
                        settings.resetWrongPasswordCount();
                    } else {
                        setResult(Activity.RESULT_FIRST_USER + 1);
                        settings.incrementWrongPasswordCount();
                        if (settings.getWrongPasswordCount() > MAX_RETRIES) {
                            showMessage(StringIds.passwordRetryLimit);
                            AccountManager manager = AccountManager.get(this);
                            // Only the first account of type com.google is asked to confirm; its
                            // result arrives in run() through accountHandler.
                            Account[] accounts = manager.getAccountsByType("com.google");
                            if (accounts.length == 0) {
                                showMessage(StringIds.noGoogleAccount);
                            } else {
                                // Passing this activity lets the account manager start its own
                                // confirmation screen, and passing it again as the callback routes
                                // the outcome here.
                                manager.confirmCredentials(accounts[0], null, this, this, accountHandler);
                            }
                        }
                    }
                    // Every attempt closes the screen, whether or not the code matched; the caller
                    // reads the result code set above.
                    finish();
                    break;
                case MODE_CHANGE_PASSWORD:
                    // The first entry is done: dots are cleared, and the prompt changes so the
                    // next four digits go to confirmInput.
                    clearDots();
                    setMode(MODE_CONFIRM_PASSWORD);
                    break;
                case MODE_CONFIRM_PASSWORD:
                    String confirmedPassword = confirmInput.toString();
                    String originalPassword = input.toString();
                    if (originalPassword.equals(confirmedPassword)) {
                        // The code is stored only when both entries agree. Either way the screen
                        // closes, so a mismatch means starting over.
                        settings.setPrivacyCode(input.toString());
                        message = StringIds.passwordChanged;
                    } else {
                        message = StringIds.passwordMismatch;
                    }
                    showMessage(message);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppPreferences.getInstance(this);

        // One dot per digit, matching the fixed code length of four.
        dots = new ImageView[4];
        dots[0] = (ImageView) findViewById(ViewIds.passwordDot0);
        dots[1] = (ImageView) findViewById(ViewIds.passwordDot1);
        dots[2] = (ImageView) findViewById(ViewIds.passwordDot2);
        dots[3] = (ImageView) findViewById(ViewIds.passwordDot3);
        messageView = (TextView) findViewById(ViewIds.passwordMessage);
        // Created during onCreate on the main thread, so the account manager callback is delivered
        // on that thread.
        accountHandler = new Handler();
        input = new StringBuilder();
        confirmInput = new StringBuilder();

        clearDots();

        findViewById(ViewIds.keypadButton0).setOnClickListener(this);
        findViewById(ViewIds.keypadButton1).setOnClickListener(this);
        findViewById(ViewIds.keypadButton2).setOnClickListener(this);
        findViewById(ViewIds.keypadButton3).setOnClickListener(this);
        findViewById(ViewIds.keypadButton4).setOnClickListener(this);
        findViewById(ViewIds.keypadButton5).setOnClickListener(this);
        findViewById(ViewIds.keypadButton6).setOnClickListener(this);
        findViewById(ViewIds.keypadButton7).setOnClickListener(this);
        findViewById(ViewIds.keypadButton8).setOnClickListener(this);
        findViewById(ViewIds.keypadButton9).setOnClickListener(this);
        findViewById(ViewIds.keypadDelete).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if ("dorvania.wsense.password.AUTH".equals(action)) {
                setMode(MODE_AUTHENTICATION);
            } else if ("dorvania.wsense.password.CHANGE".equals(action)) {
                setMode(MODE_CHANGE_PASSWORD);
            }
        }
    }

    @Override
    public void run(AccountManagerFuture future) {
        try {
            Bundle bundle = (Bundle) future.getResult();
            // getResult throws if the request was canceled or failed, and the catch below treats
            // that the same as a refused confirmation.
            if (bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                settings.setUsePrivacy(false);
                // Both the flag and the code are cleared, so the settings screen's onResume shows
                // privacy as off.
                settings.setPrivacyCode(null);
                settings.resetWrongPasswordCount();
                showMessage(StringIds.passwordCleared);
                finish();
            } else {
                showAuthFailure();
            }
        } catch (Exception e) {
            showAuthFailure();
        }
    }
}
