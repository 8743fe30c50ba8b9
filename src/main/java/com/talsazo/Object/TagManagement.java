/*
 * Syncs OneSignal push tags with the stored notification mode. setTags fetches the current tags,
 * deletes all of their keys, then sends a fresh set that addTags builds from Storage and the
 * favourite market list. The steps run through OneSignal callbacks, so the work finishes after
 * setTags returns, and the new tags are sent whether or not the deletion succeeds. Storage
 * preferences must already be loaded, because addTags reads the notification state without loading
 * them.
 */
package com.talsazo.Object;

import com.talsazo.Events.FavouriteMarketChange;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagManagement {

    public TagManagement() {

    }

    public void setTags() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                Collection<String> current = new ArrayList<>();
                // With no tags available there is nothing to delete, so the new set is sent at
                // once.
                if (tags == null) {
                    addTags();
                } else {
                    try {
                        // Remove every existing tag before sending the current set
                        for (int j = 0; j < tags.length(); j++) {
                            // names() lists the JSON keys, which are the tag names to delete.
                            JSONArray name = tags.names();
                            current.add(name.get(j).toString());
                        }
                        OneSignal.deleteTags(current, new OneSignal.ChangeTagsUpdateHandler() {
                            @Override
                            public void onSuccess(JSONObject tags) {
                                addTags();
                            }

                            @Override
                            public void onFailure(OneSignal.SendTagsError error) {
                                addTags();
                            }
                        });
                    } catch (JSONException ex) {
                        // If reading a key fails, neither the delete nor addTags runs, so the old
                        // tags stay in place.
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    private void addTags() {
        int state = Storage.getNotificationState();
        JSONObject value = new JSONObject();
        // Only read in the favourite mode, where each market string becomes both tag key and
        // value. A repeated market overwrites the same key and yields one tag.
        ArrayList<String> list = FavouriteMarketChange.getList();
        // ALL_NOTIFICATION sends newbrochure=newbrochure. FAVOURITE_NOTIFICATION sends one tag per
        // favourite market plus newbrochure=Nonewbrochure. CLOSE_NOTIFICATION sends only
        // newbrochure=Nonewbrochure. Any other value sends an empty object.
        switch (state) {
            case Config.ALL_NOTIFICATION: {
                try {
                    value.put("newbrochure", "newbrochure");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case Config.FAVOURITE_NOTIFICATION: {
                for (String item : list) {
                    try {
                        value.put(item, item);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    value.put("newbrochure", "Nonewbrochure");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case Config.CLOSE_NOTIFICATION: {
                try {
                    value.put("newbrochure", "Nonewbrochure");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }

        OneSignal.sendTags(value);
    }
}
