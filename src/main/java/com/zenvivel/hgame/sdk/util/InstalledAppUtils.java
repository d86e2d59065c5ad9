package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppUtils {

    private final Context mContext;

    private InstalledAppUtils(Context context) {
        mContext = context;
    }

    public static InstalledAppUtils getInstance(Context context) {
        return new InstalledAppUtils(context);
    }

    /**
     * The package names of the installed apps as a JSON array.
     */
    public String getInstalledAppStr() {
        List<String> list = new ArrayList<String>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            list.add(info.packageName);
        }
        return new Gson().toJson(list);
    }
}
