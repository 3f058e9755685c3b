/*
 * Shows a searching screen while location updates run: a looping animation on the earth image, a
 * repeating satellite animation and a looping radar sound. It has two vertical lists, one backed
 * by PersonListAdapter and one by IdCardAdapter. onStart registers locationListener, starts the
 * location client, asks for a fix and starts the sound; onStop undoes each of these and cancels
 * loadTask. This keeps location work and sound limited to the time the screen is visible. refresh
 * replaces any running FindPersonTask with a fresh one, so this activity has at most one search in
 * flight.
 */
package com.jalrolor.app.card.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jalrolor.app.card.R;
import com.jalrolor.app.card.data.AccountManager;
import com.jalrolor.app.card.data.HomeLocation;
import com.jalrolor.app.card.data.UserAccount;
import com.jalrolor.app.common.utils.LocationHelper;
import com.alnorix.jalrolor.utils.SoundPlayer;
import com.alnorix.jalrolor.utils.TaskUtils;

import java.util.Map;

public class ChangeIDCardActivity extends BaseActivity{
	private FindPersonTask loadTask;
    private int soundId;
    private RecyclerView topList;
    private RecyclerView bottomList;
    PersonListAdapter topAdapter;
    IdCardAdapter bottomAdapter;

    /**
     * 正在加载中图片
     */
    View loadingView;

    /**
     * By uuid: nearbyPeople and requests pair with the two lists (people nearby, requests to answer),
     * exchangeStates holds the exchange state of each person asked.
     */
    Map<String, PersonItem> nearbyPeople = new ArrayMap<String, PersonItem>();
    Map<String, PersonItem> requests = new ArrayMap<String, PersonItem>();
    Map<String, Integer> exchangeStates = new ArrayMap<String, Integer>();

    public static void start(Context context, Bundle extras) {
        final Intent starter = new Intent(context, ChangeIDCardActivity.class);
        if (extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }
    
    /** {@inheritDoc} */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shwy_login_3_activity);

        // The current account is read once, when the screen is created, and kept in the field.
        account =  AccountManager.getInstance().getCurrentAccount();
        topList = (RecyclerView) findViewById(R.id.load_person_data);
        loadingView = findViewById(R.id.loading_layout);
        // The loading view starts hidden.
        loadingView.setVisibility(View.GONE);
        bottomList = (RecyclerView) findViewById(R.id.card_layout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        topList.setLayoutManager(llm);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        bottomList.setLayoutManager(llm2);
        topAdapter = new PersonListAdapter(this);
        topList.setAdapter(topAdapter);
        bottomAdapter = new IdCardAdapter(this);
        bottomList.setAdapter(bottomAdapter);

        Animation satelliteAnimation = AnimationUtils.loadAnimation(this, R.anim.loop_animaition);
        satelliteAnimation.setInterpolator(new LinearInterpolator());
        ImageView mSatellite = (ImageView)findViewById(R.id.satellite);
        ImageView mEarth = (ImageView)findViewById(R.id.earth);
        // The cast needs the earth image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        AnimationDrawable earthDrawable = (AnimationDrawable)mEarth.getDrawable();
        earthDrawable.start();
        mSatellite.startAnimation(satelliteAnimation);

        // The listener is only built here; onStart registers it and onStop removes it.
        locationListener = new LocationListener(this);

    }

    HomeLocation homeObject = new HomeLocation();
    LocationListener locationListener;
    UserAccount account;
    /**
     * 经度
     */
    double longitude;
    /**
     * 纬度
     */
    double latitude;
    @Override
    protected boolean checkIntent(Intent intent) {
        // Any intent is accepted; start() adds extras only when they are non-null.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before the client starts and before a fix is requested, so the
        // first location result already has a listener to receive it.
        LocationHelper.getInstance().addListener(locationListener);
        LocationHelper.getInstance().restartLocation(1000);
        LocationHelper.getInstance().locationClient.start();
        LocationHelper.getInstance().locationClient.requestLocation();
        soundId = SoundPlayer.getInstance().play(R.raw.radar_hold, -1, 1.0F);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop is called only for a positive id returned from the play call in onStart.
        if (soundId>0) {
            SoundPlayer.getInstance().stop(soundId);
        }
        LocationHelper.getInstance().removeListener(locationListener);
        LocationHelper.getInstance().locationClient.stop();
        // Cancelling here stops a search started by refresh from going on after the screen is no
        // longer visible.
        TaskUtils.cancelTask(loadTask);
    }


    long lastFindTime = -1;

    final void refresh() {
        // The previous task is cancelled before a new one is created, so results from an older
        // search do not compete with the new one.
        TaskUtils.cancelTask(loadTask);
        loadTask = new FindPersonTask(this);
        loadTask.execute();
    }

}
