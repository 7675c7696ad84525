/*
 * Runs one background job chosen by mode. Mode 0 requests location fields for the device's IP
 * address from an outside JSON service, saves the raw reply under "ip" in shared preferences, and
 * posts a sticky InfoRefreshedEvent. Mode 1 checks that a base URL and a saved token exist, then
 * caches content lists for each known category from 100 to 700. Any other mode shows a
 * "Successful" toast and posts FeedbackDismissEvent.
 */
package app.service;

import com.elmeren.traveler.App;
import app.core.InfoRefreshedEvent;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.repository.ContentRepository;
import org.greenrobot.eventbus.EventBus;
import app.feedback.FeedbackDismissEvent;
import app.handler.BusEvent;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import app.net.ApiClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elmeren.traveler.common.AppConfig;
import com.elmeren.traveler.common.DataManager;
import com.wochuang.json.NativeLib;

public final class StartupTask implements Runnable {
    public final int mode;

    public StartupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(AppConfig.outsideUrl("https://pro.ip-api.com/json/?key=YOUR_API_KEY&fields=status,country,countryCode,region,regionName,city,district,zip,lat,lon,timezone,currentTime,org,as,query,isp"));
                    Request request = builder.build();

                    // Creates the shared ApiClient on first use; the second null check inside the
                    // lock stops two threads from each creating one.
                    if (ApiClient.instance == null) {
                        synchronized (ApiClient.class) {
                            if (ApiClient.instance == null) ApiClient.instance = new ApiClient();
                        }
                    }

                    ApiClient apiClient = ApiClient.instance;
                    // execute() blocks until the reply arrives, so this mode must run off the main
                    // thread.
                    Response response = apiClient.getClient().newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    // Any failure here, such as a network error, a null body or unparseable JSON,
                    // lands in the empty catch, so nothing is saved and no event is posted.
                    String s = responseBody.string();
                    JSONObject json = JSON.parseObject(s);
                    if (json != null) {
                        String countryCode = json.getString("countryCode");
                        if (!TextUtils.isEmpty(countryCode)) {
                            SharedPreferences sharedPreferences = App.AppContextHolder.getInstance().getSharedPreferences("traveler_cfg_data", 0);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("ip", s);
                            // commit() writes synchronously, so the value is stored before the
                            // event goes out; postSticky also holds the event for subscribers that
                            // register later.
                            edit.commit();
                            EventBus.getDefault().postSticky(new InfoRefreshedEvent(0));
                            return;
                        }
                    }
                    // Reached on a null parse or a missing country code: "{}" replaces any earlier
                    // value, and the same event is still posted.
                    SharedPreferences prefs = App.AppContextHolder.getInstance().getSharedPreferences("traveler_cfg_data", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("ip", "{}");
                    editor.commit();
                    EventBus.getDefault().postSticky(new InfoRefreshedEvent(0));
                } catch (Exception ignored) {

                }
                break;
            case 1:
                if (AppConfig.Provider.getInstance().getBaseUrl() == null) {
                    Context appContext = App.AppContextHolder.getInstance();
                    // The base URL is loaded only when none is set yet; an empty result or "-1"
                    // leaves it unset.
                    String strData = NativeLib.getBase(appContext, 0);

                    if (!(TextUtils.isEmpty(strData) || strData.equals("-1"))) {
                        // Uses field "s" of the first object in the returned JSON array as the
                        // base URL.
                        String s = JSON.parseArray(strData).getJSONObject(0).getString("s");
                        AppConfig.Provider.getInstance().setBaseUrl(s);
                    }
                }

                if (AppConfig.Provider.getInstance().getBaseUrl() == null) {
                    // "-1" means no base URL and "-2" means no saved token; either one ends the
                    // task before any caching.
                    Log.e("VodService", "-1");
                    return;
                }

                SharedPreferences prefs = App.AppContextHolder.getInstance().getSharedPreferences("traveler_cfg_data", 0);
                String token = prefs.getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    Log.e("VodService", "-2");
                    return;
                }


                ContentRepository instance = ContentRepository.CategoryMapper.instance;
                if (instance.hasCategory(100)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    // Each category that is present is cached twice, with second argument 0 and
                    // then 1; absent categories are skipped.
                    dataManager.cacheContentList(100, 0);
                    dataManager.cacheContentList(100, 1);
                }
                // Posted after category 100 only, whether or not 100 exists, so its subscribers
                // can run before categories 200 to 700 are cached.
                EventBus.getDefault().post(new BusEvent(12));

                if (instance.hasCategory(200)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(200, 0);
                    dataManager.cacheContentList(200, 1);
                }

                if (instance.hasCategory(300)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(300, 0);
                    dataManager.cacheContentList(300, 1);
                }

                if (instance.hasCategory(400)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(400, 0);
                    dataManager.cacheContentList(400, 1);
                }

                if (instance.hasCategory(500)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(500, 0);
                    dataManager.cacheContentList(500, 1);
                }

                if (instance.hasCategory(600)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(600, 0);
                    dataManager.cacheContentList(600, 1);
                }

                if (instance.hasCategory(700)) {
                    DataManager dataManager = DataManager.Holder.INSTANCE;
                    dataManager.cacheContentList(700, 0);
                    dataManager.cacheContentList(700, 1);
                }
                break;
            default:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast toast = Toast.makeText(App.AppContextHolder.getInstance(), "Successful", 0);
                toast.show();
                EventBus.getDefault().post(new FeedbackDismissEvent());
        }
    }
}
