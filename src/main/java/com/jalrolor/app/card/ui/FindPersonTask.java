/*
 * Polls the server in a loop until the task is cancelled, asking for people near the activity's
 * latitude and longitude, for incoming exchange requests and for exchange states. Each pass sends
 * the account fields plus lastFindTime. It merges the "people" and "ask" arrays into the
 * activity's nearbyPeople and requests maps and the "status" array into exchangeStates, then
 * publishes the new items. onProgressUpdate appends those items to topAdapter and bottomAdapter,
 * plays a sound and sets loadingView's visibility. On cancellation the task requests the
 * quit-exchange URL before returning, and sounds whose ids are above zero are stopped when
 * doInBackground ends.
 */
package com.jalrolor.app.card.ui;

import android.os.SystemClock;
import android.view.View;

import com.jalrolor.app.card.MyApplication;
import com.jalrolor.app.card.R;
import com.jalrolor.app.card.ServerUrls;
import com.jalrolor.app.card.data.AccountManager;
import com.alnorix.jalrolor.utils.ApiResult;
import com.alnorix.jalrolor.utils.BaseQueryTask;
import com.alnorix.jalrolor.utils.HashUtils;
import com.alnorix.jalrolor.utils.HttpUtils;
import com.alnorix.jalrolor.utils.Logger;
import com.alnorix.jalrolor.utils.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindPersonTask extends BaseQueryTask<Void,Object,Void> {


    /**
     * Ids returned by SoundPlayer.play in onProgressUpdate; -1 means no sound has been played yet.
     */
    private int requestSoundId=-1,personSoundId=-1;
    final ChangeIDCardActivity activity;
    FindPersonTask(ChangeIDCardActivity activity){
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // One stream variable is reused by every request; each pass closes it in its own finally,
        // and the outer finally closes whatever it holds last, including the quit request's
        // stream.
        InputStream is = null;
        // Built once; only lasttime changes between passes, so the same object serves every poll,
        // and the quit request sends whatever lasttime the last poll put.
        JSONObject param = new JSONObject();
        try {
            param.put("uuid", activity.account.uuid);
            param.put("lat", activity.latitude);
            param.put("lng", activity.longitude);
            param.put("key", HashUtils.hash(activity.account.uuid+activity.account.secret));
            param.put("username", activity.account.name);
            param.put("title", activity.account.title);
            param.put("org", activity.account.organization);
            param.put("imgurl", activity.account.avatar);
            // Each pass ends with a three-second sleep, so cancellation is noticed only at the top
            // of the next pass.
            while (true) {
                // When cancelled, the server is told through the quit-exchange URL and its reply
                // is only logged; a JSON or I/O failure there falls to the outer catches, which
                // only print it.
                if(isCancelled()){
                    if(isCancelled()) {
                        is = HttpUtils.request(ServerUrls.getQuitExchangeUrl("para", param.toString()), MyApplication.getInstance().getHttpClient());
                        Logger.debug("ChangeIDCardActivity", HttpUtils.readString(is));
                    }
                    return null;
                }
                // Any failure within one pass, such as a missing JSON key or a failed request, is
                // reported by the catch below and the loop carries on with the next pass.
                try {
                    // lastFindTime carries the largest lasttime seen so far, so each poll asks only
                    // for newer entries.
                    param.put("lasttime", activity.lastFindTime);
                    Logger.debug("ChangeIDCardActivity", "FindTask start find new Person mLastFindTime="+activity.lastFindTime);
                    String url = ServerUrls.getChangeVcfUrl("para", param.toString());
                    is = HttpUtils.request(url, MyApplication.getInstance().getHttpClient());
                    ApiResult result = ApiResult.parse(HttpUtils.readString(is));
                    // A failed result, or one with no data, skips merging and publishing, so the
                    // lists are not touched in that pass.
                    if (result.isSuccess() && result.data != null) {
                        int newPeopleCount = 0;
                        int count = 0;
                        int i = 0;
                        String uuid = null;
                        JSONObject innerObject = null;
                        ArrayList newPeople = null;
                        // getJSONArray throws if "people" is absent, which abandons the rest of
                        // the pass, including the ask and status arrays.
                        JSONArray jsonArrayPeople = result.data.getJSONArray("people");
                        count = jsonArrayPeople.length();
                        i = 0;
                        newPeople = new ArrayList();

                        if (count > 0) {
                            while (i < count) {
                                innerObject = jsonArrayPeople.getJSONObject(i);
                                uuid = innerObject.getString("uuid");
                                long lastTime = innerObject.getLong("lasttime");
                                // Keeps the maximum; e.g. entries with lasttime 100 and 250 leave
                                // lastFindTime at 250.
                                if(activity.lastFindTime < lastTime){
                                    activity.lastFindTime = lastTime;
                                    Logger.debug("ChangeIDCardActivity", "FindTask find max mLastFindTime="+activity.lastFindTime);
                                }
                                // The account's own entry is skipped only after lastFindTime has
                                // already been raised from it, so its timestamp still moves the
                                // next poll forward.
                                if(AccountManager.getInstance().getUuid().equals(uuid)){
                                    Logger.debug("ChangeIDCardActivity", "FindTask find myself, just ignore...");
                                    i++;
                                    continue;
                                }
                                PersonItem value=null;
                                // nearbyPeople holds every person seen before; known people only get
                                // refreshed fields and are not added to the list twice.
                                if (activity.nearbyPeople.containsKey(uuid)) {
                                    Logger.debug("ChangeIDCardActivity", "FindTask find exsited Person...");
                                    value = activity.nearbyPeople.get(uuid);
                                } else {
                                    Logger.debug("ChangeIDCardActivity", "FindTask find new Person...");
                                    value = new PersonItem(activity);
                                    activity.nearbyPeople.put(uuid, value);
                                    // newPeopleCount counts only new people; it tells onProgressUpdate
                                    // whether to play the sound and append.
                                    newPeopleCount++;
                                    newPeople.add(value);
                                }
                                // Fields are overwritten for new and known people alike, so a
                                // known person's row shows server changes after the next redraw.
                                value.info.name = innerObject.getString("username");
                                value.info.title = innerObject.getString("title");
                                value.info.organization = innerObject.getString("org");
                                value.info.avatar = innerObject.getString("imgurl");
                                value.info.uuid = uuid;
                                value.info.timeStamp= lastTime;
                                i++;
                            }
                        }
                        if (newPeopleCount > 0) {
                            // Only this batch of new people is sorted with IdCardComparator;
                            // addItems appends it, so rows already in the adapter keep their
                            // order.
                            Collections.sort(newPeople, new IdCardComparator(activity));
                        }
                        Logger.debug("ChangeIDCardActivity", "FindTask totally find " + newPeopleCount + " new person");

                        // Incoming requests are merged the same way as people, but they do not
                        // change lastFindTime and the account's own uuid is not skipped.
                        JSONArray jsonArrayAsk = result.data.getJSONArray("ask");
                        count = jsonArrayAsk.length();
                        i = 0;
                        int newRequestCount = 0;
                        ArrayList newRequests = new ArrayList();
                        if (count > 0) {
                            while (i < count) {
                                innerObject = jsonArrayAsk.getJSONObject(i);
                                uuid = innerObject.getString("uuid");
                                PersonItem value=null;
                                // requests does the same for incoming requests; its size also decides
                                // whether loadingView is shown.
                                if (activity.requests.containsKey(uuid)) {
                                    Logger.debug("ChangeIDCardActivity", "FindTask find exsited Request...");
                                    value = activity.requests.get(uuid);
                                } else {
                                    Logger.debug("ChangeIDCardActivity", "FindTask find new Request...");
                                    value = new PersonItem(activity);
                                    activity.requests.put(uuid, value);
                                    newRequests.add(value);
                                    newRequestCount++;
                                }

                                value.info.uuid= uuid;
                                value.info.name = innerObject.getString("username");
                                value.info.title = innerObject.getString("title");
                                value.info.organization = innerObject.getString("org");
                                value.info.avatar = innerObject.getString("imgurl");
                                // A request's timeStamp comes straight from its own lasttime field
                                // and never feeds lastFindTime.
                                value.info.timeStamp= innerObject.getLong("lasttime");
                                i++;
                            }
                        }
                        if (newRequestCount > 0) {
                            Collections.sort(newRequests, new IdCardComparator(activity));
                        }
                        Logger.debug("ChangeIDCardActivity", "FindTask totally find " + newRequestCount + " new Request");
                        
                        JSONArray jsonArrayStatus = result.data.getJSONArray("status");
                        count = jsonArrayStatus.length();
                        String t = null;
                        // For example, an entry with t A and tstatus 1 makes A's button disabled
                        // with the JhsqClickSy label at its next bind.
                        for(i=0;i<count;i++){
                            innerObject = jsonArrayStatus.getJSONObject(i);
                            t = innerObject.getString("t");
                            int tstatus = innerObject.getInt("tstatus");
                            // Each status entry overwrites the exchange state for uuid t; the
                            // adapters read it on the next redraw.
                            activity.exchangeStates.put(t, tstatus);
                        }
                        
                        // Published even when nothing is new, so onProgressUpdate still redraws
                        // both lists and updates loadingView for changed fields and states; the
                        // values go in the order people count, people list, request count, request
                        // list.
                        publishProgress(newPeopleCount, newPeople, newRequestCount, newRequests);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error is shown through MyApplication.showMessage, and polling continues
                    // after the sleep.
                    MyApplication.getInstance().showMessage(MyApplication.getInstance().getErrorMessage(e));
                } finally {
                    // Closes this pass's stream before the sleep; a later pass or the outer
                    // finally may close the variable again.
                    HttpUtils.close(is);
                }
                Logger.debug("ChangeIDCardActivity", "FindTask sleep 2s....");
                // SystemClock.sleep ignores interrupts, so the full three seconds always pass
                // before the next cancellation check.
                SystemClock.sleep(3000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            HttpUtils.close(is);
            // Stops the sounds that onProgressUpdate started, using the stored ids; an id left at
            // -1 is skipped.
            if (requestSoundId>0) {
                SoundPlayer.getInstance().stop(requestSoundId);
            }
            if (personSoundId > 0) {
                SoundPlayer.getInstance().stop(personSoundId);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // New people are appended with a sound; otherwise only a redraw, to show updated fields
        // and exchange states.
        if((Integer) values[0]>0){
            // Keeps the id so that the end of doInBackground can stop this sound.
            personSoundId = SoundPlayer.getInstance().play(R.raw.found, 1, 1.0F);
            activity.topAdapter.addItems((List)values[1]);
        }else{
            activity.topAdapter.notifyDataSetChanged();
        }
        // Uses the total size of requests, not this pass's new count, so visibility reflects every
        // request merged so far.
        activity.loadingView.setVisibility(activity.requests.size() > 0 ? View.VISIBLE : View.GONE);
        // Requests follow the same rule, using bottomAdapter and the requested sound.
        if ((Integer) values[2] > 0) {
            requestSoundId = SoundPlayer.getInstance().play(R.raw.requested, 1, 1.0F);
            activity.bottomAdapter.addItems((List)values[3]);
        }else{
            activity.bottomAdapter.notifyDataSetChanged();
        }
    }
}
