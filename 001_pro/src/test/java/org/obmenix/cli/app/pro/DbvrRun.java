package org.obmenix.cli.app.pro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.obmenix.cli.app.CLICommandLine;

/**
 * One run of dbvr in this JVM on a data folder, with its exit code, stdout and stderr.
 */
public record DbvrRun(int exitCode, String out, String err) {

    /**
     * Runs the program's own classes behind the licence check: the base command line in place of the licensed one.
     */
    public static DbvrRun run(Path data, String... args) {
        return runWithInput(data, "", args);
    }

    public static DbvrRun runWithInput(Path data, String input, String... args) {
        return exec(new CLIApplicationPro() {
            @Override
            public CLICommandLine createCommandLine() {
                return new CLICommandLine();
            }
        }, data, input, args);
    }

    public static DbvrRun exec(CLIApplicationPro application, Path data, String input, String... args) {
        System.setProperty("dbvr.data", data.toString());
        return capture(input, () -> application.run(args));
    }

    /**
     * Runs the body on the given standard input, capturing stdout and stderr.
     */
    public static DbvrRun capture(String input, Callable<Integer> body) {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            return new DbvrRun(body.call(), outBytes.toString(), errBytes.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
    }
}
