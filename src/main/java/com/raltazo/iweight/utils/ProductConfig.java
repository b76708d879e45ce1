package com.raltazo.iweight.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The third-party sign-in platforms this product offers, by ShareSDK platform name.
 */
public class ProductConfig {

    public static final List<String> THIRD_INFO = Arrays.asList("Wechat", "QQ", "Facebook");
}
