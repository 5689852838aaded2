/*
 * Forwards each java.util.logging record's logger name, level, message and throwable to
 * LogcatSink; flush and close do nothing.
 */
package app.platform

import java.util.logging.Handler
import java.util.logging.LogRecord

object PlatformLogHandler : Handler() {
    override fun flush() {
    }

    override fun close() {
    }

    override fun publish(record: LogRecord) {
        val tag = record.loggerName
        val logLevel = record.levelOf()
        val msg = record.message
        LogcatSink.log(tag, logLevel, msg, record.thrown)
    }
}
