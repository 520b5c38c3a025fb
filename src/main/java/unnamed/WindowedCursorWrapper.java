/*
 * Wraps a cursor and exposes the window methods of the AbstractWindowedCursor found inside it, so
 * that it can act as a CrossProcessCursor. Ordinary cursor calls still go through CursorWrapper to
 * the cursor passed in. Window calls and getWrappedCursor use the unwrapped windowed cursor
 * instead.
 */
package unnamed;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

@Keep
public class WindowedCursorWrapper
        extends CursorWrapper
        implements CrossProcessCursor
{
    public AbstractWindowedCursor windowedCursor;

    @Keep
    public WindowedCursorWrapper(@NonNull Cursor cursor)
    {
        super(cursor);
        // Unwrap up to 10 nested wrappers to reach the windowed cursor.
        Cursor c = cursor;
        // All ten passes run, and once c is no longer a wrapper they do nothing. A windowed cursor
        // nested more than ten wrappers deep is not reached, so the exception below is thrown.
        for (int i=0; i<10; i++) {
            if (c instanceof CursorWrapper) {
                c = ((CursorWrapper) c).getWrappedCursor();
            }
        }
        if (c instanceof AbstractWindowedCursor) {
            windowedCursor = (AbstractWindowedCursor) c;
        }
        else {
            throw new IllegalArgumentException("Unknown type: " + c.getClass().getName());
        }
    }

    @Keep
    public void applyWindow(@Nullable CursorWindow window)
    {
        windowedCursor.setWindow(window);
    }

    @Override
    @Keep
    public void fillWindow(int position, @NonNull CursorWindow window)
    {
        windowedCursor.fillWindow(position, window);
    }

    @Override
    @ResultIgnorabilityUnspecified
    @Keep
    @Nullable
    public CursorWindow getWindow()
    {
        return windowedCursor.getWindow();
    }

    @Override
    @ResultIgnorabilityUnspecified
    public final boolean onMove(int oldPosition, int newPosition)
    {
        return windowedCursor.onMove(oldPosition, newPosition);
    }

	@Override
	@NonNull
	public final Cursor getWrappedCursor()
	{
		// Returns the inner windowed cursor, not the cursor given to the constructor.
		return windowedCursor;
	}
}
