/*
 * Wires the add_to_list floating button inside a given root view so that each tap opens a new
 * AddToListDialog, and lets callers hide or show that button.
 */
package com.talsazo.Utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talsazo.Dialogs.AddToListDialog;
import com.talsazo.R;

public class ToListModalUtil {
    Context context;
    View rootView;

    private void setFloatButton(){
        FloatingActionButton floatButton = rootView.findViewById(R.id.add_to_list);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToListDialog addToListDialog = new AddToListDialog(context);
                addToListDialog.show();
                addToListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            }
        });
    }

    /**
     * root must contain a view with id add_to_list; otherwise findViewById returns null and setup
     * throws NullPointerException.
     */
    public ToListModalUtil(Context con, View root){
        this.context = con;
        this.rootView = root;
        setFloatButton();
    }

    public ToListModalUtil(Context con, View root, boolean hideButton){
        this.context = con;
        this.rootView = root;
        // Hiding happens before the click listener is set, so the button stays wired and
        // setVisibility can show it later.
        if(hideButton){
            this.rootView.findViewById(R.id.add_to_list).setVisibility(View.GONE);
        }
        setFloatButton();
    }

    /**
     * value is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setVisibility(int value){
        rootView.findViewById(R.id.add_to_list).setVisibility(value);
    }
}
