/*
 * Works as a started service. Each start downloads the region list with an HTTP GET, parses the
 * "info" array with Gson into RegionInfo objects, and hands the list to a new thread that writes
 * it into RegionDB. The parsed list sits in a field shared by the network callback and the insert
 * thread. The regionKey preference records the outcome for other code to check.
 */
package com.tellerex.wineseller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.db.RegionDB;
import com.tellerex.wineseller.model.RegionInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Downloads the region list and stores it in RegionDB. regionKey is set true only after
 * every row is inserted and false on empty or failed results. The service stops itself on each of
 * these paths.
 */
public class RegionService extends Service {
    /**
     * Written by the success callback and read once by InsertRegionsRunnable when it starts.
     */
    private List<RegionInfo> regionInfos;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command triggers a fresh download, even if an earlier one is still running.
        fetchRegions();
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchRegions() {
        NetworkWorker.getInstance().doGet(AppUrls.getInstance().regionItemsUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {

                try {
                    // org.json's getJSONArray throws when "info" is missing instead of returning
                    // null, so a missing key ends up in the catch, which also clears the flag.
                    if (null != result && null != result.getJSONArray("info")) {
                        // The anonymous TypeToken subclass keeps the generic List<RegionInfo>
                        // type, which erasure would otherwise lose for Gson.
                        regionInfos = new Gson().fromJson(result
                                .getJSONArray("info").toString(),
                                new TypeToken<List<RegionInfo>>() {
                                }.getType());

                        if (null != regionInfos && !regionInfos.isEmpty()) {
                            // Rows are inserted on a separate thread so the callback returns
                            // without waiting for the database; stopSelf is then called from that
                            // thread.
                            new Thread(new InsertRegionsRunnable()).start();
                        } else {
                            PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                            RegionService.this.stopSelf();
                        }
                    } else {
                        PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                        RegionService.this.stopSelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                    RegionService.this.stopSelf();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                // A failed request clears the flag and stops the service without retrying.
                PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                RegionService.this.stopSelf();
            }

        }, new Object[]{new HttpRequester()});
    }

    /**
     * Rechecks the list because it runs after the callback returns. It reads the shared field once,
     * so a later download that replaces the field does not change the list being inserted.
     */
    class InsertRegionsRunnable implements Runnable {

        @Override
        public void run() {
            List<RegionInfo> regionInfos = RegionService.this.regionInfos;
            if (null != regionInfos && 0 != regionInfos.size()) {
                RegionDB regionDB = RegionDB.getInstance();
                int size = regionInfos.size();
                RegionInfo rInfo;
                // Rows are inserted one at a time in list order.
                for (int i = 0; i < size; i++) {
                    rInfo = regionInfos.get(i);
                    regionDB.insertRegion(rInfo);
                }
                // The flag is set only after the loop finishes every insert.
                PreferencesUtils.putBoolean(AppStatic.regionKey, true);
                RegionService.this.stopSelf();
            } else {
                PreferencesUtils.putBoolean(AppStatic.regionKey, false);
                RegionService.this.stopSelf();
            }
        }
    }

}
