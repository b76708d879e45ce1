package com.raltazo.iweight.utils.fitbit;

import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

/**
 * Answers of the Fitbit Web API calls that FitbitUtils makes, delivered on the main thread.
 */
public interface FitbitListener {

    void onGetToken(FitbitToken token);

    void onRevokeToken(boolean success);

    void onTokenExpired();
}
