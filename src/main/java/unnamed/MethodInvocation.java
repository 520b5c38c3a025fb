/*
 * Pairs a reflected Method with its argument list, exposes both read-only through public final
 * fields and getters, and prints them as declaring class, method name and arguments.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MethodInvocation {

    public final Method method;

    public final List<?> arguments;

    public MethodInvocation(Method method, List<?> arguments) {
        this.method = method;
        this.arguments = Collections.unmodifiableList(arguments);
    }

    /**
     * Rejects null inputs and copies the list before wrapping it, so later changes to the caller's
     * list are not seen; the constructor itself wraps the given list without copying it.
     */
    public static MethodInvocation create(Method method, List<?> arguments) {
        Objects.requireNonNull(method, "method == null");
        Objects.requireNonNull(arguments, "arguments == null");
        return new MethodInvocation(method, new ArrayList<>(arguments));
    }

    public List<?> getArguments() {
        return arguments;
    }

    public Method getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return String.format("%s.%s() %s",
                method.getDeclaringClass().getName(),
                method.getName(),
                arguments
        );
    }

}
