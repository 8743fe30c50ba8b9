/*
 * Shows a small untitled dialog where the user types an explanation for a cropped image. Add
 * stores the provider's brochure and file with that text through CropImagesChange, then closes;
 * any other click only closes.
 */
package com.talsazo.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talsazo.Events.CropImagesChange;
import com.talsazo.Interface.SavedCropProvider;
import com.talsazo.Object.Storage;
import com.talsazo.R;

public class AddToCropDialog extends Dialog implements View.OnClickListener {

    private Context activity;
    private SavedCropProvider savedCropProvider;
    Button closeButton, addButton;
    EditText explanation;

    private void setViews() {
        closeButton = findViewById(R.id.close_dialog);
        addButton = findViewById(R.id.add);
        explanation = findViewById(R.id.explanation);
    }

    /**
     * Storage.setLocale runs before the layout is inflated in onCreate, so the dialog's strings
     * come out in the chosen locale.
     */
    public AddToCropDialog(Context activity,SavedCropProvider savedCropProvider) {
        super(activity);
        Storage.setLocale(activity);
        setViews();
        this.activity = activity;
        this.savedCropProvider = savedCropProvider;
    }

    /**
     * requestWindowFeature must come before setContentView, or the window rejects it. setViews has
     * to follow the layout, because the views come from dialog_add_to_crops.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_crops);
        setViews();
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // The brochure and file are read from the provider only when Add is clicked. The
                // caller tag ADD_CROP means listeners registered under the page ADD_CROP are not
                // notified by CropImagesChange.
                CropImagesChange.addImage(savedCropProvider.getBrochure(),savedCropProvider.getFile(),explanation.getText().toString(),"ADD_CROP");
                dismiss();
                break;
            // The close button and any other clicked view only dismiss, without saving.
            default:
                dismiss();
                break;
        }
    }
}
