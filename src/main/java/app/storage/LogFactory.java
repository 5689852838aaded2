/*
 * Hands out log4j loggers after configuring a console appender once when the class loads. Each
 * logger it returns is forced to ERROR level, so lower-level messages are dropped.
 */
package app.storage;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class LogFactory {

    private static final Level DEBUG_LEVEL = Level.DEBUG;
    private static final Level ERROR_LEVEL = Level.ERROR;

    static {
        BasicConfigurator.configure();
    }

    public static Logger getLogger(String loggerName) {
        Logger logger = Logger.getLogger(loggerName);
        logger.setLevel(ERROR_LEVEL);
        return logger;
    }

}
