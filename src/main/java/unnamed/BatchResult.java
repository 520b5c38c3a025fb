/*
 * Holds a batch's overall Status next to the PendingResult array of its members. getResult picks a
 * member by the token's index, awaits it with a zero timeout and casts it to the caller's result
 * type.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.concurrent.TimeUnit;

public final class BatchResult implements Result {

  public final Status status;
  public final PendingResult[] results;

  @ResultIgnorabilityUnspecified
  @NonNull
  public <R extends Result> R getResult(@NonNull ResultToken<R> token) {
    Checks.checkArgument(token.a < results.length, "The result token does not belong to this batch");
    return (R) results[token.a].await(0, TimeUnit.MILLISECONDS);
  }

  public BatchResult(Status status,PendingResult[] results) {
    this.status = status;
    this.results = results;
  }

  @Override
  @NonNull public Status getStatus() {
    return status;
  }
}
