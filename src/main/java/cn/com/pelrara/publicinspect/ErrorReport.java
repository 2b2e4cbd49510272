/*
 * Builds an error record stamped with the current time and a LEGIT status, which can carry a
 * captured stack trace. The record is filed in an environment under a meta key. Attaching searches
 * the environment's meta entries for one whose key equals the given key. If none matches, it
 * creates and adds a new entry, then appends the report to that entry.
 */
package cn.com.pelrara.publicinspect;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

public final class ErrorReport extends ErrorRecord implements EnvironmentAttachable {

    public ErrorReport() {
        this.createdAt = System.currentTimeMillis();
        this.markTsSet();
        this.status = ErrorStatus.LEGIT;
    }

    public ErrorReport(Throwable e) {
        this();
        this.stackTrace = stackTraceToString(e);
    }

    /**
     * Returns null for a null throwable or if writing fails. The text holds the throwable's own
     * trace, followed by the trace of each cause in turn, walking getCause until null.
     */
    private static String stackTraceToString(Throwable e) {
        String mStackTrace = null;
        if (e != null) {
            try {
                Writer mWriter = new StringWriter();
                PrintWriter mPrintWriter = new PrintWriter(mWriter);
                e.printStackTrace(mPrintWriter);
                for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause())
                    cause.printStackTrace(mPrintWriter);
                mStackTrace = mWriter.toString();
                mPrintWriter.close();
                mWriter.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return mStackTrace;
    }

	@Override
	public final void attachTo(Environment environment, String metaKey) {
		MetaEntry meta = null;
		if (environment.getMetaCount() > 0) {
			Iterator itr = environment.getMetaEntries().iterator();
			while (itr.hasNext()) {
				meta = (MetaEntry) itr.next();
				// metaKey must not be null, since equals is called on it.
				if (metaKey.equals(meta.getKey())) {
					break;
				}
				// Resetting to null on every mismatch leaves meta null after the loop unless a key
				// matched, which triggers creation below.
				meta = null;
			}
		}
		if (meta == null) {
			meta = new MetaEntry();
			meta.setKey(metaKey);
			environment.addMetaEntry(meta);
		}
		meta.addReport(this);
	}

}
