/*
 * Scans the installed packages with their signatures requested and returns the first signature, as
 * a character string, of the package whose name matches exactly; returns null when no package
 * matches.
 */
package com.dradevik.dddc.ddutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

/**
 * 
*@Description 通过此类识别在其他应用软件中的应用软件的签名信息
 */
public class GetInstallPackageSignatureInfo {
	
	
	/**
	 * 返回指定包名的已安装应用的签名，未安装时返回null
	 */
    public static String getInstallPackageSignature(Context context, String installPackageName){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while(iter.hasNext()){
                PackageInfo packageinfo = iter.next();
                String thisName = packageinfo.packageName;
                if(thisName.equals(installPackageName)){
                        // Only the first entry of the signatures array is used.
                        return packageinfo.signatures[0].toCharsString();
                }
        }
        return null;
}
}
