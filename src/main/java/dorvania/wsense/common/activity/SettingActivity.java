/*
 * Settings screen that reads privacy, manual period and cycle values from AppPreferences and
 * mirrors them in paired toggle buttons. onCreate looks up the views and routes their clicks to
 * onClick. onClick opens the export, import and password screens, shows confirmation and info
 * dialogs, flips the toggles, or calls postAlert. onResume rereads the preferences each time the
 * screen returns, so changes made on screens it opened show up. Each toggle setter writes its
 * preference and repaints both buttons of its pair.
 */
package dorvania.wsense.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dorvania.wsense.common.BackgroundRes;
import dorvania.wsense.common.LayoutIds;
import dorvania.wsense.common.StringIds;
import dorvania.wsense.common.ViewIds;
import dorvania.wsense.common.data.AppPreferences;
import dorvania.wsense.common.dialog.TextDialogFactory;
import dorvania.wsense.common.ui.PageType;

public class SettingActivity extends MenuActivity implements View.OnClickListener {

    private Button enableButton;
    private Button disableButton;
    private Button alarmOnButton;
    private Button alarmOffButton;
    private Button resetButton;
    private Button colorButtonFirst;
    private Button colorButtonSecond;
    private TextView periodLengthView;

    /**
     * These are package-visible, so other classes in this package can read and update them.
     */
    TextView cycleLengthView;
    AppPreferences settings;

    private void setPasswordEnabled(boolean enabled) {
        settings.setUsePrivacy(enabled);

        int activeResId = BackgroundRes.toggleSelected;
        int inactiveResId = BackgroundRes.toggleUnselected;
        // Exactly one button of the pair gets the selected background: true selects enable, and
        // false selects disable.
        enableButton.setBackgroundResource(enabled ? activeResId : inactiveResId);
        disableButton.setBackgroundResource(!enabled ? activeResId : inactiveResId);

        // Enabling without a stored code opens the password screen in change mode. onResume
        // passes false while the code is still null, so leaving that screen turns privacy off.
        if (enabled && settings.getPrivacyCode() == null) {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.setAction("dorvania.wsense.password.CHANGE");
            startActivity(intent);
        }
    }

    /**
     * Repaints the pair, then stores the flag; the alarm buttons toggle the manual period.
     */
    private void setManualPeriodEnabled(boolean enabled) {
        int activeResId = BackgroundRes.toggleSelected;
        int inactiveResId = BackgroundRes.toggleUnselected;
        alarmOnButton.setBackgroundResource(enabled ? activeResId : inactiveResId);
        alarmOffButton.setBackgroundResource(!enabled ? activeResId : inactiveResId);
        settings.setUseManualPeriod(enabled);
    }

    private void updateButtonStyles() {
        int highlightedResId = BackgroundRes.buttonHighlighted;
        int normalResId = BackgroundRes.buttonNormal;
        // Only the first color button is ever highlighted; the reset button and the second color
        // button always get the normal background.
        resetButton.setBackgroundResource(normalResId);
        colorButtonFirst.setBackgroundResource(highlightedResId);
        colorButtonSecond.setBackgroundResource(normalResId);
    }

    @Override
    protected final void initContent() {
        setScreen(PageType.SETTING);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.exportButton) {
            Intent intent = new Intent(this, ExportActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.importButton) {
            Intent intent = new Intent(this, ImportActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.settingOptionFirst) {
            // Both setting options, the reset button and the second color button only call
            // postAlert.
            postAlert();
        } else if (id == ViewIds.settingOptionSecond) {
            postAlert();
        } else if (id == ViewIds.resetDataButton) {
            // Nothing is reset until the user confirms. ResetDataListener runs on the positive
            // button, and cancel does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringIds.resetDataTitle);
            builder.setMessage(StringIds.resetDataMessage);
            builder.setPositiveButton(StringIds.confirm, new ResetDataListener(this));
            builder.setNegativeButton(StringIds.cancel, null);
            builder.create().show();
        } else if (id == ViewIds.passwordOnButton) {
            setPasswordEnabled(true);
        } else if (id == ViewIds.passwordOffButton) {
            setPasswordEnabled(false);
        } else if (id == ViewIds.alarmOnButton) {
            setManualPeriodEnabled(true);
        } else if (id == ViewIds.alarmOffButton) {
            setManualPeriodEnabled(false);
        } else if (id == ViewIds.cycleLengthText) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringIds.cycleLengthDialogTitle);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(LayoutIds.cycleLengthDialog, null);
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, new PeriodInputListener(this, view, this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(true);
            builder.show();
        } else if (id == ViewIds.resetButton) {
            postAlert();
        } else if (id == ViewIds.colorButtonFirst) {
            // This only repaints; no preference is stored for the color choice.
            updateButtonStyles();
        } else if (id == ViewIds.colorButtonSecond) {
            postAlert();
        } else if (id == ViewIds.infoButton) {
            int messageId = StringIds.infoMessage;
            int iconId = android.R.drawable.ic_dialog_info;
            int titleId = StringIds.infoTitle;
            // The info and warning dialogs differ only in their icon, title and message ids.
            TextDialogFactory.create(this, iconId, titleId, messageId).show();
        } else if (id == ViewIds.warningButton) {
            int messageId = StringIds.warningMessage;
            int iconId = android.R.drawable.ic_dialog_alert;
            int titleId = StringIds.warningTitle;
            TextDialogFactory.create(this, iconId, titleId, messageId).show();
        } else if (id == ViewIds.changePasswordButton) {
            // Uses the same action string as setPasswordEnabled; PasswordActivity compares it
            // exactly to enter change mode.
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.setAction("dorvania.wsense.password.CHANGE");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = AppPreferences.getInstance(this);

        enableButton = (Button) findViewById(ViewIds.passwordOnButton);
        disableButton = (Button) findViewById(ViewIds.passwordOffButton);
        alarmOnButton = (Button) findViewById(ViewIds.alarmOnButton);
        alarmOffButton = (Button) findViewById(ViewIds.alarmOffButton);
        cycleLengthView = (TextView) findViewById(ViewIds.cycleLengthText);
        periodLengthView = (TextView) findViewById(ViewIds.periodLengthText);
        resetButton = (Button) findViewById(ViewIds.resetButton);
        colorButtonFirst = (Button) findViewById(ViewIds.colorButtonFirst);
        colorButtonSecond = (Button) findViewById(ViewIds.colorButtonSecond);

        // Clicks on these views are told apart by id in onClick, so no field holds them.
        findViewById(ViewIds.exportButton).setOnClickListener(this);
        findViewById(ViewIds.importButton).setOnClickListener(this);
        findViewById(ViewIds.settingOptionFirst).setOnClickListener(this);
        findViewById(ViewIds.settingOptionSecond).setOnClickListener(this);
        findViewById(ViewIds.resetDataButton).setOnClickListener(this);
        findViewById(ViewIds.infoButton).setOnClickListener(this);
        findViewById(ViewIds.warningButton).setOnClickListener(this);
        findViewById(ViewIds.changePasswordButton).setOnClickListener(this);

        enableButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);
        alarmOnButton.setOnClickListener(this);
        alarmOffButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        colorButtonFirst.setOnClickListener(this);
        colorButtonSecond.setOnClickListener(this);
        // Tapping the cycle length text opens the input dialog built in onClick.
        cycleLengthView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manual period goes in the cycle length field, and the average period goes in the
        // period length field.
        int averagePeriod = settings.getAveragePeriod();
        int manualPeriod = settings.getManualPeriod();
        cycleLengthView.setText(Integer.toString(manualPeriod));
        periodLengthView.setText(Integer.toString(averagePeriod));

        // This runs on every return, so setPasswordEnabled rewrites the preference each time, not
        // only when a button is pressed. Example: a true flag with a null code gives false, and
        // false is stored back.
        setPasswordEnabled(settings.isUsePrivacy() && settings.getPrivacyCode() != null);
        setManualPeriodEnabled(settings.isUseManualPeriod());
        updateButtonStyles();
    }
}
