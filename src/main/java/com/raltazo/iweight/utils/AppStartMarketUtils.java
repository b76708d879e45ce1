/*
 * Checks which of a fixed set of app-store packages are installed, and opens an app's details page
 * in a store. getInstallMarket returns installed store package names, which a caller can pass to
 * launchAppDetail as marketPackageName. The two methods share no state.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转到应用
 *
 */
public class AppStartMarketUtils
{
    
    /**
     * 获取安装的应用
     * 
     * @param context
     * @return appMarket
     */
    public static ArrayList<String> getInstallMarket(Context context)
    {
        // Stays empty when context is null or no candidate is installed; otherwise matches appear
        // in the order of marketPackages below, not in install order.
        ArrayList<String> appMarket = new ArrayList<String>();
        //腾讯应用宝、华为应用市场、小米应用商店、豌豆荚、360手机助手、Google Play
        String strA="com.tencent.android.qqdownloader";
        String strB="com.huawei.appmarket";
        String strC="com.xiaomi.market";
        String strD="com.wandoujia.phoenix2";
        String strE="com.qihoo.appstore";
        String strF= "com.android.vending";
        // Six candidates, and their order here sets the order of the result.
        List<String> marketPackages = new ArrayList<String>();
        marketPackages.add(strA);
        marketPackages.add(strB);
        marketPackages.add(strC);
        marketPackages.add(strD);
        marketPackages.add(strE);
        marketPackages.add(strF);

        if (null == context)
        {
            return appMarket;
        }
        if (marketPackages.size() == 0)
        {
            return appMarket;
        }
        
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks only for basic package info; the scan covers every package this app can
        // see.
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        int size = packInfos.size();
        int marketSize = marketPackages.size();
        String paknameStr = "";
        // For each candidate, the inner loop scans the installed packages and stops at the first
        // equal name, so each store is added at most once; e.g. with two of the six installed, the
        // result has two entries.
        for (int j=0;j<marketSize;j++)
        {
        	 for (int i = 0; i < size; i++)
             {
                 String pakname = marketPackages.get(j);
                 try
                 {
                     // If reading the name fails, paknameStr is left empty, which the check below
                     // treats as no match, so one bad entry does not end the scan.
                     paknameStr = packInfos.get(i).applicationInfo.packageName;
                 }
                 catch (Exception e)
                 {
                     e.printStackTrace();
                     paknameStr = "";
                 }
                 if (!TextUtils.isEmpty(paknameStr) && paknameStr.equals(pakname))
                 {
                     appMarket.add(paknameStr);
                     break;
                 }
             }
        }

        return appMarket;
    }
    
    /**
     * 跳转到各个应用市场，打开应用详情页面
     *
     * @param context
     */
    public static void launchAppDetail(Context context, String appPackageName, String marketPackageName)
    {
        try
        {
            if (TextUtils.isEmpty(appPackageName))
            {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no store package set, the system may pick from every matching handler; with one
            // set, the intent goes only to that app.
            if (!TextUtils.isEmpty(marketPackageName))
            {
                intent.setPackage(marketPackageName);
            }
            // Needed because context may be a non-Activity context, which cannot start an activity
            // outside a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure, such as a null context or no app able to handle the intent, is printed
            // and swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
    
 
}
