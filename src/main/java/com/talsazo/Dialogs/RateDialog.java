package com.talsazo.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talsazo.BuildConfig;
import com.talsazo.Object.Storage;
import com.talsazo.R;

/**
 * Asks the user to rate the app. Rating records it, so the prompt is not shown again, and opens
 * the app's store page; the other button only closes the prompt.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    private Context activity;
    Button closeButton, rateButton;

    public RateDialog(Context activity) {
        super(activity);
        Storage.setLocale(activity);
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        closeButton = findViewById(R.id.close_dialog);
        rateButton = findViewById(R.id.rate_button);

        closeButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_button) {
            Storage.setRateState(true);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
        }
        dismiss();
    }
}
