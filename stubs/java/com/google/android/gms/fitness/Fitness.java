// Stand-in for Google Fit (play-services-fitness, not served): its APIs built on the real play-services-base,
// connecting without Google Play and keeping the data sets that are inserted.
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The APIs' clients connect at once, without Google Play services or an account, and the history
 * API keeps each data set inserted in this process, as Google Fit would store it.
 */
public class Fitness {
    public static final Api<Api.ApiOptions.NoOptions> CONFIG_API = api("Fitness.CONFIG_API");
    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = api("Fitness.HISTORY_API");

    private static final List<DataSet> inserted = new ArrayList<>();

    public static final HistoryApi HistoryApi = new HistoryApi() {
        // Ignores the client, keeps the set in this process and answers success at once, whereas
        // Google Fit sends the set to its service and reports that service's status.
        @Override
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            synchronized (inserted) {
                inserted.add(dataSet);
            }
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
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
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile boolean connected;

        Client(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
               GoogleApiClient.OnConnectionFailedListener failed, String name) {
            super(context, looper, 57, settings, callbacks, failed);
            this.name = name;
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            // Google Fit's clients need Google Play services, while this one connects without
            // them.
            return false;
        }

        @Override
        public void connect(ConnectionProgressReportCallbacks progress) {
            // Reports a successful binding without binding to any service.
            handler.post(() -> progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }

        /** Called once the binding is reported; the client is then connected. */
        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
            // Connects without an account, and the given scopes are not used.
            handler.post(() -> {
                connected = true;
                callbacks.onConnected(null);
            });
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void disconnect() {
            connected = false;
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
