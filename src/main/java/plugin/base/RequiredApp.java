package plugin.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class RequiredApp {

	/** The package name of the other application */
	private String packageName;
	
	/** The human readable name of the other application */
	private String displayName;
	
	/** In case the other application is required to be of a minimal version */
	private int minVersion;

	public RequiredApp(String packageName, String displayName, int minVersion) {
		this.packageName = packageName;
		this.displayName = displayName;
		this.minVersion = minVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getMinVersion() {
		return minVersion;
	}
	
	/**
	 * Returns false for a null package name and for any failure while looking the package up,
	 * including a package that is not installed.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		boolean installed = false;
		
		try {
			PackageManager packageManager = context.getPackageManager();
			if (null != packageName)
			{
				
				PackageInfo packageInfo = packageManager
						.getPackageInfo(packageName, 0);

				if (null != packageInfo) {
					installed = true;
				}
			}
		} catch (Exception e) {
		}
		
		return installed;
	}
}
