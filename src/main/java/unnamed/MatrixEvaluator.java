/*
 * Animates between two matrices by interpolating each of their nine values linearly.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator<Matrix>
{
	public final float[] startValues = new float[9];

	public final float[] endValues = new float[9];

	public final Matrix resultMatrix = new Matrix();

	@Override
	public Matrix evaluate(float fraction,
			Matrix startValue,
			Matrix endValue)
	{
		startValue.getValues(this.startValues);
		endValue.getValues(this.endValues);

		for (int i = 0; i < 9; i++)
		{
			float diff = this.endValues[i] - this.startValues[i];

			// For fraction 0.25 between 0 and 8 this gives 2. Results overwrite endValues, and the
			// same resultMatrix is returned on every call, so a caller must copy it to keep a
			// value.
			this.endValues[i] = (this.startValues[i] + diff * fraction);
		}

		this.resultMatrix.setValues(this.endValues);

		return this.resultMatrix;
	}
}
