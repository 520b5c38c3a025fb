package unnamed;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

/**
 * Thin wrapper over PackageManager and related system services for one held Context. Lookups that
 * name a missing package throw NameNotFoundException to the caller.
 */
@Keep
public class PackageInspector {

    @NonNull
    public final Context context;

    /**
     * Passes if either the IPC caller or this app holds the permission, so a caller can inherit
     * this app's permissions. Returns PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Keep
    public int hasOwnPermission(@NonNull String permission){
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Obtains the application info of a given package name
     * @param packageName the package name whose application info should be known
     * @param flags any of the {@link PackageManager} application flags
     * @return a ApplicationInfo object
     * @throws PackageManager.NameNotFoundException exception that is thrown if the name of the package is invalid or is not installed.
     */
    @ResultIgnorabilityUnspecified
    @Keep
    @NonNull
    public ApplicationInfo getApplicationInfo2(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException{
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Obtains the application label of the given package
     * @param packageName the package name whose application label needs to be known
     * @return the application label
     * @throws PackageManager.NameNotFoundException exception that is thrown if the name of the package is invalid or is not installed.
     */
    @Keep
    @NonNull
    public CharSequence getApplicationLabel2(@NonNull String packageName) throws PackageManager.NameNotFoundException{
        // Flags 0 are enough because only the label is read.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * Obtains the application label and icon of the given package
     * @param packageName the package name whose application label and icon needs to be known
     * @return a pair of the application label and the application icon
     * @throws PackageManager.NameNotFoundException exception that is thrown if the name of the package is invalid or is not installed.
     */
    @ResultIgnorabilityUnspecified
    @Keep
    @NonNull
    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.of(context.getPackageManager().getApplicationLabel(info), context.getPackageManager().getApplicationIcon(info));
    }

    /**
     * Obtains the package info of the given package name
     * @param packageName the name of the package whose information is to be returned
     * @param flags the flags passed to {@link PackageManager#getPackageInfo(String, int)}
     * @return the {@link PackageInfo} object representing the given package name
     * @throws PackageManager.NameNotFoundException exception that is thrown if the name of the package is invalid or is not installed.
     */
    @ResultIgnorabilityUnspecified
    @Keep
    @NonNull
    public PackageInfo getPackageInfo2(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException{
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Returns whether the caller running this task is an instant app or not
     * @return true if caller is instant app otherwise false
     */
    @Keep
    public boolean isCallerInstantApp(){
        // A caller with this app's own uid, which includes the case of no IPC in progress, is
        // judged by the local instant-app check.
        if(Binder.getCallingUid() == android.os.Process.myUid()){
            return InstantAppChecker.isInstantApp(context);
        } else {
            // PackageManager.isInstantApp(String) exists only from API 26, so on older releases a
            // foreign caller is always reported as not instant.
            if(!SdkVersion.isAtLeastO())
                return false;
            else {
                // getNameForUid returns null for an unknown uid, and that case reads as not
                // instant.
                String callingPackage = context.getPackageManager().getNameForUid(Binder.getCallingUid());
                return callingPackage != null && context.getPackageManager().isInstantApp(callingPackage);
            }
        }
    }

    /**
     * Checks if the given uid uses the given package
     * @param uid the uid whose validity of package is to be checked
     * @param packageName the name of the package that uid uses
     * @return true if the given package exists in the given uid
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean checkPackageUid(int uid, @NonNull String packageName){
        // Before KitKat, AppOpsManager is not available, so the uid's package list is scanned
        // instead. A null list or a null name gives false.
        if(!SdkVersion.isAtLeastKitKat()) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packages != null) {
                for(int i=0; i<packages.length; i++){
                    if (packageName.equals(packages[i])) return true;
                }
            }
            return false;
        } else {
            try {
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, and that case maps to false. A missing service throws NullPointerException,
                // which is not caught here.
                AppOpsManager appOpsManager =(AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
                if(appOpsManager == null)
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
    }

    /**
     * Checks the state of the permission given whether it is granted or denied to the package that is being provided
     * @param permission the permission to be checked. Should be android.Manifest.permission
     * @param packageName the package to whom the permission is to be checked
     * @return PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
     */
    @ResultIgnorabilityUnspecified
    @Keep
    public int checkPackagePermission(@NonNull String permission, @NonNull String packageName){
        // Checks the permission held by the named package, not by the caller.
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public PackageInspector(@NonNull Context context){
        this.context = context;
    }

}
