package com.raltazo.iweight.utils.googleFit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The type Google fit utils.
 */
@Deprecated
public class GoogleFitUtil {

    private static final String TAG = "GoogleFitUtils";
    public static final String SP_FIT_USER_NAME = "FIT_USER_NAME";

    private static volatile GoogleFitUtil instance = null;

    private String userName;            //保存的用户名，判断是否录入相同用户的数据
    private GoogleApiClient client = null;
    private OnFitConnectListener listener;

    private GoogleFitUtil(String userName, OnFitConnectListener listener) {
        this.userName = userName;
        this.listener = listener;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public void disconnect() {
        if (isConnected()) {
            client.disconnect();
            client = null;
        }
    }

    /**
     * get instance.
     *
     * @return the google fit utils
     */
    public static GoogleFitUtil getInstance(String userName, OnFitConnectListener listener) {
        if (instance == null) {
            synchronized (GoogleFitUtil.class) {
                if (instance == null) {
                    instance = new GoogleFitUtil(userName, listener);
                }
            }
        }
        // A later screen's listener and user name replace those of the screen that came first.
        instance.userName = userName;
        instance.listener = listener;
        return instance;
    }

    /**
     * Build config client.
     *
     * @param activity the activity
     */
    public void buildConfigClient(AppCompatActivity activity) {

        if (null != client) {
            client.connect();
            return;
        }

        /**
         * 构建GoogleApiClient 请求认证权限
         * */
        client = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.CONFIG_API)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        L.e(TAG, "customClient Connected!!!");
                        //是否有绑定过Google账号
                        String fitUserName = (String) SPUtils.get(activity.getApplicationContext(), GoogleFitUtil.SP_FIT_USER_NAME, "");
                        if (listener != null && TextUtils.isEmpty(fitUserName)) {
                            listener.onFitConnect(userName);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // If your connection to the sensor gets lost at some point,
                        // you'll be able to determine the reason and react to it here.
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            L.e(TAG, "Connection lost.  Cause: Network Lost.");
                        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            L.e(TAG, "Connection lost.  Reason: Service Disconnected");
                        }
                    }
                })
                .enableAutoManage(activity, 0, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        client = null;
                        Log.e(TAG, "Google Play services connection failed. Cause: " + result.toString());
                    }
                })
                .build();

    }

    /**
     * Insert data.
     *
     * @param context the context
     * @param weight  the weight
     */
    public void insertData(Context context, String sp_username, float weight) {
        if (TextUtils.equals(userName, sp_username) && client != null) {
            new InsertDataTask(context, weight).execute();
        }
    }

    /**
     * Create a new data insert request.
     *
     * @param context the context
     * @return dataset dataset
     */
    private DataSet insertFitnessData(Context context, float weight) {
        L.e(TAG, "Creating a new data insert custom request.");

        // The data point covers the last hour up to now.
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = calendar.getTimeInMillis();
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set to including a start and end time
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint point = dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // Set the weight value.
        point.getValue(Field.FIELD_WEIGHT).setFloat(weight);

        dataSet.add(point);

        return dataSet;
    }

    /**
     * 异步提交同步数据.
     */
    private class InsertDataTask extends AsyncTask<Void, Void, Void> {
        float weight = 70; //默认70KG就好
        Context context;

        public InsertDataTask(Context context, float weight) {
            this.weight = weight;
            this.context = context;
        }

        /**
         * <p>Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.</p>
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // 创建输入数据.  Create a new data insert custom request.
                DataSet dataSet = insertFitnessData(context, weight);

                // Then, invoke the History API to insert the data and await the result, which is
                // possible here because of the {@link AsyncTask}. Always include a timeout when calling
                // await() to prevent hanging that can occur from the service being shutdown because
                // of low memory or other conditions.
                L.e(TAG, "Inserting the dataset in the History API.");
                com.google.android.gms.common.api.Status insertStatus =
                        Fitness.HistoryApi.insertData(client, dataSet).await(1, TimeUnit.MINUTES);

                // Check to see if the insertion succeeded.
                if (!insertStatus.isSuccess()) {
                    L.e(TAG, "There was a problem inserting the dataset.");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public interface OnFitConnectListener {
        void onFitConnect(String userName);
    }

}
