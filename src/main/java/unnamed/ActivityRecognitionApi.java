/*
 * Declares two deprecated calls that start and stop activity recognition updates through a
 * GoogleApiClient and a PendingIntent. Both return a PendingResult of Status and are annotated as
 * needing the activity recognition permission.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Requests and removes activity recognition updates.
 */

@Deprecated
public interface ActivityRecognitionApi
{
	@RequiresPermission(value = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
	PendingResult<Status> requestActivityUpdates(GoogleApiClient gac, long paramLong, PendingIntent paramPendingIntent);

	@RequiresPermission(value = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
	PendingResult<Status> removeActivityUpdates(GoogleApiClient gac, PendingIntent paramPendingIntent);
}
