/*
 * Decides whether a Bluetooth device counts as isCor and reports that flag, with app and device
 * details, to a device-check service. localCheckBle sets the flag when broadWgt is 0x106 or 0x10b,
 * or when the address lies in a fixed MAC range, then calls postCheckBle and returns the flag at
 * once without waiting for the listener.
 */
package com.raltazo.iweight.http;

import com.elinkthings.httplibrary.device.DeviceHttpUtils;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.Locale;

public class BleDeviceUtils {

    public boolean localCheckBle(String address, String binName, String btName, int broadWgt,
                                 DeviceHttpUtils.OnCheckBleListener listener){
        boolean isCor = false;
        if(broadWgt == 0x106 || broadWgt == 0x10b){
            isCor = true;
        }
        if(!isCor){
            // 03:B3:EC:96 - 03:B3:EC:A1
            if(address.toUpperCase().startsWith("03:B3:EC")){
                String[] arr = address.split(":");
                if(arr.length >= 4){
                    try {
                        // The fourth address byte is read as hex: "03:B3:EC:9A:..." gives 0x9A =
                        // 154, inside 150..161 (0x96..0xA1), so isCor becomes true. A byte that is
                        // not hex is caught and leaves isCor false.
                        int mac = Integer.parseInt(arr[3],16);
                        if(mac >= 150 && mac <=161){
                            isCor = true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }


        postCheckBle(address,isCor,binName,btName,broadWgt,listener);
        return isCor;
    }

    public void postCheckBle(String address, boolean isCor, String binName, String btName, int broadWgt,
                             DeviceHttpUtils.OnCheckBleListener listener){
        String clientName = MyApplication.getInstance().getPackageName();
        Locale locale = MyApplication.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String account = (String) SPUtils.get(MyApplication.getInstance(), StringConstant.SP_Login_ADDRESS,"");
        // Every value goes to the server as a string: the flag becomes "1" or "0", and broadWgt
        // its decimal form, so 0x106 is sent as "262".
        String cor = String.valueOf(isCor?1:0);
        new DeviceHttpUtils().postCheckBle(clientName,"1.3.2",
                language,account,String.valueOf(broadWgt),address,cor,
                binName,btName,listener);
    }
}
