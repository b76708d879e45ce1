// Stand-in for Google Fit (play-services-fitness, not served): its APIs built on the real play-services-base.
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.fitness.data.DataSet;

/**
 * The APIs' clients bind to Google Play services as the real ones do, so GoogleApiClient.connect()
 * fails where Google Play is missing. No Google Fit service is reached: an insert reports that.
 */
public class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> CONFIG_API = api("Fitness.CONFIG_API");
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = api("Fitness.HISTORY_API");

    public static final HistoryApi HistoryApi = new HistoryApi() {
        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            return PendingResults.immediatePendingResult(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Fit cannot be reached here"));
        }
    };

    private static Api<Api.ApiOptions.NoOptions> api(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Client, Api.ApiOptions.NoOptions>() {
            @Override
            public Client buildClient(Context context, Looper looper, ClientSettings settings,
                                      Api.ApiOptions.NoOptions options,
                                      GoogleApiClient.ConnectionCallbacks callbacks,
                                      GoogleApiClient.OnConnectionFailedListener failed) {
                return new Client(context, looper, settings, callbacks, failed, name);
            }
        }, new Api.ClientKey<Client>());
    }

    static final class Client extends GmsClient<IInterface> {
        private final String name;

        Client(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
               GoogleApiClient.OnConnectionFailedListener failed, String name) {
            super(context, looper, 57, settings, callbacks, failed);
            this.name = name;
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return name;
        }

        @Override
        protected String getStartServiceAction() {
            return name;
        }
    }
}
