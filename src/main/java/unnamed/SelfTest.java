/*
 * Base for Bouncy Castle style self tests. Subclasses implement performTest and getName and call
 * the fail helpers on a mismatch. perform runs the test and turns its outcome into a TestResult,
 * which print and printResult report.
 */
package unnamed;

import java.io.PrintStream;

import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.test.SimpleTestResult;
import org.bouncycastle.util.test.Test;
import org.bouncycastle.util.test.TestFailedException;
import org.bouncycastle.util.test.TestResult;

public abstract class SelfTest implements Test
{
    public static void print(Test test)
    {
        printResult(test, System.out);
    }

    public static void printResult(Test test, PrintStream printStream)
    {
        // Runs the test, prints its result, then the stack trace of any exception the result
        // carries.
        TestResult result = test.perform();

        printStream.println(result.toString());

        if (result.getException() != null)
        {
            result.getException().printStackTrace(printStream);
        }
    }

    @Override
    public TestResult perform()
    {
        // A clean run gives the "Okay" result; a TestFailedException from the fail helpers gives
        // the result it carries; any other exception becomes a failed result that keeps the
        // exception.
        try
        {
            performTest();
            return okResult();
        }
        catch (TestFailedException e)
        {
            return e.getResult();
        }
        catch (Exception e)
        {
            return SimpleTestResult.failed(this, "Exception: " + e, e);
        }
    }

    public boolean areEqual(byte[] b1, byte[] b2)
    {
        return Arrays.areEqual(b1, b2);
    }

    /**
     * Each fail helper throws a TestFailedException holding a failed result, which perform catches
     * and returns.
     */
    public void fail(String message)
    {
        throw new TestFailedException(SimpleTestResult.failed(this, message));
    }

    public void failWithValues(String message, Object expected, Object found)
    {
        throw new TestFailedException(SimpleTestResult.failed(this, message, expected, found));
    }

    public void failWithException(String message, Throwable exception)
    {
        throw new TestFailedException(SimpleTestResult.failed(this, message, exception));
    }

    public abstract void performTest()
        throws Exception;

    @Override
    public abstract String getName();

    public final TestResult okResult()
    {
        return SimpleTestResult.successful(this, "Okay");
    }
}
