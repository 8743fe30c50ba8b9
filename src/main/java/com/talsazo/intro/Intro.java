/*
 * Shows intro pages one at a time in a dialog without a title bar. The next button steps forward
 * and dismisses the dialog after the last page. The static showing field holds the last dialog
 * opened by any Intro, so showIntro returns early while that dialog is still on screen.
 * checkAndShowIntro adds a first-run check through a boolean kept in a private SharedPreferences
 * file.
 */
package com.talsazo.intro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsazo.R;

import java.util.ArrayList;

/**
 * Shows the intro pages one after another in a dialog. Only one intro is on screen at a time.
 */
public class Intro {
    private static final String PREFERENCES = "intro";
    private static final String SHOWN = "IntroShown";
    /**
     * Static, so it is shared by every Intro instance; AppHarness resets it to null before each
     * test.
     */
    private static Dialog showing;

    private Context context;
    private ArrayList<IntroData> pages;
    private int page;

    public Intro(Context context, ArrayList<IntroData> pages) {
        this.context = context;
        this.pages = pages;
    }

    /**
     * Shows the intro the first time only; the app's preferences remember that it was shown.
     */
    public void checkAndShowIntro() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(SHOWN, false)) {
            // The flag is written before the dialog opens, so the intro counts as shown even if it
            // is closed before the last page.
            preferences.edit().putBoolean(SHOWN, true).apply();
            showIntro();
        }
    }

    public void showIntro() {
        if (showing != null && showing.isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_intro);
        Button next = dialog.findViewById(R.id.intro_next);
        next.setOnClickListener(v -> {
            // With three pages, taps on pages 0 and 1 advance. On page 2, 3 < 3 fails and the
            // dialog closes.
            if (page + 1 < pages.size()) {
                page++;
                showPage(dialog);
            } else {
                dialog.dismiss();
            }
        });
        // Resets the position, because a reused Intro may have been left on its last page by an
        // earlier run.
        page = 0;
        showPage(dialog);
        showing = dialog;
        dialog.show();
    }

    private void showPage(Dialog dialog) {
        // pages must hold at least one entry, since get(0) on an empty list throws.
        IntroData data = pages.get(page);
        ((TextView) dialog.findViewById(R.id.intro_title)).setText(data.getTitle());
        ((TextView) dialog.findViewById(R.id.intro_explanation)).setText(data.getExplanation());
        ((ImageView) dialog.findViewById(R.id.intro_image)).setImageResource(data.getImage());
        ((Button) dialog.findViewById(R.id.intro_next)).setText(page + 1 < pages.size() ? R.string.next : R.string.finish);
    }
}
