/*
 * Parses a command-line argument array into a set of switches and an ordered argument list. The
 * first element is kept as argument 0; each later "--name" or "--name=value" before a bare "--" is
 * stored as a switch and re-inserted just after the earlier switches, so switches precede
 * positional arguments. Everything after "--", including "--" itself, is kept as a positional
 * argument. Example: prog a --x=1 -- --y gives args prog, --x=1, a, --, --y and the single switch
 * x = "1".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

final class CommandLineImpl extends ConfigManager {
    /**
     * Switch name without leading dashes mapped to its value, or "" when none was given.
     */
    private final HashMap switches;
    private final ArrayList args;
    /**
     * Position where the next switch is inserted into args, keeping switches in their original
     * order ahead of positional arguments.
     */
    private int nextIndex;


    CommandLineImpl(String[] argv) {
        this.switches = new HashMap();
        this.args = new ArrayList();
        this.nextIndex = 1;
        // A null, empty or null-headed argv leaves args holding just "" and no switches.
        if (argv != null && argv.length != 0 && argv[0] != null) {
            this.args.add(argv[0]);
            this.parseArgs(argv, 1);
        } else {
            this.args.add("");
        }
    }

    private void parseArgs(String[] argv, int skip) {
        boolean ddashSkipped = true;

        for (String arg : argv) {
            if (skip > 0) {
                --skip;
            } else {
                if (arg.equals("--")) {
                    ddashSkipped = false;
                }

                if (ddashSkipped && arg.startsWith("--")) {
                    String[] keyValue = arg.split("=", 2);
                    String value = keyValue.length > 1 ? keyValue[1] : null;
                    arg = keyValue[0].substring(2);
                    // "--z=" and "--z" both store "", and both are rebuilt as "--z" because an
                    // empty value is not re-appended.
                    this.switches.put(arg, value == null ? "" : value);
                    String fullRecondition = "--" + arg;
                    if (!TextUtils.isEmpty(value)) {
                        fullRecondition = fullRecondition + "=" + value;
                    }

                    this.args.add(this.nextIndex++, fullRecondition);
                } else {
                    this.args.add(arg);
                }
            }
        }

    }

    @Override
    public final boolean hasSwitch(String switchString) {
        return this.switches.containsKey(switchString);
    }
}
