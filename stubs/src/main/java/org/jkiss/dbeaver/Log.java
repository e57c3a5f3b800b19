// Stand-in for the platform: a log that prints warnings and errors on stderr and drops debug output.
package org.jkiss.dbeaver;

public class Log {
    private final String name;

    private Log(String name) {
        this.name = name;
    }

    public static Log getLog(Class<?> type) {
        return new Log(type.getSimpleName());
    }

    public void debug(String message) {
    }

    public void debug(String message, Throwable error) {
    }

    public void warn(String message, Throwable error) {
        print("WARN", message, error);
    }

    public void error(String message) {
        print("ERROR", message, null);
    }

    public void error(String message, Throwable error) {
        print("ERROR", message, error);
    }

    private void print(String level, String message, Throwable error) {
        System.err.println(level + " [" + name + "] " + message + (error == null ? "" : ": " + error.getMessage()));
    }
}
