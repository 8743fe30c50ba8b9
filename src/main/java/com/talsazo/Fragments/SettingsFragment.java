/*
 * Shows the user's settings and writes changes back. When the view is created, the notification
 * and language radio groups are checked from Storage, and only then are listeners attached. A
 * notification change stores one of three Config states and then calls TagManagement.setTags. A
 * language change stores "tr" or "en", applies it with Storage.setLocale and recreates the host
 * activity. The intro button passes the activity to Storage.showIntro.
 */
package com.talsazo.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsazo.Object.Config;
import com.talsazo.Object.Storage;
import com.talsazo.Object.TagManagement;
import com.talsazo.R;

/**
 * The settings tab: which notifications arrive, the app's language, and the intro again.
 */
public class SettingsFragment extends Fragment {

    View rootView;

    /**
     * Set in both onAttach and onCreateView. The language listener calls recreate on it, so it
     * must be an Activity, and the cast in onAttach throws ClassCastException for any other host.
     */
    Activity mContext;

    RadioGroup notificationGroup;
    RadioGroup languageGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        mContext = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView is the view onCreateView returned, so it is the same view as the parameter
        // here.
        notificationGroup = rootView.findViewById(R.id.notification_group);
        languageGroup = rootView.findViewById(R.id.language_group);

        // The stored choices are checked before the listeners are set, so showing them stores
        // nothing.
        switch (Storage.getNotificationState()) {
            case Config.ALL_NOTIFICATION:
                notificationGroup.check(R.id.notification_all);
                break;
            case Config.FAVOURITE_NOTIFICATION:
                notificationGroup.check(R.id.notification_favourite);
                break;
            // Any stored state other than ALL or FAVOURITE, CLOSE included, shows the "none"
            // button.
            default:
                notificationGroup.check(R.id.notification_none);
                break;
        }
        // Any stored language other than "tr" shows English as checked.
        languageGroup.check(Storage.getLanguageState(mContext).equals("tr") ? R.id.language_tr : R.id.language_en);

        setActions();
    }

    private void setActions() {
        notificationGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.notification_all) {
                Storage.setNotificationState(Config.ALL_NOTIFICATION);
            } else if (checkedId == R.id.notification_favourite) {
                Storage.setNotificationState(Config.FAVOURITE_NOTIFICATION);
            } else {
                Storage.setNotificationState(Config.CLOSE_NOTIFICATION);
            }
            new TagManagement().setTags();
        });

        // Every screen sets the stored language when it opens; this one is shown again at once.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Only language_tr gives "tr"; every other checked id stores "en".
            Storage.setLanguageState(checkedId == R.id.language_tr ? "tr" : "en");
            Storage.setLocale(mContext);
            mContext.recreate();
        });

        rootView.findViewById(R.id.show_intro).setOnClickListener(v -> Storage.showIntro(mContext));
    }
}
