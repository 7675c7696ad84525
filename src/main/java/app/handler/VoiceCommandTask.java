package app.handler;

import io.objectbox.BoxStore;

import app.core.FormBody;
import app.core.Request;
import app.net.ApiClient;
import com.elmeren.traveler.common.AppConfig;

import m8.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

// Sends a voice command to the service (type 0)
public final class VoiceCommandTask implements Runnable {
    /**
     * type 0 posts text to the "saveVoiceCommand" endpoint. Any other type passes text to
     * BoxStore.o and then nulls BoxStore.A.
     */
    public final int type;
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
                Intrinsics.g("$string", string);
                Map linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("voiceCommand", string);

                // The singleton is created lazily. The null check is made outside the lock.
                if (ApiClient.instance == null) {
                    synchronized (ApiClient.class) {
                        ApiClient.instance = new ApiClient();
                    }
                }

                ApiClient apiClient = ApiClient.instance;
                Intrinsics.checkNotNull(apiClient);
                Map copyMap = b8.i_2.C0(linkedHashMap);

                PrintingCallback printingCallback = new PrintingCallback();

                if (AppConfig.instance == null) {
                    synchronized (AppConfig.class) {
                        AppConfig.instance = new AppConfig();
                    }
                }

                AppConfig appConfig = AppConfig.instance;
                Intrinsics.checkNotNull(appConfig);
                String buildApiUrl = appConfig.buildApiUrl("saveVoiceCommand");

                // A null endpoint URL means nothing is sent.
                if (buildApiUrl != null) {
                    FormBody.Builder builder = new FormBody.Builder(0);
                    for (Object obj : copyMap.keySet()) {
                        // Null values are skipped, and the rest are sent as String.valueOf text.
                        if (copyMap.get(obj) != null) {
                            Intrinsics.checkNotNull(obj);
                            builder.a((String) obj, String.valueOf(copyMap.get(obj)));
                        }
                    }

                    // clientData is always added after the map entries.
                    builder.a("clientData", ApiClient.ApiClientProvider.getDeviceInfo());
                    Request.Builder builder2 = new Request.Builder();

                    builder2.url(buildApiUrl);

                    String language = Locale.getDefault().getLanguage();
                    Intrinsics.f("getDefault().language", language);

                    // The LANG header is the default locale's language, for example "en".
                    builder2.b("LANG", language);
                    builder2.method("POST", new FormBody(builder.b, builder.c));
                    Request build2 = builder2.build();
                    // The call is asynchronous; its result goes to PrintingCallback.
                    apiClient.client.newCall(build2).enqueue(printingCallback);
                }
                break;
            }
            default: {
                BoxStore.o(this.text, true);
                BoxStore.A = null;

                break;
            }
        }
    }
}
