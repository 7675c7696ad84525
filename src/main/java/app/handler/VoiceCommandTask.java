/*
 * Posts recognised voice text to the service as a form request. It builds a one-entry map, gets or
 * creates the shared ApiClient and AppConfig, and resolves the "saveVoiceCommand" URL. It then
 * enqueues a POST carrying the text and device info from ApiClient.getDeviceInfo(), with a LANG
 * header holding the default locale's language. The call is asynchronous, and PrintingCallback
 * receives the result.
 */
package app.handler;

import okhttp3.FormBody;
import okhttp3.Request;
import app.net.ApiClient;
import com.elmeren.traveler.common.AppConfig;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

// Sends a voice command to the service (type 0)
public final class VoiceCommandTask implements Runnable {
    /**
     * type 0 posts text to the "saveVoiceCommand" endpoint; no other type is used.
     */
    public final int type;
    /**
     * Sent as the "voiceCommand" form field.
     */
    public final String text;

    public VoiceCommandTask(String text, int type) {
        this.type = type;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                String string = this.text;
                Intrinsics.checkNotNullParameter("$string", string);
                Map linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("voiceCommand", string);

                // The singleton is created lazily. The null check is made outside the lock and again inside it.
                if (ApiClient.instance == null) {
                    synchronized (ApiClient.class) {
                        if (ApiClient.instance == null) ApiClient.instance = new ApiClient();
                    }
                }

                ApiClient apiClient = ApiClient.instance;
                Intrinsics.checkNotNull(apiClient);
                Map copyMap = MapsKt.toMap(linkedHashMap);

                PrintingCallback printingCallback = new PrintingCallback();

                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        if (AppConfig.instance == null) AppConfig.instance = new AppConfig();
                    }
                }

                AppConfig appConfig = AppConfig.instance;
                Intrinsics.checkNotNull(appConfig);
                String buildApiUrl = appConfig.buildApiUrl("saveVoiceCommand");

                // A null URL skips the request entirely, so no callback is ever invoked.
                if (buildApiUrl != null) {
                    FormBody.Builder builder = new FormBody.Builder();
                    // Entries whose value is null are left out of the form; the others are sent
                    // through String.valueOf.
                    for (Object obj : copyMap.keySet()) {
                        if (copyMap.get(obj) != null) {
                            Intrinsics.checkNotNull(obj);
                            builder.add((String) obj, String.valueOf(copyMap.get(obj)));
                        }
                    }

                    // clientData is added after the map entries, so it comes last in the form
                    // body.
                    builder.add("clientData", ApiClient.getDeviceInfo());
                    Request.Builder builder2 = new Request.Builder();

                    builder2.url(buildApiUrl);

                    String language = Locale.getDefault().getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "getDefault().language");

                    // LANG holds only the language code, for example "en" for an English locale.
                    builder2.addHeader("LANG", language);
                    builder2.method("POST", builder.build());
                    Request build2 = builder2.build();
                    // enqueue returns at once; OkHttp runs the call on its dispatcher threads and
                    // then calls the callback.
                    apiClient.getClient().newCall(build2).enqueue(printingCallback);
                }
                break;
            }
            default: {
                // Any type other than 0 does nothing.
                break;
            }
        }
    }
}
